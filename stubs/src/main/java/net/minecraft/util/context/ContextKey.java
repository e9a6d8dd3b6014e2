// Stand-in for Minecraft's ContextKey: a typed key of a loot context.
package net.minecraft.util.context;

public record ContextKey<T>(String name) {}
