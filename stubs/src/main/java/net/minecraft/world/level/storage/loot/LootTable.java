// Stand-in for Minecraft's LootTable (the console hands in what a table yields).
package net.minecraft.world.level.storage.loot;

public final class LootTable {}
