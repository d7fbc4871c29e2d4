/*
 * Draws each HomingSoulmassOrbEntity as one textured square lit by FULL_BRIGHT, larger once
 * isFired() holds, pulsing and turned by the f_114476_ rotation plus a fixed 180 about
 * Axis.f_252436_. m_7392_ offsets, scales and turns one pose entry, emits four corners through
 * vertex, closes the entry and then calls the parent; m_5478_ returns TEXTURE.
 */
package net.telreno.bossesofmiracle.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.telreno.bossesofmiracle.entity.abilities.HomingSoulmassOrbEntity;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class HomingSoulmassOrbRenderer extends EntityRenderer<HomingSoulmassOrbEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("bosses_of_miracle", "textures/entity/soulmass_orb.png");
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(TEXTURE);
    private static final int FULL_BRIGHT = 0xF000F0;

    public HomingSoulmassOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(@NotNull HomingSoulmassOrbEntity entity, float yaw, float partialTicks, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, entity.m_20206_() * 0.5, 0.0);

        float time = entity.f_19797_ + partialTicks;
        // pulse is 1.0 plus 0.08 times m_14031_(time * 0.4), the same swing the dark soul uses.
        float pulse = 1.0F + 0.08F * Mth.m_14031_(time * 0.4F);
        // isFired() is read on each call, so the size jumps from 0.7 to 0.9 times pulse on the
        // first draw after it turns true, with no ramp; at pulse 1.08 that is 0.756 before and
        // 0.972 after.
        float size = (entity.isFired() ? 0.90F : 0.70F) * pulse;
        poseStack.m_85841_(size, size, size);

        // Unlike the star there is no spin; only the f_114476_ rotation and the fixed 180 turn
        // apply.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f m4 = pose.m_252922_();
        Matrix3f m3 = pose.m_252943_();
        VertexConsumer vc = buffer.m_6299_(RENDER_TYPE);

        // Corners go around the square in order, with v = 0 on the upper edge, so the texture's
        // top row sits at y = 0.5.
        vertex(vc, m4, m3, -0.5f, -0.5f, 0f, 1f);
        vertex(vc, m4, m3,  0.5f, -0.5f, 1f, 1f);
        vertex(vc, m4, m3,  0.5f,  0.5f, 1f, 0f);
        vertex(vc, m4, m3, -0.5f,  0.5f, 0f, 0f);

        // Closes the bracket opened at the top, so the offset, scale and turns end before the
        // parent call.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Writes one corner: position through m4, opaque white, the given texture coordinate, light
     * FULL_BRIGHT and the vector (0, 1, 0) through m3.
     */
    private static void vertex(VertexConsumer vc, Matrix4f m4, Matrix3f m3, float x, float y, float u, float v) {
        vc.m_252986_(m4, x, y, 0f)
          .m_6122_(255, 255, 255, 255)
          .m_7421_(u, v)
          .m_86008_(OverlayTexture.f_118083_)
          .m_85969_(FULL_BRIGHT)
          .m_252939_(m3, 0f, 1f, 0f)
          .m_5752_();
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull HomingSoulmassOrbEntity entity) {
        return TEXTURE;
    }
}
