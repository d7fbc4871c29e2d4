/*
 * Draws a DarkSlashProjectile as a textured rectangle that is oriented from the entity's yaw,
 * pitch and its own slash rotation. Its size and opacity grow with getGrow, and it fades out over
 * the last part of getLifeProgress. The rectangle's height is getLength and its width follows the
 * fixed 16:22 ratio, both scaled by growth. The culling override returns true whatever it is
 * given, so a slash is never rejected by that check.
 */
package net.telreno.bossesofmiracle.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.telreno.bossesofmiracle.entity.abilities.DarkSlashProjectile;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class DarkSlashProjectileRenderer extends EntityRenderer<DarkSlashProjectile> {
    private static final ResourceLocation SLASH_TEXTURE =
            new ResourceLocation("bosses_of_miracle", "textures/entity/dark_slash.png");
    /**
     * Width-to-height ratio of the quad. For a length of 4.4 at full scale, the quad is 3.2 wide
     * and 4.4 tall.
     */
    private static final float WIDTH_RATIO = 16.0F / 22.0F;
    /**
     * Fraction of life progress after which the slash starts to fade.
     */
    private static final float FADE_START = 0.7F;
    private static final int FULL_BRIGHT = 15728880;

    public DarkSlashProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean m_5523_(@Nonnull DarkSlashProjectile entity, @Nonnull Frustum frustum,
                           double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(@Nonnull DarkSlashProjectile entity, float entityYaw, float partialTicks,
                        @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        float yRot = Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // The four rotations compose in this order, so the fixed 90 degrees turns the quad inside
        // the frame already set by yaw, pitch and slash rotation. A yRot of 30 gives a first turn
        // of 150 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getSlashRotation()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));

        float grow = entity.getGrow(partialTicks);
        float progress = entity.getLifeProgress(partialTicks);
        // Below 0.7 the slash stays at full opacity. Above that it falls linearly to 0 at progress
        // 1, so progress 0.85 gives 1 - 0.15 / 0.3 = 0.5.
        float fade = progress < FADE_START ? 1.0F : 1.0F - (progress - FADE_START) / (1.0F - FADE_START);
        // Past progress 1, fade goes negative (1.2 gives about -0.67). It is passed to m_14036_
        // with bounds 0 and 1 before growth is applied.
        float alphaF = Mth.m_14036_(fade, 0.0F, 1.0F) * grow;
        // Growth 0 draws the slash at 0.4 of full size, and growth 1 draws it at full size.
        float scale = 0.4F + 0.6F * grow;

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(SLASH_TEXTURE));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // Both half-extents use the same scale, so the 16:22 shape holds while the slash grows.
        float halfWidth = entity.getLength() * WIDTH_RATIO * scale / 2.0F;
        float halfHeight = entity.getLength() * scale / 2.0F;
        // The cast truncates: full fade with growth 0.5 gives 127.5, stored as 127.
        int alpha = (int) (alphaF * 255.0F);

        // u runs from 0 on the left to 1 on the right, and v is 1 on the bottom edge and 0 on the
        // top. Every corner has z = 0.
        vertex(vertexConsumer, pose, normal, -halfWidth, -halfHeight, 0.0F, 0.0F, 1.0F, alpha);
        vertex(vertexConsumer, pose, normal,  halfWidth, -halfHeight, 0.0F, 1.0F, 1.0F, alpha);
        vertex(vertexConsumer, pose, normal,  halfWidth,  halfHeight, 0.0F, 1.0F, 0.0F, alpha);
        vertex(vertexConsumer, pose, normal, -halfWidth,  halfHeight, 0.0F, 0.0F, 0.0F, alpha);

        // The rotations are closed before super, so the inherited rendering is unaffected by the
        // slash's orientation.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                               float x, float y, float z, float u, float v, int alpha) {
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    @Nonnull
    public ResourceLocation m_5478_(@Nonnull DarkSlashProjectile entity) {
        return SLASH_TEXTURE;
    }
}
