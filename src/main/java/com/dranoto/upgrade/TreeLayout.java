package com.dranoto.upgrade;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.jspecify.annotations.Nullable;

/**
 * A node graph built in tree coordinates: {@link #branch} places a category box and
 * its upgrade chain radiating outward from the center. Links run from parent to child;
 * {@link #bridge} adds a final node tying several branches together, requiring all of
 * its parents.
 */
public final class TreeLayout {

    public static final String CENTER = "center";

    /**
     * Distance of a category box from the center, in tree coordinates.
     */
    private static final int CATEGORY_RADIUS = 130;
    /**
     * Outward distance of each chain step: inner pair, keystone, fork pair, final keystone.
     */
    private static final int[] STEP_RADIUS = {195, 250, 310, 370, 435};
    /**
     * The two fork nodes sit this far either side of the branch line, 68 apart.
     */
    private static final int FORK_OFFSET = 34;

    public record Upgrade(String id, String icon, int cost, List<UpgradeNode.Bonus> bonuses,
                          UpgradeNode.Perk perk, int perkAmount) {}

    /**
     * Insertion order is kept, so all() gives the center first, then each branch in the order it
     * was added.
     */
    private final Map<String, UpgradeNode> nodes = new LinkedHashMap<>();
    private final String centerId;

    public TreeLayout(String centerId, int centerColor) {
        this.centerId = centerId;
        add(new UpgradeNode(centerId, UpgradeNode.Kind.CENTER, 0, 0, centerColor,
                "", 0, List.of(), List.of(), UpgradeNode.Perk.NONE, 0));
    }

    public static Upgrade attr(String id, String icon, int cost, Holder<Attribute> attribute,
                               double amount, AttributeModifier.Operation operation) {
        return new Upgrade(id, icon, cost, List.of(new UpgradeNode.Bonus(attribute, amount, operation)),
                UpgradeNode.Perk.NONE, 0);
    }

    public static Upgrade attrs(String id, String icon, int cost, UpgradeNode.Bonus... bonuses) {
        return new Upgrade(id, icon, cost, List.of(bonuses), UpgradeNode.Perk.NONE, 0);
    }

    public static Upgrade perk(String id, String icon, int cost, UpgradeNode.Perk perk,
                               int amount, UpgradeNode.Bonus... bonuses) {
        return new Upgrade(id, icon, cost, List.of(bonuses), perk, amount);
    }

    public static UpgradeNode.Bonus bonus(Holder<Attribute> attribute, double amount,
                                          AttributeModifier.Operation operation) {
        return new UpgradeNode.Bonus(attribute, amount, operation);
    }

    /**
     * Adds a branch: a category box fanning outward at {@code angleDegrees}, an inner
     * pair, a major keystone, then a fork resolving into one more keystone.
     *
     * @return the id of the branch's terminal (a valid bridge parent)
     */
    public String branch(String category, float angleDegrees, int color,
                         Upgrade i1, Upgrade i2, Upgrade m1, Upgrade f1, Upgrade f2, Upgrade m2) {
        // (fx, fy) points outward along the branch; (rx, ry) is that turned 90 degrees. At angle 0
        // the category lands at (130, 0) and the fork at (370, -34) and (370, 34).
        float rad = angleDegrees * Mth.DEG_TO_RAD;
        float fx = Mth.cos(rad);
        float fy = Mth.sin(rad);
        float rx = -fy;
        float ry = fx;

        // The category's parent is the center, and a box always counts as owned, so the first
        // inner node can be bought from the start.
        add(new UpgradeNode(category, UpgradeNode.Kind.CATEGORY,
                Math.round(fx * CATEGORY_RADIUS), Math.round(fy * CATEGORY_RADIUS),
                color, "", 0, List.of(centerId), List.of(), UpgradeNode.Perk.NONE, 0));

        place(i1, UpgradeNode.Kind.MINOR, fx, fy, STEP_RADIUS[0], 0, rx, ry, List.of(category));
        place(i2, UpgradeNode.Kind.MINOR, fx, fy, STEP_RADIUS[1], 0, rx, ry, List.of(i1.id()));
        place(m1, UpgradeNode.Kind.MAJOR, fx, fy, STEP_RADIUS[2], 0, rx, ry, List.of(i2.id()));
        place(f1, UpgradeNode.Kind.MINOR, fx, fy, STEP_RADIUS[3], -FORK_OFFSET, rx, ry, List.of(m1.id()));
        place(f2, UpgradeNode.Kind.MINOR, fx, fy, STEP_RADIUS[3], FORK_OFFSET, rx, ry, List.of(m1.id()));
        // Uses the any-parent rule, so the final keystone needs only one of the two fork nodes.
        place(m2, UpgradeNode.Kind.MAJOR, fx, fy, STEP_RADIUS[4], 0, rx, ry, List.of(f1.id(), f2.id()));
        return m2.id();
    }

    /** A cross-branch final upgrade that requires all of the given branch terminals. */
    public void bridge(Upgrade upgrade, int x, int y, List<String> parents) {
        // The only place requireAll is true: every parent must be owned. Its position is given
        // directly, not worked out from an angle.
        add(new UpgradeNode(upgrade.id(), UpgradeNode.Kind.MAJOR, x, y, 0,
                upgrade.icon(), upgrade.cost(), parents, upgrade.bonuses(),
                upgrade.perk(), upgrade.perkAmount(), true));
    }

    private void place(Upgrade u, UpgradeNode.Kind kind, float fx, float fy,
                       int radius, int perp, float rx, float ry, List<String> parents) {
        int nx = Math.round(fx * radius + rx * perp);
        int ny = Math.round(fy * radius + ry * perp);
        add(new UpgradeNode(u.id(), kind, nx, ny, 0, u.icon(), u.cost(), parents,
                u.bonuses(), u.perk(), u.perkAmount()));
    }

    private void add(UpgradeNode node) {
        // A second node with the same id replaces the first but keeps its place in the order.
        nodes.put(node.id(), node);
    }

    public Iterable<UpgradeNode> all() {
        return nodes.values();
    }

    public @Nullable UpgradeNode get(String id) {
        return nodes.get(id);
    }

    /** True if {@code id} is unlocked, or is a center or category box (always owned). */
    public boolean isOwned(String id, List<String> unlocked) {
        UpgradeNode node = nodes.get(id);
        // Read as (known box) or (listed in unlocked), so an id not in the map still counts as
        // owned if it is in unlocked.
        return node != null && node.isBox() || unlocked.contains(id);
    }

    /** True if {@code node} can be bought now: a real node, not owned, prerequisites met. */
    public boolean isAvailable(UpgradeNode node, List<String> unlocked) {
        if (node.isBox() || isOwned(node.id(), unlocked)) {
            return false;
        }
        // With no parents, allMatch is true and anyMatch is false.
        return node.requireAll()
                ? node.parents().stream().allMatch(p -> isOwned(p, unlocked))
                : node.parents().stream().anyMatch(p -> isOwned(p, unlocked));
    }

    /**
     * Adds every matching unlocked node; an id listed twice counts twice, and unknown ids are
     * ignored.
     */
    public int perkTotal(UpgradeNode.Perk perk, List<String> unlocked) {
        int total = 0;
        for (String id : unlocked) {
            UpgradeNode node = nodes.get(id);
            if (node != null && node.perk() == perk) {
                total += node.perkAmount();
            }
        }
        return total;
    }

    /** Highest {@code perkAmount} among unlocked nodes providing {@code perk} — for tiered capabilities. */
    public int perkMax(UpgradeNode.Perk perk, List<String> unlocked) {
        // Starts at 0, so no matching node gives 0, and a negative amount can never be the result.
        int max = 0;
        for (String id : unlocked) {
            UpgradeNode node = nodes.get(id);
            if (node != null && node.perk() == perk) {
                max = Math.max(max, node.perkAmount());
            }
        }
        return max;
    }

    public boolean has(UpgradeNode.Perk perk, List<String> unlocked) {
        // True only if some matching node has a positive amount.
        return perkMax(perk, unlocked) > 0;
    }
}
