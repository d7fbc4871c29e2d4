// Stand-in for Minecraft's humanoid mob renderer: a living renderer over a humanoid model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends LivingEntityRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        // Adds no layers; Minecraft's constructor adds head, elytra and held-item layers.
        super(context, model, shadowRadius);
    }
}
