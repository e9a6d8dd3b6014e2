// Stand-in for Minecraft's StructureStart: a found structure, or none.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;

public record StructureStart(Holder<Structure> structure) {
    public static final StructureStart INVALID_START = new StructureStart(null);

    public boolean isValid() {
        return structure != null;
    }
}
