/*
 * Draws a NebulaOrbEntity as one flat textured square whose size follows the orb's nebula radius,
 * phase and age. m_7392_ raises the pose by half the entity's m_20206_ value and picks a pulsing
 * scale for the current phase. It then applies the m_253208_ rotation from f_114476_, an
 * age-driven spin and a fixed 180 turn. Finally it sends four corners through vertex into the
 * RENDER_TYPE buffer before calling super.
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
import net.telreno.bossesofmiracle.entity.abilities.NebulaOrbEntity;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class NebulaOrbRenderer extends EntityRenderer<NebulaOrbEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("bosses_of_miracle", "textures/entity/nebula_orb.png");
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(TEXTURE);
    /**
     * Every vertex gets this constant as its light value, so the packedLight handed to m_7392_
     * does not affect the quad and is only forwarded to super.
     */
    private static final int FULL_BRIGHT = 15728880;

    public NebulaOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(@NotNull NebulaOrbEntity entity, float entityYaw, float partialTicks,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // The vertical offset is half of m_20206_: for a value of 1.0 the quad sits 0.5 above the
        // entity origin.
        float yAdjust = entity.m_20206_() * 0.5f;
        poseStack.m_85837_(0.0, yAdjust, 0.0);

        float age = entity.f_19797_ + partialTicks;
        int phase = entity.getPhase();

        // base grows by 0.18 per unit of nebula radius, so radius 5 gives 1.2 + 0.9 = 2.1.
        float base = 1.2f + entity.getNebulaRadius() * 0.18f;
        float scale;

        // In the charge phase the size ramps with grow, from a quarter of base at grow 0 to full
        // base at grow 1, times a 5% pulse. Flight keeps that 5% pulse at full base. Any other
        // phase uses a 12% pulse at four times the rate (age·1.2 instead of age·0.3).
        if (phase == NebulaOrbEntity.PHASE_CHARGE) {
            float grow = Mth.m_14036_(age / NebulaOrbEntity.CHARGE_TICKS, 0.0f, 1.0f);
            scale = base * (0.25f + 0.75f * grow) * (1.0f + 0.05f * Mth.m_14031_(age * 0.3f));
        } else if (phase == NebulaOrbEntity.PHASE_FLIGHT) {
            scale = base * (1.0f + 0.05f * Mth.m_14031_(age * 0.3f));
        } else {
            scale = base * (1.0f + 0.12f * Mth.m_14031_(age * 1.2f));
        }
        poseStack.m_85841_(scale, scale, scale);

        poseStack.m_252781_(this.f_114476_.m_253208_());
        // spin advances 3 per tick of age, so at age 20 it is 60.
        float spin = age * 3.0f;
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f pm = pose.m_252922_();
        Matrix3f nm = pose.m_252943_();

        VertexConsumer consumer = bufferSource.m_6299_(RENDER_TYPE);
        // Corners at ±0.5 form a unit square centred on the origin, so after scaling its side
        // equals scale; v is 1 on the lower edge and 0 on the upper.
        vertex(consumer, pm, nm, -0.5f, -0.5f, 0f, 1f);
        vertex(consumer, pm, nm,  0.5f, -0.5f, 1f, 1f);
        vertex(consumer, pm, nm,  0.5f,  0.5f, 1f, 0f);
        vertex(consumer, pm, nm, -0.5f,  0.5f, 0f, 0f);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Each corner is written at z 0 with opaque white colour, FULL_BRIGHT light and the same
     * (0,1,0) normal through nm, so only position and uv differ between corners.
     */
    private static void vertex(VertexConsumer c, Matrix4f pm, Matrix3f nm, float x, float y, float u, float v) {
        c.m_252986_(pm, x, y, 0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(nm, 0f, 1f, 0f)
                .m_5752_();
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull NebulaOrbEntity entity) {
        return TEXTURE;
    }
}
