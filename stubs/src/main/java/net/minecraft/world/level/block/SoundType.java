// Stand-in for Minecraft's SoundType: the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only the place sound, unlike the game's full SoundType.
 */
public record SoundType(SoundEvent getPlaceSound) {
    public static final SoundType STONE = of("block.stone.place");
    public static final SoundType WOOD = of("block.wood.place");

    private static SoundType of(String id) {
        return new SoundType(new SoundEvent(Identifier.withDefaultNamespace(id)));
    }
}
