// Stand-in for Minecraft's StructureManager: the structure pieces placed in a level, as boxes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private record Piece(Holder<Structure> structure, BlockPos min, BlockPos max) {}

    private final List<Piece> pieces = new ArrayList<>();

    public void addPiece(Holder<Structure> structure, BlockPos a, BlockPos b) {
        pieces.add(new Piece(structure,
                new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())),
                new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()))));
    }

    /**
     * Builds a new start holding only the structure of the first matching added box; the game
     * returns the generated start with its pieces.
     */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> filter) {
        for (Piece p : pieces) {
            boolean inside = pos.getX() >= p.min.getX() && pos.getX() <= p.max.getX()
                    && pos.getY() >= p.min.getY() && pos.getY() <= p.max.getY()
                    && pos.getZ() >= p.min.getZ() && pos.getZ() <= p.max.getZ();
            if (inside && filter.test(p.structure)) return new StructureStart(p.structure);
        }
        return StructureStart.INVALID_START;
    }
}
