// Stand-in for Minecraft's block renderer: draws a block as a unit cube (4 vertices per face) into the buffer; no block models or atlas sprites, so uv spans 0..1.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** Per face: outward normal, then four corners (x, y, z) of the unit cube. */
    private static final float[][] FACES = {
            {0, -1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
            {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, -1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {-1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
            {1, 0, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0},
    };
    private static final float[][] UVS = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (state.m_60799_() != RenderShape.MODEL) {
            return;
        }
        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.entitySolid(InventoryMenu.f_39692_));
        for (float[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                int at = 3 + corner * 3;
                consumer.m_252986_(pose.m_252922_(), face[at], face[at + 1], face[at + 2])
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(UVS[corner][0], UVS[corner][1])
                        .m_86008_(packedOverlay)
                        .m_85969_(packedLight)
                        .m_252939_(pose.m_252943_(), face[0], face[1], face[2])
                        .m_5752_();
            }
        }
    }
}
