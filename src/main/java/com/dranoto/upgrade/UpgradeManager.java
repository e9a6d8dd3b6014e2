/*
 * Handles buying and toggling personal upgrades, then turns owned nodes of both trees into
 * attribute modifiers. Buy and toggle each store the new data with QuestManager.set before calling
 * applyEffects, because applyEffects reads it back through QuestManager.get. ApplyEffects visits
 * every node of both trees, adding or removing each modifier, so calling it again gives the same
 * result.
 */
package com.dranoto.upgrade;

import com.dranoto.Dranoto;
import com.dranoto.group.GroupManager;
import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.QuestManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Buying and toggling personal upgrades, and applying attribute modifiers from both trees. */
public final class UpgradeManager {

    /** Buys an upgrade for the player's personal tree. */
    public static void buy(ServerPlayer player, String nodeId) {
        // An unknown id gives null. That case and the not-available case, meaning already owned or
        // prerequisites unmet, share the locked message.
        UpgradeNode node = UpgradeTree.get(nodeId);
        PlayerQuestData data = QuestManager.get(player);
        if (node == null || !UpgradeTree.isAvailable(node, data.unlocked())) {
            player.sendSystemMessage(Component.translatable("dranoto.upgrade.locked")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // The message states the shortfall, for example cost 150 with 100 coins shows 50.
        if (data.coins() < node.cost()) {
            player.sendSystemMessage(Component.translatable("dranoto.message.not_enough_coins",
                            node.cost() - data.coins()).withStyle(ChatFormatting.RED));
            return;
        }
        // The returned data replaces the stored copy first, so applyEffects sees the new node.
        QuestManager.set(player, data.unlock(node.id(), node.cost()));
        applyEffects(player);
        player.sendSystemMessage(Component.translatable("dranoto.message.unlocked",
                Component.translatable(node.translationKey())).withStyle(ChatFormatting.GOLD));
        // A null player plays the sound to everyone nearby, including the buyer. Major nodes get
        // the louder challenge sound.
        player.level().playSound(null, player.blockPosition(),
                node.major() ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.7F, 1.0F);
    }

    /** Toggles an owned, toggleable upgrade on or off. */
    public static void toggle(ServerPlayer player, String nodeId) {
        PlayerQuestData data = QuestManager.get(player);
        // Ids that are not toggleable or not owned are ignored without a message.
        if (!UpgradeTree.TOGGLEABLE.contains(nodeId) || !data.has(nodeId)) {
            return;
        }
        // Data is reassigned here so the on/off check below reads the state after the toggle.
        data = data.toggle(nodeId);
        QuestManager.set(player, data);
        applyEffects(player);
        boolean on = !data.isDisabled(nodeId);
        player.sendOverlayMessage(Component.translatable(
                on ? "dranoto.message.toggled_on" : "dranoto.message.toggled_off",
                Component.translatable("dranoto.upgrade." + nodeId))
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        // The click pitch is higher when turning on (1.2) and lower when turning off (0.8).
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(),
                SoundSource.PLAYERS, 0.5F, on ? 1.2F : 0.8F);
    }

    /** Re-applies attribute modifiers from both trees and clamps health to the new maximum. */
    public static void applyEffects(ServerPlayer player) {
        PlayerQuestData data = QuestManager.get(player);
        // The personal tree uses only enabled upgrades, so toggled-off nodes lose their modifiers.
        applyTree(player, UpgradeTree.TREE, data.enabledUpgrades(), "upgrade/");
        applyTree(player, TeamTree.TREE, GroupManager.teamUnlocked(player), "team/");
        // This clamps health after bonuses are removed, for example 24 health with a new maximum
        // of 20 becomes 20.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void applyTree(ServerPlayer player, TreeLayout tree, List<String> unlocked,
                                  String modifierPath) {
        for (UpgradeNode node : tree.all()) {
            // The index goes into the modifier id so each bonus of a node gets its own modifier.
            for (int i = 0; i < node.attributes().size(); i++) {
                UpgradeNode.Bonus bonus = node.attributes().get(i);
                AttributeInstance instance = player.getAttribute(bonus.attribute());
                // Attributes the player does not have are skipped.
                if (instance == null) {
                    continue;
                }
                // For example, guardian's toughness bonus gets the path "team/guardian/1". The
                // prefix keeps ids from the two trees apart.
                Identifier id = Dranoto.id(modifierPath + node.id() + "/" + i);
                if (unlocked.contains(node.id())) {
                    // Transient modifiers are not saved with the player, so applyEffects has to
                    // run again to restore them.
                    instance.addOrUpdateTransientModifier(new AttributeModifier(id, bonus.amount(), bonus.operation()));
                } else {
                    // Nodes that are not owned or are toggled off have their modifier removed, so
                    // lost upgrades stop applying.
                    instance.removeModifier(id);
                }
            }
        }
    }

    private UpgradeManager() {}
}
