// Stand-in for Minecraft's DataComponentType: a kind of item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
