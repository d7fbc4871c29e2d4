// Stand-in for Forge's PacketDistributor: picks who a channel message goes to (here: one player).
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> player);

    private final Function<T, ServerPlayer> toPlayer;

    private PacketDistributor(Function<T, ServerPlayer> toPlayer) {
        this.toPlayer = toPlayer;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(toPlayer.apply(input.get()));
    }

    public static class PacketTarget {
        private final ServerPlayer player;

        PacketTarget(ServerPlayer player) {
            this.player = player;
        }

        /** The player the message is addressed to. */
        public ServerPlayer getPlayer() {
            return player;
        }
    }
}
