// Stand-in for Minecraft's LootContext: who and what a loot roll is for.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.util.context.ContextKey;

public record LootContext(Map<ContextKey<?>, Object> params) {
    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) {
        return (T) params.get(key);
    }
}
