// Stand-in for Minecraft (not served here): the player's 36-slot inventory; slots 0-8 are the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class Inventory implements Container {
    public final Player f_35978_;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    public int selected;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack getSelected() { return items.get(selected); }

    /** Merges into stacks of the same item, then into empty slots; the stack shrinks by what went in. */
    public boolean add(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack slot = items.get(i);
                // Slots are scanned from 0 up, unlike Minecraft, which first tries the selected
                // hotbar slot and then the offhand when merging.
                if (pass == 0 && ItemHandlerHelper.canItemStacksStack(slot, stack)) {
                    int move = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                    slot.m_41769_(move);
                    stack.m_41774_(move);
                } else if (pass == 1 && slot.m_41619_()) {
                    items.set(i, stack.m_41620_(stack.m_41741_()));
                }
            }
        }
        return stack.m_41613_() < before;
    }

    /**
     * Counts only the 36 main slots, unlike Minecraft, whose inventory size also covers the four
     * armor slots and the offhand.
     */
    @Override public int m_6643_() { return items.size(); }

    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = items.get(slot).m_41620_(amount);
        if (items.get(slot).m_41619_()) items.set(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override public void m_6596_() {
    }

    @Override public boolean m_6542_(Player player) { return player == f_35978_; }

    @Override public void m_6211_() { items.replaceAll(s -> ItemStack.f_41583_); }
}
