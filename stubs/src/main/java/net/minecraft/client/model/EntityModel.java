// Stand-in for Minecraft's entity model base: the model type bound renderers and layers share; holds nothing.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
