// Stand-in for Minecraft's ParticleType: a particle kind named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation location;

    /**
     * Carries its id; Minecraft's takes an override-limiter flag, with the id given by the
     * registry.
     */
    public ParticleType(ResourceLocation location) {
        this.location = location;
    }
}
