// Stand-in for Minecraft's FriendlyByteBuf: a packet buffer over a netty ByteBuf, with the reads and writes messages use.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    /** Host side: wraps the netty buffer the channel writes to and reads from (e.g. Unpooled.buffer()). */
    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * Returns this wrapper; Minecraft's FriendlyByteBuf extends ByteBuf and returns a ByteBuf.
     */
    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public int readInt() {
        return source.readInt();
    }
}
