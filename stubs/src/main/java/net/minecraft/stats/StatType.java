// Stand-in for Minecraft's StatType: a kind of statistic over a registry (mined blocks, killed entities...).
package net.minecraft.stats;

import net.minecraft.core.Registry;

public record StatType<T>(String name, Registry<T> registry) {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
