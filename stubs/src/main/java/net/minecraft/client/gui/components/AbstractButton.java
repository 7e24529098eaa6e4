// Stand-in for Minecraft (not served here): a widget pressed by a left click or Enter/Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
    }

    public abstract void m_5691_();

    @Override public void m_5716_(double mx, double my) { m_5691_(); }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !visible || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        // Plays no click sound, unlike Minecraft.
        m_5691_();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        // Fills a flat rectangle, unlike Minecraft, which draws the button texture.
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_274382_() && f_93623_ ? 0xFFA0A0A0 : 0xFF6F6F6F);
        g.m_280137_(Minecraft.m_91087_().f_91062_, getMessage().getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2,
            f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
