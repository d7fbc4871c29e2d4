// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types the mod names (ids as read from the SRG table).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268482_ = key("explosion");
    public static final ResourceKey<DamageType> f_268493_ = key("player_explosion");
    public static final ResourceKey<DamageType> f_268526_ = key("lightning_bolt");
    public static final ResourceKey<DamageType> f_268585_ = key("cactus");
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final ResourceKey<DamageType> f_268641_ = key("trident");
    public static final ResourceKey<DamageType> f_268671_ = key("fall");
    public static final ResourceKey<DamageType> f_268722_ = key("drown");
    public static final ResourceKey<DamageType> f_268724_ = key("fell_out_of_world");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");

    private DamageTypes() {
    }

    /** Host: the key of the vanilla damage type with this id. */
    static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", id));
    }
}
