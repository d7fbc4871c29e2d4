// Stand-in for Minecraft's ParticleOptions: what a level is asked to show as particles (a type or a parametrised option).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
