/*
 * Draws KenjiTheBladeMasterEntity with a HumanoidModel built from ModelLayers.f_171162_, adds a
 * HumanoidArmorLayer with two more humanoid models, and returns one fixed texture for every
 * instance.
 */
package net.telreno.bossesofmiracle.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.telreno.bossesofmiracle.entity.KenjiTheBladeMasterEntity;

public class KenjiTheBladeMasterRenderer extends HumanoidMobRenderer<KenjiTheBladeMasterEntity, HumanoidModel<KenjiTheBladeMasterEntity>> {

    /**
     * Every instance gets this same location, a path under textures/entities in the
     * bosses_of_miracle namespace, so all Kenji entities look alike.
     */
    private final ResourceLocation entityTexture = new ResourceLocation("bosses_of_miracle:textures/entities/kenji_the_ronin_.png");

    public KenjiTheBladeMasterRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        // The armor layer gets its own two models, from f_171164_ and f_171165_, apart from the
        // body model given to the parent, plus context.m_266367_().
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(KenjiTheBladeMasterEntity entity) {
        return entityTexture;
    }
}
