/*
 * Sets up the mod's single network channel and, during common setup, registers the camera shake
 * message on it, so client and server build the same id table.
 */
package net.telreno.bossesofmiracle.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModNetworking {
    /**
     * One string is both the version this side sends and the value both acceptance checks compare
     * against, so a peer with any other string is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    // Канал связи между сервером и клиентами мода
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bosses_of_miracle", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Each registration takes the current value and then increments it, so the camera shake
     * message gets id 0; registration order must match on both sides.
     */
    private static int packetId = 0;

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Registration is deferred to the main thread instead of running during parallel setup.
        event.enqueueWork(ModNetworking::register);
    }

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                CameraShakePacket.class,
                CameraShakePacket::encode,
                CameraShakePacket::decode,
                CameraShakePacket::handle
        );
    }
}
