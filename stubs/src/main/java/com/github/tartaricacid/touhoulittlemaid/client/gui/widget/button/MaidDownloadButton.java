// Stand-in for Touhou Little Maid (not served here): the button opening the model pack download screen.
package com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button;

import com.github.tartaricacid.touhoulittlemaid.client.gui.download.DownloadScreen;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MaidDownloadButton extends Button {
    private final ResourceLocation texture;

    public MaidDownloadButton(int x, int y, ResourceLocation texture, EntityMaid maid) {
        // Pressing it opens this stub's download screen, which offers no downloads, while TLM's
        // screen lists model packs to fetch.
        super(Button.m_253074_(Component.m_237119_(), b -> Minecraft.m_91087_().m_91152_(new DownloadScreen()))
                .m_252987_(x, y, 41, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_little_maid.button.model_download"))));
        this.texture = texture;
    }

    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280163_(texture, m_252754_(), m_252907_(), 0, m_274382_() ? 107 : 86, f_93618_, f_93619_, 256, 256);
    }
}
