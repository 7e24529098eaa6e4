// Stand-in for Touhou Little Maid (not served here): the base of TLM's maid screens; posts
// MaidContainerGuiEvent.Init once set up and draws the tooltips of ITooltipButtons.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid;

import com.github.tartaricacid.touhoulittlemaid.api.client.gui.ITooltipButton;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractMaidContainerGui<T extends AbstractMaidContainer> extends AbstractContainerScreen<T> {
    protected AbstractMaidContainerGui(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 256;
        f_97727_ = 256;
    }

    @Nullable public EntityMaid getMaid() { return f_97732_.getMaid(); }

    @Override protected void m_7856_() {
        super.m_7856_();
        // Adds no tabs or buttons of its own, unlike TLM's maid screens, so any button here comes
        // from a listener of the Init event.
        MinecraftForge.EVENT_BUS.post(new MaidContainerGuiEvent.Init(this, f_97735_, f_97736_));
    }

    /** A button another mod adds through MaidContainerGuiEvent.Init; the name only labels it. */
    public void addMaidButton(String name, AbstractButton button) {
        m_142416_(button);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (GuiEventListener child : new ArrayList<>(children())) {
            if (child instanceof ITooltipButton button && button.isTooltipHovered()) {
                button.renderTooltip(graphics, f_96541_, mouseX, mouseY);
            }
        }
    }
}
