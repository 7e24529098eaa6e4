// Stand-in for Touhou Little Maid (not served here): the base of TLM's maid menus: the maid, her slots first,
// then the player's, shift-click between the two, and open only for her owner within 8 blocks.
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractMaidContainer extends AbstractContainerMenu {
    @Nullable protected final EntityMaid maid;
    private int maidSlots;

    protected AbstractMaidContainer(MenuType<?> type, int id, Inventory inventory, int entityId) {
        super(type, id);
        this.maid = inventory.f_35978_.m_9236_().m_6815_(entityId) instanceof EntityMaid found ? found : null;
    }

    @Nullable public EntityMaid getMaid() { return maid; }

    /** Adds one of the maid's slots; call before the player's. */
    protected void addMaidSlot(Slot slot) {
        m_38897_(slot);
        maidSlots++;
    }

    protected void addPlayerSlots(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, x + col * 18, y + 58));
    }

    @Override public boolean m_6875_(Player player) {
        return maid != null && maid.m_6084_() && player.m_20148_().equals(maid.m_21805_()) && maid.m_20280_(player) <= 64.0;
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (maidSlots == 0 || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved = index < maidSlots ? m_38903_(stack, maidSlots, f_38839_.size(), true) : m_38903_(stack, 0, maidSlots, false);
        if (!moved) return ItemStack.f_41583_;
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return before;
    }
}
