/*
 * Encodes one quest-board action as a custom payload: an action kind plus either an offer index or
 * a quest id. The factories fill whichever field the action does not use with a placeholder.
 */
package com.dranoto.network;

import com.dranoto.Dranoto;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Quest board action: accept an offer by index, or claim/abandon an active quest
// by id.
public record QuestActionPayload(Action action, int index, String questId) implements CustomPacketPayload {

    public enum Action { ACCEPT, CLAIM, ABANDON }

    public static final Type<QuestActionPayload> TYPE = new Type<>(Dranoto.id("quest_action"));

    /**
     * Fields are written and read in the same order: the enum as its ordinal, then the varint
     * index, then the id capped at 64. Reordering the Action constants changes what each wire
     * value means.
     */
    public static final StreamCodec<FriendlyByteBuf, QuestActionPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeEnum(p.action);
                buf.writeVarInt(p.index);
                buf.writeUtf(p.questId, 64);
            },
            buf -> new QuestActionPayload(buf.readEnum(Action.class), buf.readVarInt(), buf.readUtf(64))
    );

    /**
     * ACCEPT leaves the id empty because the index alone selects the offer.
     */
    public static QuestActionPayload accept(int index) {
        return new QuestActionPayload(Action.ACCEPT, index, "");
    }

    /**
     * CLAIM and ABANDON carry -1 as the index because they address an active quest by id.
     */
    public static QuestActionPayload claim(String questId) {
        return new QuestActionPayload(Action.CLAIM, -1, questId);
    }

    public static QuestActionPayload abandon(String questId) {
        return new QuestActionPayload(Action.ABANDON, -1, questId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
