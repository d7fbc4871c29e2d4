// Stand-in for Forge's SimpleChannel: keeps registered message codecs; send() encodes, decodes and handles each message on the integrated client.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** One message sent on this channel: who it was addressed to and the message object as given to send(). */
    public record Sent(ServerPlayer target, Object message) {
    }

    private record Codec<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                              BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new LinkedHashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Codec<?> c : codecs.values()) {
            if (c.index() == index) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        }
        if (codecs.putIfAbsent(messageType, new Codec<>(index, encoder, decoder, messageConsumer)) != null) {
            throw new IllegalArgumentException(messageType.getName() + " already registered on " + name);
        }
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Codec<MSG> codec = (Codec<MSG>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException(message.getClass().getName() + " is not registered on " + name);
        sent.add(new Sent(target.getPlayer(), message));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buf);
        MSG received = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(true);
        codec.handler().accept(received, () -> context);
    }

    /** The message classes registered so far, in registration order. */
    public Set<Class<?>> getMessageTypes() {
        return Collections.unmodifiableSet(codecs.keySet());
    }

    /** Every message sent so far, oldest first (a test may clear it). */
    public List<Sent> getSent() {
        return sent;
    }
}
