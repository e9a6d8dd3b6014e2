// Stand-in for Fabric API's ServerPlayNetworking: receivers of client payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                  PlayPayloadHandler<T> handler) {
        return HANDLERS.putIfAbsent(type.id(), handler) == null;
    }

    /** The codec registered for a payload type, or null. */
    public static StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec(Identifier type) {
        return PayloadTypeRegistry.serverboundCodec(type);
    }

    /**
     * What a client's send does: the payload is written with its registered codec, read back as the
     * server would read it, and handed to its receiver as the given player.
     */
    @SuppressWarnings("unchecked")
    public static void deliver(ServerPlayer player, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = codec(id);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) HANDLERS.get(id);
        if (codec == null || handler == null) throw new IllegalStateException("Unknown payload type " + id);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        handler.receive(codec.decode(buf.flip()), new Context(player));
    }

    private ServerPlayNetworking() {}
}
