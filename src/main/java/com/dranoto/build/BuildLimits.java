package com.dranoto.build;

import com.dranoto.upgrade.UpgradeNode;
import com.dranoto.upgrade.UpgradeTree;

import java.util.List;

/**
 * The effective build sizes, derived once from a player's bought nodes.
 *
 * <p>The two top upgrades are differentiated here:
 * <ul>
 *   <li><b>Mason</b> sets the line builder to 10.</li>
 *   <li><b>Master Builder</b> sets the line to 16, the wall and floor to 5x5, and adds 10 to
 *   Thrifty.</li>
 * </ul>
 */
public record BuildLimits(int line, int square, int fill, boolean air, int thrifty) {

    public static BuildLimits of(List<String> unlocked) {
        boolean mason = unlocked.contains("mason");
        boolean master = unlocked.contains("master_builder");

        // Any BUILD_LINE node unlocks the line. Its length is 5, 10 with mason or 16 with
        // master_builder.
        int line = UpgradeTree.perkMax(UpgradeNode.Perk.BUILD_LINE, unlocked) == 0 ? 0
                : master ? 16 : mason ? 10 : 5;
        // master_builder sets 5 regardless of bought BUILD_SQUARE sizes.
        int square = master ? 5 : UpgradeTree.perkMax(UpgradeNode.Perk.BUILD_SQUARE, unlocked);
        int fill = UpgradeTree.perkMax(UpgradeNode.Perk.BUILD_FILL, unlocked);
        // Thrifty sums across nodes; two 5% nodes plus master_builder give 20.
        int thrifty = UpgradeTree.perkTotal(UpgradeNode.Perk.THRIFTY, unlocked) + (master ? 10 : 0);
        boolean air = UpgradeTree.perkMax(UpgradeNode.Perk.AIR_PLACE, unlocked) > 0;
        return new BuildLimits(line, square, fill, air, thrifty);
    }

    /** Is there anything at all to show in the mode menu? */
    public boolean hasMenu() {
        // Only the line unlock is checked, so without it no mode is offered, even if other sizes
        // are bought.
        return line > 0;
    }

    /**
     * A size of 0 means the mode is not bought.
     */
    public boolean allows(BuildMode mode) {
        return switch (mode) {
            case NORMAL -> true;
            case LINE -> line > 0;
            case WALL, FLOOR -> square > 0;
            case FILL -> fill > 0;
        };
    }

    /** What the mode button says the size is, or an empty string for modes without one. */
    public String sizeLabel(BuildMode mode) {
        return switch (mode) {
            case LINE -> Integer.toString(line);
            case WALL, FLOOR -> square + "x" + square;
            case FILL -> Integer.toString(fill);
            case NORMAL -> "";
        };
    }
}
