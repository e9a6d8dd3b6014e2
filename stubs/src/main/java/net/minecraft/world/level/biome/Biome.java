// Stand-in for Minecraft's Biome: a biome (the stand-in keeps no climate).
package net.minecraft.world.level.biome;

public final class Biome {}
