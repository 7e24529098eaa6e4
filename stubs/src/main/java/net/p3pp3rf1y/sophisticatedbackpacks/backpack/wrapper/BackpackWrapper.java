// Stand-in for Sophisticated Backpacks (not served here): the wrapper over a backpack stack and its contents.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class BackpackWrapper implements IBackpackWrapper {
    private final ItemStack backpack;
    private InventoryHandler handler;

    public BackpackWrapper(ItemStack backpack) { this.backpack = backpack; }

    @Override public ItemStack getBackpack() { return backpack; }

    @Override public InventoryHandler getInventoryHandler() {
        if (handler == null) {
            int slots = backpack.m_41720_() instanceof BackpackItem item ? item.getSlotCount() : 0;
            handler = new InventoryHandler(slots, backpack);
        }
        return handler;
    }
}
