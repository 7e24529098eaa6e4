// Stand-in for Touhou Little Maid (not served here): the maid's task and config pages; no slots.
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class MaidConfigContainer extends AbstractMaidContainer {
    public MaidConfigContainer(MenuType<?> type, int id, Inventory inventory, int entityId) {
        super(type, id, inventory, entityId);
    }
}
