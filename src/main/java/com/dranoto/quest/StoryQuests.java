/*
 * Defines the story as an ordered list of steps and turns a 0-based step index into its Quest on
 * demand. List order is the story order. Inserting or removing a step shifts the ids and lang keys
 * of every later step. count gives the valid index range for create.
 */
package com.dranoto.quest;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The linear main story: 15 fixed steps. Each step's identifier is
 * "story-N".
 */
public final class StoryQuests {
    /**
     * tag is passed straight into the Quest. The steps with tag set name minecraft:logs and
     * minecraft:beds, which are item tag ids rather than single items. amount is the goal count,
     * or the number of distinct items for HAVE_ALL.
     */
    private record Step(QuestType type, boolean tag, List<String> targets,
                        String icon, int amount, int reward) {
    }

    /**
     * Targets are full namespaced ids, unlike the bare paths in QuestPool.
     */
    private static final List<Step> STEPS = List.of(
            new Step(QuestType.HAVE, true, List.of("minecraft:logs"),
                    "minecraft:oak_log", 5, 10),
            new Step(QuestType.HAVE, false, List.of("minecraft:cobblestone"),
                    "minecraft:cobblestone", 15, 15),
            new Step(QuestType.CRAFT, false, List.of(
                    "minecraft:stone_pickaxe", "minecraft:stone_axe", "minecraft:stone_shovel",
                    "minecraft:stone_hoe", "minecraft:stone_sword", "minecraft:stone_spear"),
                    "minecraft:stone_pickaxe", 3, 20),
            new Step(QuestType.CRAFT, false, List.of("minecraft:iron_ingot"),
                    "minecraft:raw_iron", 3, 25),
            new Step(QuestType.CRAFT, true, List.of("minecraft:beds"),
                    "minecraft:red_bed", 1, 25),
            new Step(QuestType.PLANT, false, List.of(
                    "minecraft:wheat_seeds", "minecraft:beetroot_seeds", "minecraft:melon_seeds",
                    "minecraft:pumpkin_seeds", "minecraft:torchflower_seeds", "minecraft:pitcher_pod",
                    "minecraft:carrot", "minecraft:potato"),
                    "minecraft:wheat_seeds", 5, 25),
            new Step(QuestType.KILL, false, List.of("dranoto:hostile"),
                    "minecraft:stone_sword", 5, 40),
            new Step(QuestType.HAVE_ALL, false, List.of(
                    "minecraft:gold_ingot", "minecraft:redstone", "minecraft:lapis_lazuli", "minecraft:diamond"),
                    "minecraft:diamond", 4, 60),
            new Step(QuestType.CRAFT, false, List.of("minecraft:diamond_pickaxe"),
                    "minecraft:diamond_pickaxe", 1, 50),
            new Step(QuestType.STAT, false, List.of("minecraft:enchant_item"),
                    "minecraft:enchanting_table", 1, 60),
            new Step(QuestType.ADVANCEMENT, false, List.of("minecraft:story/enter_the_nether"),
                    "minecraft:obsidian", 1, 80),
            new Step(QuestType.HAVE, false, List.of("minecraft:ender_eye"),
                    "minecraft:ender_eye", 12, 100),
            new Step(QuestType.ADVANCEMENT, false, List.of("minecraft:story/follow_ender_eye"),
                    "minecraft:end_portal_frame", 1, 120),
            new Step(QuestType.ADVANCEMENT, false, List.of("minecraft:end/kill_dragon"),
                    "minecraft:dragon_head", 1, 300),
            // 10000 cm flown with an elytra.
            new Step(QuestType.STAT, false, List.of("minecraft:aviate_one_cm"),
                    "minecraft:elytra", 10000, 200)
    );

    /**
     * Equals the number of steps, so valid indices run from 0 to count() - 1.
     */
    public static int count() {
        return STEPS.size();
    }

    /** The quest of step {@code step} (0-based), or null when out of range. */
    public static @Nullable Quest create(int step) {
        // Out-of-range indices, including negative ones, return null rather than throwing.
        if (step < 0 || step >= STEPS.size()) {
            return null;
        }
        Step s = STEPS.get(step);
        // Parsed as full ids, so "dranoto:hostile" keeps its own namespace.
        List<Identifier> targets = s.targets().stream().map(Identifier::parse).toList();
        // The id is 0-based and the lang key 1-based: step 0 gives "story-0" and
        // dranoto.story.1. Reward 10 gives an extra value of 2.
        return new Quest("story-" + step, s.type(), targets, s.tag(), "",
                "dranoto.story." + (step + 1), s.icon(), s.amount(), s.reward(), Math.max(1, s.reward() / 4), Difficulty.STORY, 0, 0);
    }

    private StoryQuests() {
    }
}
