// Stand-in for CommandSourceStack: who/where/how a command runs (entity, position, rotation, level, permission) and the feedback it got.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final boolean suppressed;
    // Shared by every copy made with withPermission/withSuppressedOutput: they speak for the same sender.
    private final List<Component> successes;
    private final List<Component> failures;

    public CommandSourceStack(@Nullable Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, int permission) {
        this(entity, position, rotation, level, permission, false, new ArrayList<>(), new ArrayList<>());
    }

    private CommandSourceStack(@Nullable Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, int permission,
                               boolean suppressed, List<Component> successes, List<Component> failures) {
        this.entity = entity;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.suppressed = suppressed;
        this.successes = successes;
        this.failures = failures;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    public Vec3 m_81371_() {
        return position;
    }

    public Vec2 m_81376_() {
        return rotation;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(entity, position, rotation, level, permission, suppressed, successes, failures);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(entity, position, rotation, level, permission, true, successes, failures);
    }

    /**
     * broadcastToOps is ignored. The message is only recorded, never sent to the entity or relayed
     * to operators as the game does.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (!suppressed) {
            successes.add(message.get());
        }
    }

    /**
     * Failures are recorded even on a suppressed copy, whereas the game's sendFailure stays silent
     * for a silent source.
     */
    public void m_81352_(Component message) {
        failures.add(message);
    }

    /** Every failure sent with sendFailure, suppressed or not (shared with this source's copies). */
    public List<Component> getFailures() {
        return failures;
    }
}
