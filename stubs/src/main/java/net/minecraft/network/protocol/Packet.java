// Stand-in for Minecraft's Packet: the type of an entity's spawn packet for a listener kind.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
