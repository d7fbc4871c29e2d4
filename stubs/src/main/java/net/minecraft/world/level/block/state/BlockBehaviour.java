// Stand-in for Minecraft's BlockBehaviour: only its Properties, the settings a Block is built with (all blocks here are plain full cubes).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    /**
     * Holds no settings here, unlike Minecraft's Properties.
     */
    public static class Properties {
        public static Properties m_284310_() {
            return new Properties();
        }
    }
}
