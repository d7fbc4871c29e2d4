/*
 * Draws a tumbling block entity as the block model of its stored state. The block is lit from a
 * point above the entity and tilted by a fixed set of angles computed from the entity id, so each
 * copy holds the same pose every frame. The block is drawn inside its own pose scope, then the
 * base renderer runs with the original arguments.
 */
package net.telreno.bossesofmiracle.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.telreno.bossesofmiracle.entity.abilities.RisingBlockEntity;

import org.jetbrains.annotations.NotNull;

public class RisingBlockRenderer extends EntityRenderer<RisingBlockEntity> {
    /**
     * Taken once from the renderer context and reused for every frame's block draw.
     */
    private final BlockRenderDispatcher dispatcher;

    public RisingBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f; // Disable shadow
        this.dispatcher = context.m_234597_();
    }

    @Override
    public void m_7392_(@NotNull RisingBlockEntity entity, float entityYaw, float partialTicks,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {

        BlockState state = entity.getBlockState();
        // States whose render shape is anything but MODEL draw nothing here and also skip the base
        // call below.
        if (state.m_60799_() != RenderShape.MODEL) return;

        // --- Light sampling position ---
        // Sample light above the entity's current position
        BlockPos lightPos = BlockPos.m_274561_(
                entity.m_20185_(),
                entity.m_20186_() + 2.0, // Sample 2 blocks above
                entity.m_20189_()
        );
        // This computed light replaces the packedLight argument for the block draw; packedLight
        // only reaches the base call.
        int light = LevelRenderer.m_109541_(entity.m_9236_(), lightPos);

        // --- Fixed per-entity tilt derived from the entity id ---
        poseStack.m_85836_();
        int id = entity.m_19879_();
        // With id 5: rotY = 185, rotX = (65 % 21 - 10) * 1.2 = -9.6 and rotZ = (145 % 21 - 10) *
        // 1.2 = 10.8; for non-negative ids both tilts stay between -12 and 12 degrees.
        float rotY = id * 37 % 360;
        float rotX = (id * 13 % 21 - 10) * 1.2f;
        float rotZ = (id * 29 % 21 - 10) * 1.2f;

        // Shifting up half a block, rotating, then shifting back by half on every axis pivots the
        // rotations on the block's centre and leaves it centred horizontally on the entity;
        // rotations don't commute, so reordering them changes the pose.
        poseStack.m_85837_(0.0, 0.5, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        // --- Render block ---
        dispatcher.m_110912_(state, poseStack, bufferSource, light, OverlayTexture.f_118083_);

        // Closes the pose opened before the tilt so the base call and later renders see the
        // untransformed stack.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull RisingBlockEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
