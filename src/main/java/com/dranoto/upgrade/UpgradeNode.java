package com.dranoto.upgrade;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * An upgrade tree node positioned in tree coordinates ((0,0) is the center).
 * A node can be bought once any of its {@code parents} is owned, or all of them
 * when {@code requireAll} is set; center and category boxes are never bought.
 */
public record UpgradeNode(
        String id,
        UpgradeNode.Kind kind,
        int x,
        int y,
        int color,
        String icon,
        int cost,
        List<String> parents,
        List<UpgradeNode.Bonus> attributes,
        UpgradeNode.Perk perk,
        int perkAmount,
        boolean requireAll
) {
    /** The convenience constructor uses the any-parent rule. */
    public UpgradeNode(String id, Kind kind, int x, int y, int color, String icon, int cost,
                       List<String> parents, List<Bonus> attributes, Perk perk, int perkAmount) {
        // Uses the any-parent rule: requireAll is false.
        this(id, kind, x, y, color, icon, cost, parents, attributes, perk, perkAmount, false);
    }

    public enum Kind {
        CENTER, CATEGORY, MAJOR, MINOR
    }

    /**
     * NONE, with perkAmount 0, marks nodes that only give attribute bonuses.
     */
    public enum Perk {
        NONE,
        AREA_MINING, BUILD_LINE, BUILD_SQUARE, BUILD_FILL, AIR_PLACE, THRIFTY,
        MOB_LOOT, CHEST_LOOT,
        TEAM_REGEN, WELL_FED, MENDING_AURA, SECOND_WIND, FIRE_GUARD,
        TEAM_HOME, RALLY, SWIFT_MOUNTS, STASH, FAST_TRAVEL,
        COIN_BONUS, EXTRA_OFFER, EXTRA_SLOT, REROLL, TREASURY_BOOST,
        LIFE_SHARING
    }

    /**
     * One attribute modifier; applyTree turns each into a transient modifier keyed by node id and
     * index.
     */
    public record Bonus(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {}

    /** Center and category boxes are never bought. */
    public boolean isBox() {
        return kind == Kind.CENTER || kind == Kind.CATEGORY;
    }

    /**
     * Picks the louder sound when a node is bought.
     */
    public boolean major() {
        return kind == Kind.MAJOR;
    }

    public String translationKey() {
        // toggle builds this same key by hand, so both must stay in step.
        return "dranoto.upgrade." + id;
    }
}
