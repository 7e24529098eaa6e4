// Stand-in for Forge (not served here): stacked insertion into an item handler.
package net.minecraftforge.items;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static boolean canItemStacksStack(@Nonnull ItemStack a, @Nonnull ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || !a.isStackable()) return false;
        // Capability compatibility is not compared in this stub, while Forge also requires the two
        // stacks' capabilities to be compatible.
        return ItemStack.m_150942_(a, b);
    }

    /** Fills stacks of the same item first, then empty slots; returns what is left. */
    @Nonnull
    public static ItemStack insertItemStacked(IItemHandler inventory, @Nonnull ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        if (!stack.isStackable()) {
            for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
                stack = inventory.insertItem(i, stack, simulate);
            }
            return stack;
        }
        for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
            if (canItemStacksStack(inventory.getStackInSlot(i), stack)) {
                stack = inventory.insertItem(i, stack, simulate);
            }
        }
        for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
            if (inventory.getStackInSlot(i).m_41619_()) {
                stack = inventory.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }
}
