// Stand-in for Minecraft's DataComponentMap: the components an item has.
package net.minecraft.core.component;

import java.util.Set;

public record DataComponentMap(Set<DataComponentType<?>> types) {
    public boolean has(DataComponentType<?> type) {
        return types.contains(type);
    }
}
