// Stand-in for Minecraft's Stats: the stat types and the custom stats this code reads.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Block> BLOCK_MINED = new StatType<>("mined", BuiltInRegistries.BLOCK);
    public static final StatType<Item> ITEM_CRAFTED = new StatType<>("crafted", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_USED = new StatType<>("used", BuiltInRegistries.ITEM);
    public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>("killed", BuiltInRegistries.ENTITY_TYPE);
    public static final StatType<Identifier> CUSTOM = new StatType<>("custom", BuiltInRegistries.CUSTOM_STAT);
    public static final Identifier FISH_CAUGHT = custom("fish_caught");

    /** Registers a custom stat; the stand-in's bootstrap adds the others it knows this way. */
    public static Identifier custom(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
    }

    /**
     * Not in Minecraft, whose stat types are registry entries; this matches only these five short
     * names.
     */
    public static StatType<?> byName(String name) {
        for (StatType<?> t : new StatType<?>[] {BLOCK_MINED, ITEM_CRAFTED, ITEM_USED, ENTITY_KILLED, CUSTOM}) {
            if (t.name().equals(name)) return t;
        }
        return null;
    }

    private Stats() {}
}
