// Stand-in for Minecraft's DamageTypeTags: the damage-type tags the mod checks, and the one place tag membership is kept.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = new ConcurrentHashMap<>();

    public static final TagKey<DamageType> f_268415_ = tag("is_explosion");
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability");

    static {
        // Members are fixed here; the game loads tag contents from data packs instead.
        add(f_268415_, DamageTypes.f_268482_);
        add(f_268415_, DamageTypes.f_268493_);
        add(f_268738_, DamageTypes.f_268724_);
        add(f_268738_, DamageTypes.f_286979_);
    }

    private DamageTypeTags() {
    }

    /** Host: puts a damage type into a tag (any tag, e.g. combat_evolution:execution). */
    public static void add(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        MEMBERS.computeIfAbsent(tag, t -> ConcurrentHashMap.newKeySet()).add(type);
    }

    /** Host: whether the damage type is in the tag. */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }

    private static TagKey<DamageType> tag(String id) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", id));
    }
}
