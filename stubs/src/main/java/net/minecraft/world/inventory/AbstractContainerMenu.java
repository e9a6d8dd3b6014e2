// Stand-in for Minecraft's AbstractContainerMenu: an open container's slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/**
 * This holds one container and no slots, unlike Minecraft's menu.
 */
public class AbstractContainerMenu {
    public final int containerId;
    private final Container container;

    protected AbstractContainerMenu(int containerId, Container container) {
        this.containerId = containerId;
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
