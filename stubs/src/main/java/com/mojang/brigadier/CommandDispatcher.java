// Stand-in for Brigadier's CommandDispatcher: merges registered trees into one root and runs space-separated input through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Walks the tree token by token (literals first, then arguments), checks requirements, runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("Unknown command");
        }
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Input is split on whitespace, so each argument is exactly one token. Brigadier reads
        // arguments from a StringReader, where for example a quoted string argument can span
        // spaces.
        for (String token : trimmed.split("\\s+")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() && child.getName().equals(token) && child.canUse(source)) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException parseError = null;
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source)) {
                        continue;
                    }
                    try {
                        arguments.put(child.getName(), child.getType().parse(token));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (parseError == null) {
                            parseError = e;
                        }
                    }
                }
            }
            if (next == null) {
                if (parseError != null) {
                    throw parseError;
                }
                throw new CommandSyntaxException(node == root ? "Unknown command: " + token
                        : "Incorrect argument for command: " + token);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
