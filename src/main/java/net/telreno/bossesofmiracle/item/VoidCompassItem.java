/*
 * Moves the player between the "bosses_of_miracle:the_void" dimension and a saved return point
 * each time the item is used. Used outside the void, it stores the player's position and dimension
 * id under VoidReturn keys in the player's persistent data, then teleports them to a fixed arrival
 * point. Used inside the void, it reads those keys back, teleports the player there and removes
 * them, falling back to the overworld when no point was saved. Any trip that finds the void
 * dimension ends with sound, particles and a cooldown that blocks the next use.
 */
package net.telreno.bossesofmiracle.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class VoidCompassItem extends Item {

    public VoidCompassItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41486_()
                .m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        
        // While the cooldown set at the end of a trip is still running, the item returns at once
        // without touching the player.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // Only a ServerPlayer passes, so dimension lookups, persistent data and teleports run on
        // the server side.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ResourceKey<Level> voidDimensionKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("bosses_of_miracle", "the_void"));
            ServerLevel voidLevel = serverPlayer.m_20194_().m_129880_(voidDimensionKey);
            
            // If the void dimension is not loaded, nothing happens and no cooldown is set.
            if (voidLevel != null) {
                CompoundTag persistentData = serverPlayer.getPersistentData();

                // The direction is chosen by comparing the player's current dimension key with the
                // void key.
                if (serverPlayer.m_9236_().m_46472_().equals(voidDimensionKey)) {
                    // --- RETURNING: Teleport back to previous saved dimension ---
                    if (persistentData.m_128441_("VoidReturnX")) {
                        // Only X is checked; Y, Z and the dimension id are read on the assumption
                        // that the outgoing branch wrote all four together.
                        double rx = persistentData.m_128459_("VoidReturnX");
                        double ry = persistentData.m_128459_("VoidReturnY");
                        double rz = persistentData.m_128459_("VoidReturnZ");
                        String dimStr = persistentData.m_128461_("VoidReturnDim");
                        
                        // The stored id has the form "namespace:path", for example
                        // "minecraft:overworld", which ResourceLocation parses back into a key.
                        ResourceKey<Level> returnDimKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimStr));
                        ServerLevel returnLevel = serverPlayer.m_20194_().m_129880_(returnDimKey);
                        
                        // If the saved dimension is not loaded, the player stays in the void, but
                        // the keys are still removed, so the next use takes the overworld
                        // fallback.
                        if (returnLevel != null) {
                            serverPlayer.m_8999_(returnLevel, rx, ry, rz, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                            serverPlayer.m_213846_(Component.m_237113_("§c§l[!] You escaped the Void and returned to your original world."));
                        }
                        
                        // Cleanup saved location
                        persistentData.m_128473_("VoidReturnX");
                        persistentData.m_128473_("VoidReturnY");
                        persistentData.m_128473_("VoidReturnZ");
                        persistentData.m_128473_("VoidReturnDim");
                    } else {
                        // Fallback safety net
                        ServerLevel overworld = serverPlayer.m_20194_().m_129880_(Level.f_46428_);
                        if (overworld != null) {
                            // Keeps the player's x and z but places them at height 70, and sends
                            // no chat message.
                            serverPlayer.m_8999_(overworld, serverPlayer.m_20185_(), 70, serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
                        }
                    }
                } else {
                    // --- TELEPORTING: Save location and teleport to Void ---
                    persistentData.m_128347_("VoidReturnX", serverPlayer.m_20185_());
                    // Position and dimension are saved before teleporting; afterwards they would
                    // report the void.
                    persistentData.m_128347_("VoidReturnY", serverPlayer.m_20186_());
                    persistentData.m_128347_("VoidReturnZ", serverPlayer.m_20189_());
                    persistentData.m_128359_("VoidReturnDim", serverPlayer.m_9236_().m_46472_().m_135782_().toString());
                    
                    // Arrival point in the Void (67.0, 5.2, 127.0)
                    serverPlayer.m_8999_(voidLevel, 67.0, 5.2, 127.0, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_213846_(Component.m_237113_("§5§l[!] You have been pulled into the dark Void... face your destiny!"));
                }
                
                // This runs after the teleport, so sound and particles appear at the player's new
                // position, in every branch.
                serverPlayer.m_284548_().m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_12287_, SoundSource.PLAYERS, 0.7F, 0.5F);
                // 35 particles, one block above the feet, spread 0.5, 1.0 and 0.5 on x, y and z,
                // with speed 0.1.
                serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123789_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1, serverPlayer.m_20189_(), 35, 0.5, 1.0, 0.5, 0.1);
                
                // 200 ticks at 20 ticks per second.
                player.m_36335_().m_41524_(this, 200); // 10-second cooldown
            }
        }
        
        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }
}
