/*
 * Holds one player's quest-board state as an immutable record: coins, lifetime earnings, active
 * quests and daily offers, story progress, purchased and disabled upgrades, build mode and
 * finished side quests. Each mutator builds a new record with one or a few fields replaced, so
 * callers must keep the returned value. The codec treats every field as optional, with defaults
 * matching EMPTY, so partial saved data still loads. Effective upgrades are the unlocked ones
 * minus the disabled ones, and the active-slot limit adds the team's unlocked perks.
 */
package com.dranoto.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.UpgradeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

// All of one player's quest-board state. The record is immutable; mutations
// return a copy.
public record PlayerQuestData(
        long coins,
        long earned,
        List<Quest> active,
        List<Quest> offers,
        long offersDay,
        int storyStep,
        int completed,
        List<String> unlocked,
        String buildMode,
        List<String> sideDone,
        List<String> disabled
) {

    /**
     * Active-quest slots available before any team perks.
     */
    public static final int BASE_ACTIVE = 3;

    /**
     * Starting state: no coins or quests, offersDay -1 as no recorded day, and NORMAL build mode,
     * matching the codec's defaults.
     */
    public static final PlayerQuestData EMPTY = new PlayerQuestData(
            0, 0, List.of(), List.of(), -1, 0, 0, List.of(), "NORMAL", List.of(), List.of());

    public static final Codec<PlayerQuestData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("coins", 0L).forGetter(PlayerQuestData::coins),
            Codec.LONG.optionalFieldOf("earned", 0L).forGetter(PlayerQuestData::earned),
            Quest.CODEC.listOf().optionalFieldOf("active", List.of()).forGetter(PlayerQuestData::active),
            Quest.CODEC.listOf().optionalFieldOf("offers", List.of()).forGetter(PlayerQuestData::offers),
            Codec.LONG.optionalFieldOf("offers_day", -1L).forGetter(PlayerQuestData::offersDay),
            Codec.INT.optionalFieldOf("story_step", 0).forGetter(PlayerQuestData::storyStep),
            Codec.INT.optionalFieldOf("completed", 0).forGetter(PlayerQuestData::completed),
            Codec.STRING.listOf().optionalFieldOf("unlocked", List.of()).forGetter(PlayerQuestData::unlocked),
            Codec.STRING.optionalFieldOf("build_mode", "NORMAL").forGetter(PlayerQuestData::buildMode),
            Codec.STRING.listOf().optionalFieldOf("side_done", List.of()).forGetter(PlayerQuestData::sideDone),
            Codec.STRING.listOf().optionalFieldOf("disabled", List.of()).forGetter(PlayerQuestData::disabled)
    ).apply(i, PlayerQuestData::new));

    // Active-quest slots: base plus the team's Extra Slot perks.
    public static int maxActive(List<String> teamUnlocked) {
        // For example, if perkTotal returns 2 for the team's unlocks, the limit is 3 + 2 = 5.
        return BASE_ACTIVE + TeamTree.TREE.perkTotal(UpgradeNode.Perk.EXTRA_SLOT, teamUnlocked);
    }

    // Effective upgrades = purchased minus disabled.
    public List<String> enabledUpgrades() {
        // Returns the stored list itself when nothing is disabled; otherwise it returns a new
        // unmodifiable filtered list.
        if (disabled.isEmpty()) return unlocked;
        return unlocked.stream().filter(s -> !disabled.contains(s)).toList();
    }

    public boolean isDisabled(String upgradeId) {
        // Disabled ids may include upgrades that are not unlocked; only enabledUpgrades intersects
        // the two lists.
        return disabled.contains(upgradeId);
    }

    // Toggle an upgrade between enabled and disabled.
    public PlayerQuestData toggle(String upgradeId) {
        List<String> d = new ArrayList<>(disabled);
        // remove returns false when the id was not disabled, so the id is added instead; one call
        // flips the state.
        if (!d.remove(upgradeId)) d.add(upgradeId);
        return new PlayerQuestData(coins, earned, active, offers, offersDay, storyStep,
                completed, unlocked, buildMode, sideDone, List.copyOf(d));
    }

    // Record a side quest as done.
    public PlayerQuestData withSideDone(String sideId) {
        List<String> s = new ArrayList<>(sideDone);
        // No duplicate check is made, so recording the same side id twice stores it twice.
        s.add(sideId);
        return new PlayerQuestData(coins, earned, active, offers, offersDay, storyStep,
                completed, unlocked, buildMode, List.copyOf(s), disabled);
    }

    public PlayerQuestData withBuildMode(String mode) {
        return new PlayerQuestData(coins, earned, active, offers, offersDay, storyStep,
                completed, unlocked, mode, sideDone, disabled);
    }

    public boolean has(String upgradeId) {
        // Checks purchase only; a disabled upgrade still counts here, unlike in enabledUpgrades.
        return unlocked.contains(upgradeId);
    }

    // --- immutable mutators ---

    public PlayerQuestData withCoins(long coins) {
        return new PlayerQuestData(coins, earned, active, offers, offersDay, storyStep,
                completed, unlocked, buildMode, sideDone, disabled);
    }

    /**
     * Replaces the whole offer list and stamps it with the given day; List.copyOf keeps later
     * changes to the caller's list out of the record.
     */
    public PlayerQuestData withOffers(List<Quest> offers, long day) {
        return new PlayerQuestData(coins, earned, active, List.copyOf(offers), day, storyStep,
                completed, unlocked, buildMode, sideDone, disabled);
    }

    public PlayerQuestData withActive(List<Quest> active) {
        return new PlayerQuestData(coins, earned, List.copyOf(active), offers, offersDay, storyStep,
                completed, unlocked, buildMode, sideDone, disabled);
    }

    public PlayerQuestData withStoryStep(int step) {
        return new PlayerQuestData(coins, earned, active, offers, offersDay, step,
                completed, unlocked, buildMode, sideDone, disabled);
    }

    /**
     * The cost is subtracted without a balance check, so callers must confirm coins >= cost first;
     * for example, 50 coins and a cost of 30 leaves 20.
     */
    public PlayerQuestData unlock(String upgradeId, int cost) {
        List<String> u = new ArrayList<>(unlocked);
        u.add(upgradeId);
        return new PlayerQuestData(coins - cost, earned, active, offers, offersDay, storyStep,
                completed, List.copyOf(u), buildMode, sideDone, disabled);
    }

    /**
     * Removes every active quest with the same id, adds the payout to both coins and lifetime
     * earnings, and counts one completion; for example, coins 10, earned 40 and payout 25 give 35
     * and 65.
     */
    public PlayerQuestData claim(Quest quest, int payout) {
        List<Quest> a = new ArrayList<>(active);
        a.removeIf(q -> q.id().equals(quest.id()));
        return new PlayerQuestData(coins + payout, earned + payout, List.copyOf(a), offers, offersDay,
                storyStep, completed + 1, unlocked, buildMode, sideDone, disabled);
    }

    /**
     * Applies op to each active quest and stores the result through withActive, which copies the
     * list.
     */
    public PlayerQuestData mapActive(UnaryOperator<Quest> op) {
        return withActive(active.stream().map(op).toList());
    }

    /**
     * Returns the first active quest with this id, or null when none matches.
     */
    public Quest findActive(String id) {
        return active.stream().filter(q -> q.id().equals(id)).findFirst().orElse(null);
    }
}
