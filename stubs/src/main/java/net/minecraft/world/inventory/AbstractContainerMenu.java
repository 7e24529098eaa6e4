// Stand-in for Minecraft (not served here): a menu with slots, data slots, the carried stack, click logic and
// the server-to-client sync of changed slots and data slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    /** The client's menu for the same window, which m_38946_ keeps in step. */
    @Nullable private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        lastData.add(0);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void setData(int index, int value) { dataSlots.get(index).m_6422_(value); }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** The menu is closed: the carried stack goes back to the player. */
    public void m_6877_(Player player) {
        // Whatever the inventory can't hold is lost here, unlike Minecraft, which drops it, or
        // drops the whole stack when the player is dead.
        if (!carried.m_41619_() && !player.m_9236_().f_46443_) player.getInventory().add(carried);
        carried = ItemStack.f_41583_;
    }

    public void setRemote(@Nullable AbstractContainerMenu remote) { this.remote = remote; }

    /** Sends changed data slots, slot stacks and the carried stack to the client's menu. */
    public void m_38946_() { syncToRemote(false); }

    public void sendAllDataToRemote() { syncToRemote(true); }

    private void syncToRemote(boolean all) {
        if (remote == null) return;
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).m_6501_();
            if (all || value != lastData.get(i)) {
                lastData.set(i, value);
                if (i < remote.dataSlots.size()) remote.setData(i, value);
            }
        }
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (all || !ItemStack.m_41728_(lastSlots.get(i), current)) {
                lastSlots.set(i, current.m_41777_());
                if (i < remote.f_38839_.size()) remote.f_38839_.get(i).m_5852_(current.m_41777_());
            }
        }
        if (all || !ItemStack.m_41728_(lastCarried, carried)) {
            lastCarried = carried.m_41777_();
            remote.setCarried(carried.m_41777_());
        }
    }

    /** Moves the stack into slots [start, end): first onto the same item, then into empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int room = slot.m_5866_(there) - there.m_41613_();
                    int move = Math.min(room, stack.m_41613_());
                    if (move > 0) {
                        slot.m_5852_(there.copyWithCount(there.m_41613_() + move));
                        stack.m_41774_(move);
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_269060_(stack.m_41620_(slot.m_5866_(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }

    /** The server's handling of a slot click: PICKUP takes, places, merges or swaps; QUICK_MOVE shift-clicks. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // A click outside the slots is ignored here, unlike Minecraft, where a PICKUP click
        // outside the menu throws the carried stack out.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_()) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                ItemStack taken = slot.tryRemove(amount, player);
                if (!taken.m_41619_()) {
                    carried = taken;
                    slot.m_142406_(player, taken);
                }
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    // A swap sets the carried stack over the slot's one; the slot is never empty in between.
                    slot.m_269060_(carried);
                    carried = inSlot;
                }
            }
        }
        slot.m_6654_();
    }
}
