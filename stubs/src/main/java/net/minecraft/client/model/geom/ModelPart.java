// Stand-in for a baked model part: a plain holder naming the layer it was baked from; it has no cubes.
package net.minecraft.client.model.geom;

public final class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }
}
