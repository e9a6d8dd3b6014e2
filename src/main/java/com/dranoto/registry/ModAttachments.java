/*
 * Registers two player attachment types when the class loads, since both are created in static
 * field initializers. The quest data is saved with the player, kept across death and starts empty.
 * The team view starts empty and is never saved. Both are sent only to the player they are
 * attached to.
 */
package com.dranoto.registry;

import com.dranoto.Dranoto;
import com.dranoto.group.TeamView;
import com.dranoto.quest.PlayerQuestData;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;

public final class ModAttachments {

    /** Persistent per-player quest state, synced to the owning player. */
    public static final AttachmentType<PlayerQuestData> PLAYER_DATA = AttachmentRegistry.create(
            Dranoto.id("player_data"),
            builder -> builder
                    .persistent(PlayerQuestData.CODEC)
                    .copyOnDeath()
                    .initializer(() -> PlayerQuestData.EMPTY)
                    .syncWith(ByteBufCodecs.fromCodecWithRegistries(PlayerQuestData.CODEC),
                            AttachmentSyncPredicate.targetOnly()));

    /** Synced-only team snapshot, sent to the owning player. */
    public static final AttachmentType<TeamView> TEAM_VIEW = AttachmentRegistry.create(
            Dranoto.id("team_view"),
            builder -> builder
                    .initializer(() -> TeamView.EMPTY)
                    .syncWith(ByteBufCodecs.fromCodecWithRegistries(TeamView.CODEC),
                            AttachmentSyncPredicate.targetOnly()));

    /**
     * The body is empty. Calling it loads the class, which runs both registrations, so it must be
     * called before either field is read.
     */
    public static void init() {}

    private ModAttachments() {}
}
