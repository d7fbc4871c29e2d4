/*
 * Draws a ChaosMeteorEntity as one flat textured square that pulses slightly in size. The render
 * method lifts the pose by half of m_20206_, scales and rotates it, then writes four vertices
 * through the static vertex helper. Those vertices go into a render type built once from the
 * texture. The inherited render call runs last, after the transforms have been closed.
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
import net.telreno.bossesofmiracle.entity.abilities.ChaosMeteorEntity;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ChaosMeteorRenderer extends EntityRenderer<ChaosMeteorEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("bosses_of_miracle", "textures/entity/chaos_meteor.png");

    /**
     * Built once when the class loads and reused every frame, so no new render type is created per
     * draw.
     */
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(TEXTURE);

    /**
     * Written as the light value of every quad vertex. The packedLight the method receives only
     * goes to the superclass call.
     */
    private static final int FULL_BRIGHT = 15728880;

    public ChaosMeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(@NotNull ChaosMeteorEntity entity, float yaw, float partialTicks,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        poseStack.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);

        // Time is f_19797_ plus partialTicks, so the pulse keeps moving between ticks. If m_14031_
        // yields 0 the pulse is 1.0; if it yields 1 the pulse is 1.08.
        float pulse = 1.0F + 0.08F * Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.4F);
        // The unit square is scaled by this value: a pulse of 1.0 gives 1.6 units across, and 1.08
        // gives about 1.73.
        float size = 1.6F * pulse;
        poseStack.m_85841_(size, size, size);

        // The scale is uniform, so applying it before the two rotations leaves the square's shape
        // unchanged.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();

        VertexConsumer consumer = buffer.m_6299_(RENDER_TYPE);

        // The corners go counter-clockwise from bottom-left. v is 1 at y = -0.5 and 0 at y = 0.5,
        // so the image's top row lands on the upper edge.
        vertex(consumer, matrix4f, matrix3f, -0.5F, -0.5F, 0.0F, 1.0F);
        vertex(consumer, matrix4f, matrix3f,  0.5F, -0.5F, 1.0F, 1.0F);
        vertex(consumer, matrix4f, matrix3f,  0.5F,  0.5F, 1.0F, 0.0F);
        vertex(consumer, matrix4f, matrix3f, -0.5F,  0.5F, 0.0F, 0.0F);

        // The pose is closed before super runs, so the inherited rendering sees the stack exactly
        // as it was on entry.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f matrix3f,
                               float x, float y, float u, float v) {
        consumer.m_252986_(matrix4f, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(matrix3f, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull ChaosMeteorEntity entity) {
        return TEXTURE;
    }
}
