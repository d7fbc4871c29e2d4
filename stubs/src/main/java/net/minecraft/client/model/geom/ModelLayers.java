// Stand-in for Minecraft's model layer registry: the player body and armor layers the boss renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    private static final ResourceLocation PLAYER_MODEL = new ResourceLocation("minecraft", "player");

    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(PLAYER_MODEL, "main");
    public static final ModelLayerLocation f_171164_ = new ModelLayerLocation(PLAYER_MODEL, "inner_armor");
    public static final ModelLayerLocation f_171165_ = new ModelLayerLocation(PLAYER_MODEL, "outer_armor");

    private ModelLayers() {
    }
}
