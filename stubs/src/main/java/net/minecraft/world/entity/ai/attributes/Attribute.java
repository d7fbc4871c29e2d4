// Stand-in for Minecraft's Attribute: a named numeric property of living entities (values come from the type's AttributeSupplier).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;

    public Attribute(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
