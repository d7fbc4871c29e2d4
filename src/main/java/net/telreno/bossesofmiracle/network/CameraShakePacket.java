/*
 * Carries a camera-shake request, made of an intensity and a duration in ticks, over a Forge
 * network channel. encode and decode write and read the two fields in a fixed order. handle then
 * passes them to CameraShakeClientHandler.trigger.
 */
package net.telreno.bossesofmiracle.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.telreno.bossesofmiracle.client.CameraShakeClientHandler;

// Server -> client: shake the receiving player's camera.
public class CameraShakePacket {
    private final float intensity;
    private final int durationTicks;

    public CameraShakePacket(float intensity, int durationTicks) {
        this.intensity = intensity;
        this.durationTicks = durationTicks;
    }

    /**
     * The write order must match decode: float first, then int. Swapping either side makes the
     * receiver misread the bytes.
     */
    public static void encode(CameraShakePacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.intensity);
        buf.writeInt(msg.durationTicks);
    }

    public static CameraShakePacket decode(FriendlyByteBuf buf) {
        return new CameraShakePacket(buf.readFloat(), buf.readInt());
    }

    // Only ever sent to clients, so the work runs on the client side.
    public static void handle(CameraShakePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // handle is called off the main thread, so enqueueWork defers the trigger to the game
        // thread, where touching client state is allowed.
        context.enqueueWork(() -> CameraShakeClientHandler.trigger(msg.intensity, msg.durationTicks));
        // Marks the packet as handled so Forge does not report it as unprocessed.
        context.setPacketHandled(true);
    }
}
