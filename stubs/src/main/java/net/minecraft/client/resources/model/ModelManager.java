// Stand-in for Minecraft's model manager: an empty holder handed to armor layers; no baked models are loaded.
package net.minecraft.client.resources.model;

public class ModelManager {
}
