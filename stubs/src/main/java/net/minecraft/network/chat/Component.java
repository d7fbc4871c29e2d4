// Stand-in for Minecraft's Component: a chat/UI text; here plain text (a translatable one reads as its key).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    /** Host side: the readable text. */
    String getString();
}
