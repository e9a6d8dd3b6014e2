package com.dranoto.build;

/**
 * The builder modes.
 *
 * <p>The size (how far a line reaches, how big a wall or floor is) is not a property of the mode:
 * it comes from the player's upgrades (see {@link BuildLimits}).
 */
public enum BuildMode {
    /** Normal single placement. */
    NORMAL,
    /** Place extra blocks in a straight line along the clicked face (Line upgrades). */
    LINE,
    /** A vertical wall of the bought square size, facing the player. */
    WALL,
    /** A horizontal floor of the bought square size, centered on the placed block. */
    FLOOR,
    /** First placement sets a corner, second fills the box between them. */
    FILL;

    public String translationKey() {
        // FILL gives "dranoto.build.fill".
        return "dranoto.build." + name().toLowerCase();
    }

    /**
     * Only exact uppercase constant names match. Null or unknown names give NORMAL.
     */
    public static BuildMode byName(String name) {
        for (BuildMode mode : values()) {
            if (mode.name().equals(name)) return mode;
        }
        return NORMAL;
    }
}
