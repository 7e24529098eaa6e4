// Stand-in for Touhou Little Maid (not served here): the screen of TLM's maid pages; draws nothing itself.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid;

import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MaidContainerGui<T extends AbstractMaidContainer> extends AbstractMaidContainerGui<T> {
    public MaidContainerGui(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
