// Stand-in for Minecraft's Stat: one counter of a stat type, such as mined stone.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
