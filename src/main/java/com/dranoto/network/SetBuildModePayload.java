/*
 * Wraps a build-mode name in a custom payload; the codec sends it as one string capped at 16
 * characters when writing and when reading.
 */
package com.dranoto.network;

import com.dranoto.Dranoto;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Selects the player's build mode.
public record SetBuildModePayload(String mode) implements CustomPacketPayload {

    public static final Type<SetBuildModePayload> TYPE = new Type<>(Dranoto.id("set_build_mode"));

    /**
     * The codec does not check the name against any set of known modes.
     */
    public static final StreamCodec<FriendlyByteBuf, SetBuildModePayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.mode, 16),
            buf -> new SetBuildModePayload(buf.readUtf(16))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
