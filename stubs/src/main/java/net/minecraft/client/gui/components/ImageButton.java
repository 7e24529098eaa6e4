// Stand-in for Minecraft (not served here): a button drawn from a region of a texture sheet.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    public final ResourceLocation texture;
    public final int u, v, yDiffTex;

    public ImageButton(int x, int y, int w, int h, int u, int v, int yDiffTex, ResourceLocation texture, Button.OnPress onPress) {
        super(x, y, w, h, Component.m_237119_(), onPress);
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.yDiffTex = yDiffTex;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int row = !f_93623_ ? 2 : m_198029_() ? 1 : 0;
        g.m_280163_(texture, m_252754_(), m_252907_(), u, v + row * yDiffTex, f_93618_, f_93619_, 256, 256);
    }
}
