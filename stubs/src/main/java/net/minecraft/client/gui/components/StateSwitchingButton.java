// Stand-in for Minecraft (not served here): an on/off widget whose sprite follows its state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class StateSwitchingButton extends AbstractWidget {
    protected boolean f_94609_;
    protected ResourceLocation texture;
    protected int xTexStart, yTexStart, xDiffTex, yDiffTex;

    public StateSwitchingButton(int x, int y, int w, int h, boolean state) {
        super(x, y, w, h, Component.m_237119_());
        this.f_94609_ = state;
    }

    public void m_94624_(int u, int v, int xDiff, int yDiff, ResourceLocation texture) {
        this.xTexStart = u;
        this.yTexStart = v;
        this.xDiffTex = xDiff;
        this.yDiffTex = yDiff;
        this.texture = texture;
    }

    public void setStateTriggered(boolean state) { this.f_94609_ = state; }

    public boolean isStateTriggered() { return f_94609_; }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (texture == null) return;
        // Shifts to the hover row only on mouse hover; Minecraft also shifts it when the widget is
        // focused.
        int u = xTexStart + (f_94609_ ? xDiffTex : 0), v = yTexStart + (m_274382_() ? yDiffTex : 0);
        g.m_280218_(texture, m_252754_(), m_252907_(), u, v, f_93618_, f_93619_);
    }
}
