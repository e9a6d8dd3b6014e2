/*
 * Defines one fixed upgrade tree and exposes it through static methods that each pass straight to
 * the shared TREE instance of TreeLayout. The static block fills TREE when the class first loads,
 * so any call to all, get or the ownership and perk queries sees all five branches already in
 * place. Callers keep the player's unlocked node ids in their own list and pass that list to each
 * query, so this class holds no per-player state. TOGGLEABLE is a separate id set that none of the
 * methods here read.
 */
package com.dranoto.upgrade;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The static upgrade tree, built with {@link TreeLayout}: five branches
 * (building, fighting, mining, movement and luck) spread out from the center
 * node, each holding perk and attribute upgrades with their coin costs.
 *
 * @see TreeLayout
 * @see UpgradeNode
 */
public final class UpgradeTree {

    /** Id of the center node of the tree. */
    public static final String CENTER = "center";

    /** Every node, branch by branch, rooted at the center node. */
    public static final TreeLayout TREE = new TreeLayout(CENTER, 0x7092BE);

    static {
        // Branch angles step by 72 degrees (-90, -18, 54, 126, 198), which splits the full circle
        // evenly among the five branches. TREE is declared above this block so its initializer
        // runs first; Java rejects reading it here otherwise. Across each branch the costs are 40,
        // 80, 200, 300, 300 and 600, so 1520 coins per branch and 7600 for all five.
        TREE.branch("building", -90f, 0xC8BFE7,
                TreeLayout.perk("builders_kit", "minecraft:oak_planks", 40, UpgradeNode.Perk.BUILD_LINE, 5),
                TreeLayout.perk("air_placer", "minecraft:feather", 80, UpgradeNode.Perk.AIR_PLACE, 1),
                TreeLayout.perk("mason", "minecraft:bricks", 200, UpgradeNode.Perk.BUILD_SQUARE, 3),
                TreeLayout.perk("thrifty", "minecraft:chest", 300, UpgradeNode.Perk.THRIFTY, 15),
                TreeLayout.attr("long_arm", "minecraft:stick", 300, Attributes.BLOCK_INTERACTION_RANGE, 2.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("master_builder", "minecraft:beacon", 600, UpgradeNode.Perk.BUILD_FILL, 64));
        // Every fighting node is an attribute bonus, and berserker uses attrs with two bonus
        // entries so one purchase raises both damage and speed. ADD_VALUE damage sums to 1 + 2 + 1
        // + 3 = 7 across the branch, while the ADD_MULTIPLIED_BASE speed values scale the base:
        // with a base of 4.0, 0.10 adds 0.4.
        TREE.branch("fighting", -18f, 0xFFAEC9,
                TreeLayout.attr("sharp_edge", "minecraft:iron_sword", 40, Attributes.ATTACK_DAMAGE, 1.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("quick_strikes", "minecraft:feather", 80, Attributes.ATTACK_SPEED, 0.10, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("warrior", "minecraft:diamond_sword", 200, Attributes.ATTACK_DAMAGE, 2.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("swift_blade", "minecraft:golden_sword", 300, Attributes.ATTACK_SPEED, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("brute", "minecraft:iron_axe", 300, Attributes.ATTACK_DAMAGE, 1.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attrs("berserker", "minecraft:netherite_sword", 600,
                        TreeLayout.bonus(Attributes.ATTACK_DAMAGE, 3.0, AttributeModifier.Operation.ADD_VALUE),
                        TreeLayout.bonus(Attributes.ATTACK_SPEED, 0.10, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)));
        // AREA_MINING is granted twice, with 1 from tunnel_digger and 2 from excavator, and both
        // ids are in TOGGLEABLE. The three break-speed multipliers add up to 0.15 + 0.15 + 0.25 =
        // 0.55 times the base speed.
        TREE.branch("mining", 54f, 0xC3C3C3,
                TreeLayout.attr("quick_hands", "minecraft:iron_pickaxe", 40, Attributes.BLOCK_BREAK_SPEED, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("efficient", "minecraft:golden_pickaxe", 80, Attributes.BLOCK_BREAK_SPEED, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.perk("tunnel_digger", "minecraft:rail", 200, UpgradeNode.Perk.AREA_MINING, 1),
                TreeLayout.attr("miners_instinct", "minecraft:diamond_pickaxe", 300, Attributes.BLOCK_BREAK_SPEED, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("aquatic_digger", "minecraft:prismarine_shard", 300, Attributes.SUBMERGED_MINING_SPEED, 0.60, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("excavator", "minecraft:netherite_pickaxe", 600, UpgradeNode.Perk.AREA_MINING, 2));
        // Jump strength gains are flat ADD_VALUE amounts that reach 0.08 + 0.10 + 0.06 = 0.24 with
        // the whole branch. Movement speed multipliers sum to 0.05 + 0.10 + 0.10 = 0.25 of the
        // base speed. The final node, swift, is toggleable.
        TREE.branch("movement", 126f, 0x00A2E8,
                TreeLayout.attr("light_feet", "minecraft:leather_boots", 40, Attributes.MOVEMENT_SPEED, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("spring_step", "minecraft:slime_ball", 80, Attributes.JUMP_STRENGTH, 0.08, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("wind_runner", "minecraft:sugar", 200, Attributes.MOVEMENT_SPEED, 0.10, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                TreeLayout.attr("high_jump", "minecraft:rabbit_foot", 300, Attributes.JUMP_STRENGTH, 0.10, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("soft_landing", "minecraft:white_wool", 300, Attributes.SAFE_FALL_DISTANCE, 4.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attrs("swift", "minecraft:feather", 600,
                        TreeLayout.bonus(Attributes.MOVEMENT_SPEED, 0.10, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                        TreeLayout.bonus(Attributes.JUMP_STRENGTH, 0.06, AttributeModifier.Operation.ADD_VALUE)));
        // MOB_LOOT appears twice, at 10 and 15, and CHEST_LOOT appears twice, at 15 and 20. A
        // perk's effect therefore depends on several nodes, so callers read it through perkTotal
        // or perkMax rather than from a single node. Flat luck reaches 1 + 2 = 3.
        TREE.branch("luck", 198f, 0xFFC90E,
                TreeLayout.attr("lucky_charm", "minecraft:emerald", 40, Attributes.LUCK, 1.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("scavenger", "minecraft:bone", 80, UpgradeNode.Perk.MOB_LOOT, 10),
                TreeLayout.perk("treasure_hunter", "minecraft:chest", 200, UpgradeNode.Perk.CHEST_LOOT, 15),
                TreeLayout.perk("looter", "minecraft:rotten_flesh", 300, UpgradeNode.Perk.MOB_LOOT, 15),
                TreeLayout.attr("gambler", "minecraft:lily_pad", 300, Attributes.LUCK, 2.0, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("fortunes_favor", "minecraft:nether_star", 600, UpgradeNode.Perk.CHEST_LOOT, 20));
    }

    /** Upgrades the player can switch on and off. */
    public static final Set<String> TOGGLEABLE =
            Set.of("tunnel_digger", "excavator", "swift");

    /**
     * Because this is a static member, the first call loads the class and runs the static block,
     * so the branches are filled before TREE is read. The iteration order comes from TreeLayout.
     */
    public static Iterable<UpgradeNode> all() {
        return TREE.all();
    }

    /**
     * Looks a node up by its id string, such as CENTER or a name given in the static block. What
     * comes back for an unknown id is up to TreeLayout.get.
     */
    public static UpgradeNode get(String id) {
        return TREE.get(id);
    }

    /**
     * The unlocked list holds node ids, and this class passes it on without checking or copying
     * it.
     */
    public static boolean isOwned(String id, List<String> unlocked) {
        return TREE.isOwned(id, unlocked);
    }

    /**
     * Unlike isOwned, this method takes the node itself rather than its id, so callers usually
     * pair it with get or all.
     */
    public static boolean isAvailable(UpgradeNode node, List<String> unlocked) {
        return TREE.isAvailable(node, unlocked);
    }

    /**
     * Combines the amounts of one perk across the unlocked nodes, for example MOB_LOOT from
     * scavenger and looter.
     */
    public static int perkTotal(UpgradeNode.Perk perk, List<String> unlocked) {
        return TREE.perkTotal(perk, unlocked);
    }

    /**
     * Reads the same unlocked nodes as perkTotal, but leaves the combining rule to
     * TreeLayout.perkMax.
     */
    public static int perkMax(UpgradeNode.Perk perk, List<String> unlocked) {
        return TREE.perkMax(perk, unlocked);
    }

    /**
     * The constructor is private, so the class cannot be instantiated and only its static members
     * are used.
     */
    private UpgradeTree() {
    }
}
