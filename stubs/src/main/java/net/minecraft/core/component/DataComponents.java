// Stand-in for Minecraft's DataComponents: the item components this code asks about.
package net.minecraft.core.component;

public final class DataComponents {
    /** Marks an item as food; the stand-in keeps no nutrition values. */
    public static final DataComponentType<Boolean> FOOD = new DataComponentType<>("food");

    private DataComponents() {}
}
