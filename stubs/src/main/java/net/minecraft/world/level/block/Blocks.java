// Stand-in for Minecraft's Blocks: the vanilla blocks this code names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;

public final class Blocks {
    public static final Block AIR = get("air");

    private static Block get(String path) {
        Bootstrap.bootStrap();
        return BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace(path)).orElseThrow();
    }

    private Blocks() {}
}
