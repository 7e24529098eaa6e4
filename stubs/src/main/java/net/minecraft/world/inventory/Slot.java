// Stand-in for Minecraft (not served here): a menu slot over one container slot, with the click helpers.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int index;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_269060_(ItemStack stack) { m_5852_(stack); }

    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }

    public boolean m_5857_(ItemStack stack) { return true; }

    public boolean m_8010_(Player player) { return true; }

    public int m_6641_() { return f_40218_.getMaxStackSize(); }

    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    public void m_6654_() { f_40218_.m_6596_(); }

    public boolean m_6659_() { return true; }

    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

    public int m_150661_() { return slot; }

    /** Takes up to {@code amount}; a slot left empty is set empty. */
    public ItemStack tryRemove(int amount, Player player) {
        // Gives the empty stack where Minecraft's tryRemove gives an empty Optional, and takes no
        // upper limit on how much may be removed.
        if (!m_8010_(player)) return ItemStack.f_41583_;
        ItemStack taken = m_6201_(amount);
        if (!taken.m_41619_() && m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return taken;
    }

    /** Places up to {@code amount} of the stack here; returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int n = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (n <= 0) return stack;
        if (current.m_41619_()) {
            m_269060_(stack.m_41620_(n));
        } else if (ItemStack.m_150942_(current, stack)) {
            ItemStack merged = current.copyWithCount(current.m_41613_() + n);
            stack.m_41774_(n);
            m_269060_(merged);
        }
        return stack;
    }
}
