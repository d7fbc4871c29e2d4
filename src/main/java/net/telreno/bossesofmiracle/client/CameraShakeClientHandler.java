/*
 * Drives a client-side camera shake. trigger sets a peak strength and a duration. Each client tick
 * counts down and picks new random offsets between -1 and 1. Each camera-angle computation blends
 * the last two offsets by partial tick and scales them by a strength that fades linearly to zero.
 * All state is static, so one shake runs at a time.
 */
package net.telreno.bossesofmiracle.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CameraShakeClientHandler {
    private static final float YAW_DEGREES = 1.2F;
    private static final float PITCH_DEGREES = 1.0F;
    private static final float ROLL_DEGREES = 1.6F;
    /**
     * Caps the requested strength, so roll, the largest axis, moves at most 6 × 1.6 = 9.6 degrees.
     */
    private static final float MAX_INTENSITY = 6.0F;
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private static float intensity;
    private static int totalTicks;
    private static int ticksLeft;

    private static float prevYaw;
    private static float prevPitch;
    private static float prevRoll;
    private static float curYaw;
    private static float curPitch;
    private static float curRoll;

    /**
     * Ignores a non-positive strength or duration. An equal or stronger request restarts the
     * shake: at intensity 4 with 5 of 10 ticks left the current strength is 2, so trigger(3, 20)
     * runs at 3 for 20 ticks.
     */
    public static void trigger(float newIntensity, int durationTicks) {
        if (newIntensity <= 0.0F || durationTicks <= 0) {
            return;
        }

        float clamped = Math.min(newIntensity, MAX_INTENSITY);
        float current = currentIntensity();

        if (clamped >= current) {
            intensity = clamped;
            totalTicks = durationTicks;
            ticksLeft = durationTicks;
            return;
        }

        // A weaker shake only extends the running one, at the strength it has now
        if (durationTicks > ticksLeft) {
            intensity = current;
            totalTicks = durationTicks;
            ticksLeft = durationTicks;
        }
    }

    private static float currentIntensity() {
        if (ticksLeft <= 0 || totalTicks <= 0) {
            return 0.0F;
        }
        return intensity * ((float) ticksLeft / (float) totalTicks);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) {
            return;
        }

        // Saves the last offsets before drawing new ones so rendering can interpolate between two
        // ticks.
        prevYaw = curYaw;
        prevPitch = curPitch;
        prevRoll = curRoll;

        if (ticksLeft > 0) {
            ticksLeft--;
            curYaw = (RANDOM.m_188501_() * 2.0F - 1.0F);
            curPitch = (RANDOM.m_188501_() * 2.0F - 1.0F);
            curRoll = (RANDOM.m_188501_() * 2.0F - 1.0F);
        } else {
            curYaw = 0.0F;
            curPitch = 0.0F;
            curRoll = 0.0F;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Uses yaw alone as the idle test, which keeps rendering after the countdown ends until
        // the offsets ease back to zero.
        if (ticksLeft <= 0 && curYaw == 0.0F && prevYaw == 0.0F) {
            return;
        }

        float partial = (float) event.getPartialTick();
        // The +1 keeps the fade continuous between ticks: with 10 total ticks, 4 left and partial
        // 0.5, the remaining fraction is 0.45.
        float remaining = Mth.m_14036_((ticksLeft - partial + 1.0F) / Math.max(1, totalTicks), 0.0F, 1.0F);
        float strength = intensity * remaining;
        if (strength <= 0.0F) {
            return;
        }

        event.setYaw(event.getYaw() + Mth.m_14179_(partial, prevYaw, curYaw) * YAW_DEGREES * strength);
        event.setPitch(event.getPitch() + Mth.m_14179_(partial, prevPitch, curPitch) * PITCH_DEGREES * strength);
        event.setRoll(event.getRoll() + Mth.m_14179_(partial, prevRoll, curRoll) * ROLL_DEGREES * strength);
    }
}
