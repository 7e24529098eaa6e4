// Stand-in for Forge (not served here): a menu slot over one slot of an item handler.
package net.minecraftforge.items;

import javax.annotation.Nonnull;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private static final Container EMPTY = new net.minecraft.world.SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(EMPTY, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override public boolean m_5857_(@Nonnull ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    @Override @Nonnull public ItemStack m_7993_() { return itemHandler.getStackInSlot(index); }

    @Override public void m_5852_(@Nonnull ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        m_6654_();
    }

    @Override public int m_6641_() { return itemHandler.getSlotLimit(index); }

    /**
     * Forge works this out by simulating an insert of a full stack into the handler; here it is
     * just the smaller of the slot limit and the stack's maximum size.
     */
    @Override public int m_5866_(@Nonnull ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    @Override public boolean m_8010_(Player player) { return !itemHandler.extractItem(index, 1, true).m_41619_(); }

    @Override @Nonnull public ItemStack m_6201_(int amount) { return itemHandler.extractItem(index, amount, false); }

    public IItemHandler getItemHandler() { return itemHandler; }

    public int getSlotIndex() { return index; }
}
