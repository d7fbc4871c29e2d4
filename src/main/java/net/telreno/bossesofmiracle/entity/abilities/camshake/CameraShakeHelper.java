package net.telreno.bossesofmiracle.entity.abilities.camshake;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.telreno.bossesofmiracle.network.CameraShakePacket;
import net.telreno.bossesofmiracle.network.ModNetworking;

/**
 * Helper for triggering camera shake effects from server-side code.
 *
 * <p>Use this when you want players near an explosion to feel a camera shake.
 * The server computes which players are in range and sends them a packet.</p>
 *
 * <h2>Quick Usage</h2>
 * <pre><code>
 * // Simplest — shake around an entity that "is" the explosion origin:
 * CameraShakeHelper.cameraShake(explosionEntity, 20.0, 0.20f);
 *
 * // Explicit area + power:
 * CameraShakeHelper.cameraShake(ServerLevel, position, radius, power);
 * </code></pre>
 */
public final class CameraShakeHelper {

    /** Default durations (ticks). */
    private static final int DEFAULT_DURATION_TICKS = 10;

    /**
     * Static helper only; never instantiated.
     */
    private CameraShakeHelper() {
    }

    /**
     * Shakes the camera of any player near {@code origin}.
     *
     * @param origin        Explosion origin (typically the projectile entity).
     * @param radius        Max distance from origin in blocks.
     * @param power         Peak shake amplitude (screen shake strength).
     */
    public static void cameraShake(Entity origin,
                                   double radius,
                                   float power) {
        // Uses the 10-tick default duration.
        cameraShake(origin, radius, power, DEFAULT_DURATION_TICKS);
    }

    /**
     * Shakes the camera of any player near {@code origin}.
     *
     * @param origin        Explosion origin (typically the projectile entity).
     * @param radius        Max distance from origin in blocks.
     * @param power         Peak shake amplitude (screen shake strength).
     * @param durationTicks Total shake duration (ticks).
     */
    public static void cameraShake(Entity origin,
                                    double radius,
                                    float power,
                                    int durationTicks) {
        // A null origin or a non-server level sends nothing, so calls on the client do nothing.
        if (origin == null) return;
        Level level = origin.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        cameraShake(serverLevel, origin.m_20185_(), origin.m_20186_(), origin.m_20189_(),
                radius, power, durationTicks);
    }

    /**
     * Shakes the camera of any player within {@code radius} of {@code pos} in
     * {@code level}.
     */
    public static void cameraShake(ServerLevel level, Vec3 pos,
                                    double radius,
                                    float power) {
        cameraShake(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, radius, power,
                DEFAULT_DURATION_TICKS);
    }

    public static void cameraShake(ServerLevel level, Vec3 pos,
                                    double radius,
                                    float power,
                                    int durationTicks) {
        cameraShake(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, radius, power, durationTicks);
    }

    /**
     * Shakes the camera of any player within {@code radius} of the given point
     * in {@code level}.
     */
    public static void cameraShake(ServerLevel level, double x, double y, double z,
                                    double radius,
                                    float power) {
        cameraShake(level, x, y, z, radius, power, DEFAULT_DURATION_TICKS);
    }

    /**
     * The overload every other one delegates to; durationTicks is sent as given.
     */
    public static void cameraShake(ServerLevel level, double x, double y, double z,
                                    double radius,
                                    float power,
                                    int durationTicks) {
        // A non-positive radius or power sends no packets.
        if (level == null || radius <= 0 || power <= 0.0f) return;

        // Compares squared distances, so out-of-range players skip the square root.
        double radiusSqr = radius * radius;
        // Only players in this level are considered.
        for (ServerPlayer player : level.m_6907_()) {
            double distSqr = player.m_20275_(x, y, z);
            if (distSqr > radiusSqr) continue;

            // Linear falloff: full power at center, 0 at edge of radius.
            double dist = Math.sqrt(distSqr);
            // Example: with radius 20 and power 0.2, a player 5 blocks away gets falloff 0.75 and
            // intensity 0.15.
            float falloff = (float) Math.max(0.0, 1.0 - (dist / radius));
            float intensity = power * falloff;
            // A player exactly on the edge gets 0 and receives nothing.
            if (intensity <= 0.0f) continue;

            // One packet per player in range, addressed only to that player.
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new CameraShakePacket(intensity, durationTicks)
            );
        }
    }
}
