package com.dranoto.quest;

import com.mojang.serialization.Codec;

public enum QuestType {
    KILL,
    MINE,
    CRAFT,
    FISH,
    /** Gather the items. */
    COLLECT,
    /** Hold the items in the inventory. */
    HAVE,
    /** Hold at least one of each item in the inventory. */
    HAVE_ALL,
    /** A vanilla stat reaches the goal. */
    STAT,
    /** Advancement completed. */
    ADVANCEMENT,
    /** Seeds or produce planted. */
    PLANT,
    /** Enter a biome. */
    EXPLORE,
    /** Eat different foods. */
    DISTINCT_FOOD,
    /** Special events tracked by the mod. */
    SPECIAL;

    /**
     * Stored by constant name. Renaming or removing a constant makes valueOf throw when older data
     * is decoded.
     */
    public static final Codec<QuestType> CODEC = Codec.STRING.xmap(QuestType::valueOf, Enum::name);

    /**
     * Whether progress for this quest type is read from vanilla stats.
     */
    public boolean usesStats() {
        // The other types (COLLECT, HAVE, HAVE_ALL, ADVANCEMENT, EXPLORE, DISTINCT_FOOD, SPECIAL)
        // are not counted from stats.
        return this == KILL || this == MINE || this == CRAFT
                || this == FISH || this == PLANT || this == STAT;
    }
}
