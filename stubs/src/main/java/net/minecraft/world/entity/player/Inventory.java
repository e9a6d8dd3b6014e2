// Stand-in for Minecraft's Inventory: a player's 36 slots, hotbar first, and the selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Fills matching stacks first, then empty slots; what doesn't fit stays in the given stack. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && s.is(stack.getItem())) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, new ItemStack(stack.getItem(), move));
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }

    /** The game drops what doesn't fit at the player's feet; this stand-in has no item entities. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
    }

    /** Empty stacks left by shrinking are cleared. */
    public void setChanged() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) items.set(i, ItemStack.EMPTY);
        }
    }
}
