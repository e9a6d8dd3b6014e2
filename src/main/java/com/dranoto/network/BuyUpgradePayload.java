/*
 * Carries a single upgrade node id as a custom packet payload; the codec writes and reads it as
 * one string.
 */
package com.dranoto.network;

import com.dranoto.Dranoto;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Request to buy an upgrade node.
public record BuyUpgradePayload(String nodeId) implements CustomPacketPayload {

    public static final Type<BuyUpgradePayload> TYPE = new Type<>(Dranoto.id("buy_upgrade"));

    /**
     * Both sides cap the id at 64 characters, and FriendlyByteBuf rejects a longer string instead
     * of truncating it.
     */
    public static final StreamCodec<FriendlyByteBuf, BuyUpgradePayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.nodeId, 64),
            buf -> new BuyUpgradePayload(buf.readUtf(64))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
