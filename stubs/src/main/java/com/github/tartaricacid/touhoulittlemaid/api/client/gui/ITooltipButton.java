// Stand-in for Touhou Little Maid (not served here): a button whose tooltip the maid screen draws.
package com.github.tartaricacid.touhoulittlemaid.api.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public interface ITooltipButton {
    boolean isTooltipHovered();

    void renderTooltip(GuiGraphics graphics, Minecraft mc, int mouseX, int mouseY);
}
