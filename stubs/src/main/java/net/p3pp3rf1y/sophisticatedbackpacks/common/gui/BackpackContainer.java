// Stand-in for Sophisticated Backpacks (not served here): the backpack menu, its slots over the backpack's
// contents followed by the player's 36 inventory slots.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;

public class BackpackContainer extends AbstractContainerMenu {
    private final BackpackContext context;
    @Nullable private final IBackpackWrapper wrapper;
    private final int backpackSlots;

    public BackpackContainer(int windowId, Player player, BackpackContext context) {
        super(ModItems.BACKPACK_CONTAINER_TYPE, windowId);
        this.context = context;
        this.wrapper = context.getBackpackWrapper(player).orElse(null);
        IItemHandler handler = wrapper != null ? wrapper.getInventoryHandler() : new ItemStackHandler(0);
        backpackSlots = handler.getSlots();
        for (int i = 0; i < backpackSlots; i++) m_38897_(new SlotItemHandler(handler, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        int top = 18 + (backpackSlots + 8) / 9 * 18 + 14;
        for (int i = 9; i < 36; i++) m_38897_(new Slot(player.getInventory(), i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(player.getInventory(), i, 8 + i * 18, top + 58));
    }

    public BackpackContext getBackpackContext() { return context; }

    @Nullable public IBackpackWrapper getStorageWrapper() { return wrapper; }

    public int getBackpackSlotCount() { return backpackSlots; }

    @Override public boolean m_6875_(Player player) { return context.getBackpackWrapper(player).isPresent(); }

    /** Backpack slot to the player's slots (last first), player slot into the backpack; returns what moved. */
    @Override public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack original = slot.m_7993_().m_41777_();
        ItemStack moving = original.m_41777_();
        boolean moved = index < backpackSlots
                ? m_38903_(moving, backpackSlots, f_38839_.size(), true)
                : m_38903_(moving, 0, backpackSlots, false);
        if (!moved) return ItemStack.f_41583_;
        slot.m_5852_(moving.m_41619_() ? ItemStack.f_41583_ : moving);
        return original;
    }
}
