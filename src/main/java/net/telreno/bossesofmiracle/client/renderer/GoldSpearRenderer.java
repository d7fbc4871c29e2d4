/*
 * Draws each GoldSpearEntity as two crossed rectangles colored gold and lit by FULL_BRIGHT, turned
 * to the entity's angles blended by partialTicks and sized by getSpearScale() times a slow pulse.
 * m_7392_ offsets, turns and scales one pose entry, emits eight corners through vertex, closes the
 * entry and then calls the parent; vertex fixes one color for every corner, and m_5478_ returns
 * TEXTURE.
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
import net.telreno.bossesofmiracle.entity.abilities.GoldSpearEntity;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class GoldSpearRenderer extends EntityRenderer<GoldSpearEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("bosses_of_miracle", "textures/entity/gold_spear.png");
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(TEXTURE);
    private static final int FULL_BRIGHT = 0xF000F0;

    // Base size of the spear quads
    private static final float HALF_LENGTH = 0.70f;   // 1.4 total
    private static final float HALF_WIDTH  = 0.18f;   // 0.36 total

    public GoldSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(@NotNull GoldSpearEntity entity, float yaw, float partialTicks, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, entity.m_20206_() * 0.5, 0.0);

        // Each angle blends a previous-tick field with a current value by partialTicks; the first
        // also has 90 subtracted before turning about Axis.f_252436_.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));

        // The scale is read from the entity on every call, so a change there shows on the next
        // draw without any change here.
        float baseScale = entity.getSpearScale();
        // pulse is 1.0 plus 0.06 times m_14031_((age + partialTicks) * 0.35), a smaller and slower
        // swing than the orbs use; with baseScale 1.5 and m_14031_ giving 1, s = 1.5 * 1.06 =
        // 1.59.
        float pulse = 1.0F + 0.06F * Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.35F);
        float s = baseScale * pulse;
        // Uniform scaling keeps the 1.4 by 0.36 proportions at every size.
        poseStack.m_85841_(s, s, s);

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f m4 = pose.m_252922_();
        Matrix3f m3 = pose.m_252943_();
        VertexConsumer vc = buffer.m_6299_(RENDER_TYPE);

        // First rectangle lies in the x-y plane at z = 0.
        vertex(vc, m4, m3, -HALF_LENGTH, -HALF_WIDTH, 0f, 0f, 1f);
        vertex(vc, m4, m3,  HALF_LENGTH, -HALF_WIDTH, 0f, 1f, 1f);
        vertex(vc, m4, m3,  HALF_LENGTH,  HALF_WIDTH, 0f, 1f, 0f);
        vertex(vc, m4, m3, -HALF_LENGTH,  HALF_WIDTH, 0f, 0f, 0f);

        // Second rectangle lies in the x-z plane with the same texture coordinates, so the two
        // cross along the spear's x axis.
        vertex(vc, m4, m3, -HALF_LENGTH, 0f, -HALF_WIDTH, 0f, 1f);
        vertex(vc, m4, m3,  HALF_LENGTH, 0f, -HALF_WIDTH, 1f, 1f);
        vertex(vc, m4, m3,  HALF_LENGTH, 0f,  HALF_WIDTH, 1f, 0f);
        vertex(vc, m4, m3, -HALF_LENGTH, 0f,  HALF_WIDTH, 0f, 0f);

        // Closes the bracket opened at the top of the method, so the turns and scale end before
        // the parent call.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m4, Matrix3f m3,
                               float x, float y, float z, float u, float v) {
        // Every corner gets the color 255, 220, 80, 255 rather than the plain white used in the
        // other ability renderers, plus light FULL_BRIGHT and the vector (0, 1, 0) through m3.
        vc.m_252986_(m4, x, y, z)
          .m_6122_(255, 220, 80, 255)
          .m_7421_(u, v)
          .m_86008_(OverlayTexture.f_118083_)
          .m_85969_(FULL_BRIGHT)
          .m_252939_(m3, 0f, 1f, 0f)
          .m_5752_();
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull GoldSpearEntity entity) {
        return TEXTURE;
    }
}
