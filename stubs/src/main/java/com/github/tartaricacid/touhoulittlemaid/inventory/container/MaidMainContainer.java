// Stand-in for Touhou Little Maid (not served here): the maid's main page: the slots her backpack lets her use.
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;

import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class MaidMainContainer extends AbstractMaidContainer {
    public MaidMainContainer(int id, Inventory inventory, int entityId) {
        super(TouhouLittleMaid.MAID_MAIN_CONTAINER, id, inventory, entityId);
        if (maid != null) {
            IItemHandler inv = maid.getAvailableInv(false);
            for (int i = 0; i < inv.getSlots(); i++) addMaidSlot(new SlotItemHandler(inv, i, 143 + (i % 6) * 18, 57 + (i / 6) * 18));
        }
        addPlayerSlots(inventory, 88, 174);
    }
}
