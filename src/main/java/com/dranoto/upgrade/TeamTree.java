/*
 * Builds the team upgrade tree once, in a static initializer, by adding four branches and one
 * bridge node to a TreeLayout. Each branch call takes six upgrades in the order: inner pair,
 * keystone, fork pair, final keystone. All ids share one map in TreeLayout, so a repeated id would
 * replace the earlier node. The finished layout is read through TREE, and coinBonusPercent adds up
 * the coin bonus from it.
 */
package com.dranoto.upgrade;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The shared team upgrade tree. */
public final class TeamTree {

    /**
     * This is assigned only after every branch and the bridge have been added, so readers always
     * see the full layout.
     */
    public static final TreeLayout TREE;

    static {
        // The center id differs from TreeLayout.CENTER, and each category box lists this id as its
        // parent.
        TreeLayout t = new TreeLayout("team_center", 0xC3C3C3);

        // branch returns the id of its last upgrade, here "second_wind", which is kept as a bridge
        // parent. Hardy and vigor both add max health, so owning both adds 2 + 4 = 6.
        String health = t.branch("health", -125, 0xEFE4B0,
                TreeLayout.attr("hardy", "minecraft:apple", 30, Attributes.MAX_HEALTH, 2, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("together", "minecraft:glistering_melon_slice", 60, UpgradeNode.Perk.TEAM_REGEN, 1),
                TreeLayout.attr("vigor", "minecraft:golden_apple", 150, Attributes.MAX_HEALTH, 4, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("well_fed", "minecraft:bread", 220, UpgradeNode.Perk.WELL_FED, 1),
                TreeLayout.perk("mending_aura", "minecraft:ghast_tear", 220, UpgradeNode.Perk.MENDING_AURA, 1),
                TreeLayout.perk("second_wind", "minecraft:totem_of_undying", 450, UpgradeNode.Perk.SECOND_WIND, 1));

        // This returns "guardian" for the bridge. Armor adds up across padded, plated and
        // guardian: 1 + 2 + 1 = 4, plus 3 toughness from guardian.
        String defense = t.branch("defense", -55, 0x99D9EA,
                TreeLayout.attr("padded", "minecraft:leather_chestplate", 30, Attributes.ARMOR, 1, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("steady", "minecraft:anvil", 60, Attributes.KNOCKBACK_RESISTANCE, 0.1, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attr("plated", "minecraft:iron_chestplate", 150, Attributes.ARMOR, 2, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.perk("fire_guard", "minecraft:magma_cream", 220, UpgradeNode.Perk.FIRE_GUARD, 1),
                TreeLayout.attr("blast_guard", "minecraft:tnt", 220, Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 0.5, AttributeModifier.Operation.ADD_VALUE),
                TreeLayout.attrs("guardian", "minecraft:shield", 450,
                        TreeLayout.bonus(Attributes.ARMOR, 1, AttributeModifier.Operation.ADD_VALUE),
                        TreeLayout.bonus(Attributes.ARMOR_TOUGHNESS, 3, AttributeModifier.Operation.ADD_VALUE)));

        // The returned terminal is not kept because no bridge needs it. Swift_mounts and
        // long_rides share SWIFT_MOUNTS, so perkTotal gives 30 + 20 = 50, while perkMax gives 30.
        t.branch("transport", 145, 0xB97A57,
                TreeLayout.perk("team_home", "minecraft:red_bed", 30, UpgradeNode.Perk.TEAM_HOME, 1),
                TreeLayout.perk("rally", "minecraft:ender_pearl", 60, UpgradeNode.Perk.RALLY, 1),
                TreeLayout.perk("swift_mounts", "minecraft:saddle", 150, UpgradeNode.Perk.SWIFT_MOUNTS, 30),
                TreeLayout.perk("stash", "minecraft:ender_chest", 220, UpgradeNode.Perk.STASH, 1),
                TreeLayout.perk("long_rides", "minecraft:golden_horse_armor", 220, UpgradeNode.Perk.SWIFT_MOUNTS, 20),
                TreeLayout.perk("fast_travel", "minecraft:compass", 450, UpgradeNode.Perk.FAST_TRAVEL, 1));

        // COIN BOOST — the Golden Guild finishes this branch.
        t.branch("coin_boost", 35, 0x7092BE,
                TreeLayout.perk("bounty", "minecraft:gold_nugget", 30, UpgradeNode.Perk.COIN_BONUS, 10),
                TreeLayout.perk("busy_board", "dranoto:quest_board", 60, UpgradeNode.Perk.EXTRA_OFFER, 1),
                TreeLayout.perk("extra_slot", "minecraft:writable_book", 150, UpgradeNode.Perk.EXTRA_SLOT, 1),
                TreeLayout.perk("haggler", "minecraft:gold_ingot", 220, UpgradeNode.Perk.COIN_BONUS, 15),
                TreeLayout.perk("fresh_board", "minecraft:clock", 220, UpgradeNode.Perk.REROLL, 1),
                TreeLayout.perk("golden_guild", "minecraft:gold_block", 450, UpgradeNode.Perk.TREASURY_BOOST, 1));

        // Bridge — the capstone needs both the health and defense branches beneath it.
        t.bridge(TreeLayout.perk("life_sharing", "minecraft:heart_of_the_sea", 600, UpgradeNode.Perk.LIFE_SHARING, 1),
                                 0, -470, List.of(health, defense));
        // The bridge above needs both the health and defense terminals owned, because bridge sets
        // requireAll.
        TREE = t;
    }

    /** Total coin bonus percent: every COIN_BONUS node plus 25 for the Golden Guild. */
    public static int coinBonusPercent(List<String> unlocked) {
        // Golden_guild's own perk is TREASURY_BOOST, so its 25 comes only from the contains check.
        // For example, bounty (10), haggler (15) and golden_guild together give 25 + 25 = 50. Ids
        // not in the tree add nothing.
        return TREE.perkTotal(UpgradeNode.Perk.COIN_BONUS, unlocked)
                + (unlocked.contains("golden_guild") ? 25 : 0);
    }

    private TeamTree() {}
}
