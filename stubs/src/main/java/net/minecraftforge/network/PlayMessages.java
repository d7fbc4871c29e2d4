// Stand-in for Forge's PlayMessages: SpawnEntity is the spawn packet of an entity, as NetworkHooks builds it.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    private PlayMessages() {
    }

    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        SpawnEntity(Entity entity) {
            this.entity = entity;
        }
    }
}
