// Stand-in for Minecraft (not served here): a plain container of a fixed size.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.size(); }

    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = m_8020_(slot).m_41620_(amount);
        if (!taken.m_41619_() && items.get(slot).m_41619_()) items.set(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * Stores the stack as given, unlike Minecraft, which cuts its count to the stack limit and
     * calls setChanged.
     */
    @Override public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) items.set(slot, stack);
    }

    /**
     * Empty, unlike Minecraft's SimpleContainer, which notifies its listeners here.
     */
    @Override public void m_6596_() {
    }

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() { items.replaceAll(s -> ItemStack.f_41583_); }
}
