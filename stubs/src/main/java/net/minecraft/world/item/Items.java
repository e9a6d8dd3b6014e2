// Stand-in for Minecraft's Items: the vanilla items this code names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item BOOK = get("book");
    public static final Item IRON_SWORD = get("iron_sword");
    public static final Item IRON_PICKAXE = get("iron_pickaxe");
    public static final Item FILLED_MAP = get("filled_map");
    public static final Item COD = get("cod");
    public static final Item BARRIER = get("barrier");

    /**
     * Fetches an already registered item, throwing if it is absent; the game's Items registers
     * each item itself.
     */
    private static Item get(String path) {
        Bootstrap.bootStrap();
        return BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace(path)).orElseThrow();
    }

    private Items() {}
}
