// Stand-in for Minecraft's PathNavigation: walks a mob in a straight line toward a point at its movement speed, until there, blocked or stopped.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Horizontal distance at which the walk counts as arrived. */
    private static final double ARRIVAL_DISTANCE = 0.5;

    private final Mob mob;
    @Nullable
    private Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Host: walk toward the point at movement speed times the modifier. */
    public void moveTo(double x, double y, double z, double speedModifier) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
    }

    /** Host: walk toward where the entity is now. */
    public void moveTo(Entity entity, double speedModifier) {
        moveTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    /** Host: whether there is nowhere to walk to. */
    public boolean isDone() {
        return destination == null;
    }

    public void m_26573_() {
        destination = null;
    }

    /** Host: one step toward the destination, facing it; arriving or being blocked ends the walk. */
    public void tick() {
        if (destination == null) {
            return;
        }
        double dx = destination.f_82479_ - mob.m_20185_();
        double dz = destination.f_82481_ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < ARRIVAL_DISTANCE) {
            m_26573_();
            return;
        }
        double step = Math.min(distance, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        Vec3 before = mob.m_20182_();
        mob.m_6478_(MoverType.SELF, new Vec3(dx / distance * step, 0.0, dz / distance * step));
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        if (mob.m_20182_().m_82557_(before) < 1.0E-6) {
            m_26573_();
        }
    }
}
