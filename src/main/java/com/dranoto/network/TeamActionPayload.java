/*
 * Sends a team action kind together with a node id as a custom payload, encoded as the enum
 * followed by a string of at most 64 characters.
 */
package com.dranoto.network;

import com.dranoto.Dranoto;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Team action (propose, reroll or toggle) for the given node id.
public record TeamActionPayload(Action action, String nodeId) implements CustomPacketPayload {

    public enum Action { PROPOSE, REROLL, TOGGLE }

    public static final Type<TeamActionPayload> TYPE = new Type<>(Dranoto.id("team_action"));

    /**
     * The action is sent as its ordinal, so PROPOSE, REROLL and TOGGLE must keep the same order on
     * both ends.
     */
    public static final StreamCodec<FriendlyByteBuf, TeamActionPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeEnum(p.action);
                buf.writeUtf(p.nodeId, 64);
            },
            buf -> new TeamActionPayload(buf.readEnum(Action.class), buf.readUtf(64))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
