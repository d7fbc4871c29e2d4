// Stand-in for Minecraft's Position: a point with double coordinates (implemented by Vec3).
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
