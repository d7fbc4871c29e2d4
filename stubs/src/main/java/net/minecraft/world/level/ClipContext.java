// Stand-in for Minecraft's ClipContext: a block raycast request along a segment (collision shapes stop it; no fluids exist).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Which block shapes stop the ray: collision shapes. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids stop the ray: none. */
    public enum Fluid {
        NONE
    }
}
