// Stand-in for Minecraft's Vec2: a float pair, here a command source's rotation (x = pitch, y = yaw).
package net.minecraft.world.phys;

public class Vec2 {
    public final float x;
    public final float f_82471_;

    public Vec2(float x, float y) {
        this.x = x;
        this.f_82471_ = y;
    }
}
