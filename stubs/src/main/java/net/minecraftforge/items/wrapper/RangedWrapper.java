// Stand-in for Forge (not served here): one item handler over a prefix of another's slots.
package net.minecraftforge.items.wrapper;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable handler;
    private final int start;
    private final int end;

    public RangedWrapper(IItemHandlerModifiable handler, int start, int end) {
        this.handler = handler;
        this.start = start;
        this.end = Math.min(end, handler.getSlots());
    }

    @Override public int getSlots() { return end - start; }

    /**
     * Forge checks that a slot lies inside the range and answers empty, zero or false otherwise;
     * this stub shifts any index by start without a check.
     */
    @Override @Nonnull public ItemStack getStackInSlot(int slot) { return handler.getStackInSlot(start + slot); }

    @Override @Nonnull public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
        return handler.insertItem(start + slot, stack, simulate);
    }

    @Override @Nonnull public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return handler.extractItem(start + slot, amount, simulate);
    }

    @Override public int getSlotLimit(int slot) { return handler.getSlotLimit(start + slot); }

    @Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) { return handler.isItemValid(start + slot, stack); }

    @Override public void setStackInSlot(int slot, @Nonnull ItemStack stack) { handler.setStackInSlot(start + slot, stack); }
}
