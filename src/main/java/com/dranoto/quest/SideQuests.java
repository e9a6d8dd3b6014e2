/*
 * Builds the fixed list of side quests. Each entry gets the id "side-" plus its key, a lang key
 * "dranoto.side." plus the same key, and a full namespaced target and icon.
 */
package com.dranoto.quest;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Optional side quests with fixed identifiers.
 */
public final class SideQuests {
    /**
     * target and icon are full ids parsed as written, not bare paths.
     */
    private record Side(String id, QuestType type, String target, String icon, int amount, int reward) {
    }

    private static final List<Side> SIDES = List.of(
            new Side("trade", QuestType.STAT, "minecraft:traded_with_villager",
                    "minecraft:emerald", 1, 30),
            new Side("anger_piglins", QuestType.SPECIAL, "dranoto:anger_piglins",
                    "minecraft:gold_ingot", 1, 80),
            new Side("ten_foods", QuestType.DISTINCT_FOOD, "dranoto:food",
                    "minecraft:cooked_beef", 10, 50),
            new Side("start_raid", QuestType.STAT, "minecraft:raid_trigger",
                    "minecraft:ominous_bottle", 1, 60),
            new Side("win_raid", QuestType.STAT, "minecraft:raid_win",
                    "minecraft:totem_of_undying", 1, 150));

    /** The side quests, with deterministic identifiers. */
    public static List<Quest> all() {
        // New Quest objects are built on every call, but ids stay the same, so "side-trade" is the
        // same id each time. A reward of 30 gives a quarter value of 7.
        return SIDES.stream()
                .map(s -> new Quest("side-" + s.id(), s.type(), List.of(Identifier.parse(s.target())),
                        false, "", "dranoto.side." + s.id(),
                        s.icon(), s.amount(), s.reward(), Math.max(1, s.reward() / 4), Difficulty.SIDE, 0, 0))
                .toList();
    }

    private SideQuests() {
    }
}
