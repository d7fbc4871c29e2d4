// Stand-in for Minecraft's Vec3i: an integer triple with value equality (base of BlockPos).
package net.minecraft.core;

public class Vec3i {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);

    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Gives Name[x, y, z] here; the game's form is Name{x=1, y=2, z=3}.
        return getClass().getSimpleName() + "[" + x + ", " + y + ", " + z + "]";
    }
}
