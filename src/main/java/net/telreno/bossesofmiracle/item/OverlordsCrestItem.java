/*
 * Moves a player back and forth between where they stand and a fixed point in the
 * bosses_of_miracle:the_overlord_shogund dimension each time the item is used. On the server,
 * entering first stores the player's position and dimension id under four OverlordReturn keys in
 * their persistent data, then teleports. Using the item again inside that dimension reads those
 * keys, teleports back and deletes them. Those keys are the only state linking the two trips, and
 * a cooldown set after either trip blocks quick reuse.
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

public class OverlordsCrestItem extends Item {
    
    public OverlordsCrestItem() {
        super(new Item.Properties()
            .m_41487_(1)
            .m_41486_()
            .m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        
        // The cooldown set at the end of a trip makes this return early, so a second use within
        // 200 ticks does nothing.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // On the client the method skips to the final return, so only the server moves the player
        // or touches the saved data.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // If no level is registered under this key, the lookup below yields null and the use
            // does nothing, with no cooldown applied.
            ResourceKey<Level> overlordKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("bosses_of_miracle", "the_overlord_shogund"));
            ServerLevel targetLevel = serverPlayer.m_20194_().m_129880_(overlordKey);
            
            if (targetLevel != null) {
                CompoundTag persistentData = serverPlayer.getPersistentData();
                // Position and level are captured before any teleport, so the saved return point
                // and the departure effects both refer to where the player stood.
                double oldX = serverPlayer.m_20185_();
                double oldY = serverPlayer.m_20186_();
                double oldZ = serverPlayer.m_20189_();
                ServerLevel oldLevel = serverPlayer.m_284548_();

                // Being inside the target dimension decides the direction: inside means leave,
                // anywhere else means enter.
                if (serverPlayer.m_9236_().m_46472_().equals(overlordKey)) {
                    // --- ESCAPING: Return to Previous Dimension ---
                    if (persistentData.m_128441_("OverlordReturnX")) {
                        // Only the X key is tested; Y, Z and the dimension id are read as if
                        // present because entering writes all four together.
                        double rx = persistentData.m_128459_("OverlordReturnX");
                        double ry = persistentData.m_128459_("OverlordReturnY");
                        double rz = persistentData.m_128459_("OverlordReturnZ");
                        String dimStr = persistentData.m_128461_("OverlordReturnDim");
                        
                        // The dimension comes back from its stored id string, e.g.
                        // minecraft:the_nether, and is turned into a level key here.
                        ResourceKey<Level> returnDimKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimStr));
                        ServerLevel returnLevel = serverPlayer.m_20194_().m_129880_(returnDimKey);
                        
                        // If the saved dimension no longer resolves, the player stays put, but the
                        // keys below are still removed and the cooldown still applies.
                        if (returnLevel != null) {
                            // Teleport Effects at the arena before leaving
                            oldLevel.m_6263_(null, oldX, oldY, oldZ, SoundEvents.f_12288_, SoundSource.PLAYERS, 0.8F, 0.4F);
                            oldLevel.m_8767_(ParticleTypes.f_123745_, oldX, oldY + 1, oldZ, 40, 0.5, 1.0, 0.5, 0.1);
                            
                            serverPlayer.m_8999_(returnLevel, rx, ry, rz, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                            serverPlayer.m_213846_(Component.m_237113_("§c§l[!] You escaped the Overlord's domain and returned to your world."));
                            
                            // Arrival Effects at the return location
                            returnLevel.m_6263_(null, rx, ry, rz, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.8F);
                            returnLevel.m_8767_(ParticleTypes.f_123789_, rx, ry + 1, rz, 35, 0.4, 0.8, 0.4, 0.05);
                        }
                        
                        // After the keys are cleared, a later use inside the dimension takes the
                        // fallback branch unless the player enters again first.
                        persistentData.m_128473_("OverlordReturnX");
                        persistentData.m_128473_("OverlordReturnY");
                        persistentData.m_128473_("OverlordReturnZ");
                        persistentData.m_128473_("OverlordReturnDim");
                    } else {
                        // Fallback Escape
                        ServerLevel overworld = serverPlayer.m_20194_().m_129880_(Level.f_46428_);
                        if (overworld != null) {
                            // The fallback keeps the player's X and Z but fixes Y at 70, whatever
                            // the terrain there.
                            serverPlayer.m_8999_(overworld, serverPlayer.m_20185_(), 70, serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
                        }
                    }
                } else {
                    // --- ENTERING: Save Current Location and Teleport ---
                    persistentData.m_128347_("OverlordReturnX", oldX);
                    persistentData.m_128347_("OverlordReturnY", oldY);
                    persistentData.m_128347_("OverlordReturnZ", oldZ);
                    // The dimension is stored as its id string, because the persistent data holds
                    // only plain strings and numbers here.
                    persistentData.m_128359_("OverlordReturnDim", oldLevel.m_46472_().m_135782_().toString());
                    
                    // Departure Effects at the current location
                    oldLevel.m_6263_(null, oldX, oldY, oldZ, SoundEvents.f_12376_, SoundSource.PLAYERS, 1.0F, 0.3F);
                    oldLevel.m_8767_(ParticleTypes.f_123746_, oldX, oldY + 1, oldZ, 50, 0.6, 1.2, 0.6, 0.05);

                    // Every entry lands at this one fixed point, wherever the crest was used.
                    double targetX = 53.0;
                    double targetY = 11.7;
                    double targetZ = 61.0;
                    
                    serverPlayer.m_8999_(targetLevel, targetX, targetY, targetZ, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_213846_(Component.m_237113_("§6§l[!] You have entered the Overlord's Shogund domain... face Kenshin!"));
                    
                    // Arrival Effects at the target location
                    targetLevel.m_6263_(null, targetX, targetY, targetZ, SoundEvents.f_11894_, SoundSource.PLAYERS, 0.5F, 0.2F);
                    targetLevel.m_8767_(ParticleTypes.f_123760_, targetX, targetY + 1, targetZ, 60, 0.8, 1.5, 0.8, 0.1);
                    targetLevel.m_8767_(ParticleTypes.f_123755_, targetX, targetY + 1, targetZ, 30, 0.5, 1.0, 0.5, 0.02);
                }
                
                // At 20 ticks per second, 200 ticks gives the 10 seconds; both entering and
                // escaping reach this line.
                player.m_36335_().m_41524_(this, 200); // 10 second cooldown
            }
        }
        
        // Every path except the cooldown exit ends here, including when the target dimension is
        // missing.
        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }
}
