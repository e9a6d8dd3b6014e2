// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>();
    final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<FriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                          StreamCodec<? super B, T> codec) {
        // A repeated id replaces the earlier codec here, unlike Fabric API, which throws on a
        // duplicate registration.
        codecs.put(type.id(), codec);
    }

    @SuppressWarnings("unchecked")
    static StreamCodec<FriendlyByteBuf, CustomPacketPayload> serverboundCodec(Identifier id) {
        return (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) SERVERBOUND.codecs.get(id);
    }
}
