// Stand-in for the Minecraft client: the one integrated client in this JVM; its tick posts ClientTickEvent START/END and its camera step posts ComputeCameraAngles (no window, no client level).
package net.minecraft.client;

import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private boolean paused;

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public boolean m_91104_() {
        return paused;
    }

    /** Host: one client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: the camera's angles for a frame, after ComputeCameraAngles subscribers adjusted them (read getYaw/getPitch/getRoll). */
    public ViewportEvent.ComputeCameraAngles computeCameraAngles(double partialTick, float yaw, float pitch, float roll) {
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(partialTick, yaw, pitch, roll);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
