// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final Properties properties;
    private final DataComponentMap components;

    public Item(Properties properties) {
        this.properties = properties;
        this.components = new DataComponentMap(Set.copyOf(properties.components));
    }

    public DataComponentMap components() {
        return components;
    }

    public String getDescriptionId() {
        // Without setId this falls back to the registry key, while Minecraft's Item throws when no
        // id was set.
        Identifier id = properties.id != null ? properties.id.identifier() : BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override public Item asItem() {
        return this;
    }

    public static class Properties {
        ResourceKey<Item> id;
        final Set<DataComponentType<?>> components = new HashSet<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties food() {
            components.add(DataComponents.FOOD);
            return this;
        }
    }
}
