// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, the system messages sent to it, and teleports between levels.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final List<Component> systemMessages = new ArrayList<>();

    /** Host: a player in the level (add it with level.m_7967_ to have it ticked). */
    public ServerPlayer(ServerLevel level) {
        super(level);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Moves the player to the point; into another level it leaves the old one and joins the new (EntityJoinLevelEvent). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_7678_(x, y, z, yaw, pitch);
        if (level != m_9236_()) {
            setLevel(level);
            level.m_7967_(this);
        }
    }

    public void m_213846_(Component message) {
        systemMessages.add(message);
    }

    /** Host: the system messages sent to this player, oldest first. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
