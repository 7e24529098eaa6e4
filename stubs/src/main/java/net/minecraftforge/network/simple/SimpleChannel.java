// Stand-in for Forge (not served here): a channel that encodes each message to bytes with its id, hands them to
// the other side of the loopback connection, decodes them there and runs the handler with that side's context.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHost;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation getName() { return name; }

    /** Whether both sides accept the version this channel reports, as the login handshake checks. */
    public boolean acceptsConnection() {
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public boolean isRegistered(int id) { return byId.containsKey(id); }

    public Class<?> messageType(int id) { return byId.get(id).type(); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message id out of range: " + index);
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler);
        Codec<?> old = byId.put(index, codec);
        if (old != null) byType.remove(old.type());
        byType.put(type, codec);
    }

    public <M> void sendToServer(M message) {
        if (NetworkHost.connectedPlayer != null) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkHost.connectedPlayer);
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer client = NetworkHost.connectedPlayer;
        if (client != null && target.reaches(client)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Encodes the message, hands the bytes over and runs the receiving side's handler. */
    @SuppressWarnings("unchecked")
    public <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeByte(codec.id());
        codec.encoder().accept(message, out);
        byte[] bytes = new byte[out.readableBytes()];
        out.unwrap().readBytes(bytes);
        // Unlike Forge, where the bytes cross the connection and the handler runs later on a
        // network thread, the receiving handler runs here within this same call, before the send
        // method returns.
        receive(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)), direction, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf in, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byId.get((int) in.readUnsignedByte());
        if (codec == null) return;
        M message = codec.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(direction,
                direction == NetworkDirection.PLAY_TO_SERVER ? sender : null);
        codec.handler().accept(message, () -> context);
    }
}
