// Stand-in for Minecraft's ClientGamePacketListener: the client-side listener kind that spawn packets are for.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
