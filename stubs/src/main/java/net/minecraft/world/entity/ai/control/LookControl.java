// Stand-in for Minecraft's LookControl: turns a mob (head, body and pitch) toward a point or entity, at most so many degrees per call.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity target, float maxYRotSpeed, float maxXRotAngle) {
        Vec3 eye = target.m_146892_();
        setLookAt(eye.f_82479_, eye.f_82480_, eye.f_82481_, maxYRotSpeed, maxXRotAngle);
    }

    /** Host: turns toward the point from the mob's eyes, yaw by at most maxYRotSpeed and pitch by at most maxXRotAngle degrees. */
    public void setLookAt(double x, double y, double z, float maxYRotSpeed, float maxXRotAngle) {
        Vec3 eye = mob.m_146892_();
        double dx = x - eye.f_82479_;
        double dy = y - eye.f_82480_;
        double dz = z - eye.f_82481_;
        float wantedYaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F;
        float wantedPitch = (float) -Math.toDegrees(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)));
        float yaw = turn(mob.m_146908_(), wantedYaw, maxYRotSpeed);
        mob.m_146922_(yaw);
        mob.m_5616_(yaw);
        mob.m_5618_(yaw);
        mob.m_146926_(turn(mob.m_146909_(), wantedPitch, maxXRotAngle));
    }

    private static float turn(float from, float to, float max) {
        float difference = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Mth.m_14036_(difference, -max, max);
    }
}
