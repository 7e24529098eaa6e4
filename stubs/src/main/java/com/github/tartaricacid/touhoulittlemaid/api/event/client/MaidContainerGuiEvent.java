// Stand-in for Touhou Little Maid (not served here): events of TLM's maid screens; Init lets mods add buttons.
package com.github.tartaricacid.touhoulittlemaid.api.event.client;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraftforge.eventbus.api.Event;

public class MaidContainerGuiEvent extends Event {
    private final AbstractMaidContainerGui<?> gui;
    private final int leftPos;
    private final int topPos;

    protected MaidContainerGuiEvent(AbstractMaidContainerGui<?> gui, int leftPos, int topPos) {
        this.gui = gui;
        this.leftPos = leftPos;
        this.topPos = topPos;
    }

    public AbstractMaidContainerGui<?> getGui() { return gui; }

    public int getLeftPos() { return leftPos; }

    public int getTopPos() { return topPos; }

    /** Posted when a maid screen has set itself up. */
    public static class Init extends MaidContainerGuiEvent {
        public Init(AbstractMaidContainerGui<?> gui, int leftPos, int topPos) {
            super(gui, leftPos, topPos);
        }

        public void addButton(String name, AbstractButton button) {
            getGui().addMaidButton(name, button);
        }
    }
}
