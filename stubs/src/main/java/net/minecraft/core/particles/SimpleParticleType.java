// Stand-in for Minecraft's SimpleParticleType: a particle type without parameters, usable directly as its own options.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation location) {
        super(location);
    }
}
