// Stand-in for Minecraft's wither skull renderer: names the wither texture; the skull head model is not shipped, so it emits no geometry.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public class WitherSkullRenderer extends EntityRenderer<WitherSkull> {
    private static final ResourceLocation WITHER_TEXTURE = new ResourceLocation("minecraft", "textures/entity/wither/wither.png");

    public WitherSkullRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        return WITHER_TEXTURE;
    }
}
