/*
 * Draws a 24 by 26 side-panel tab with a 16-pixel icon and a two-line translated tooltip, and runs
 * the given press handler when clicked. The selected flag becomes the button's enabled state,
 * which decides both whether the selected background is painted and whether the tooltip appears.
 */
package dev.callevex.maidsophisticated.client;

import com.github.tartaricacid.touhoulittlemaid.api.client.gui.ITooltipButton;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.callevex.maidsophisticated.MaidSophisticated;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * "Sophisticated" tab in the maid inventory's side panel, drawn with TLM's side-panel texture.
 * The button is disabled while its tab is selected.
 */
public class MaidSophTabButton extends Button implements ITooltipButton {
    private static final ResourceLocation SIDE = new ResourceLocation(
            MaidSophisticated.TLM_MOD_ID, "textures/gui/maid_gui_side.png");
    /**
     * Horizontal texture offset of the selected-tab background in the side-panel sheet. It is
     * paired with a vertical offset of 21 and a 256 by 256 sheet size.
     */
    private static final int TAB_U = 182;
    private static final ResourceLocation ICON = new ResourceLocation(MaidSophisticated.MOD_ID,
            "textures/item/maid_backpack_buckle.png");

    private final List<Component> tooltips;
    private final boolean selected;

    public MaidSophTabButton(int x, int y, boolean selected, OnPress onPress) {
        // The message is empty because the tab shows only its icon and tooltip.
        super(Button.m_253074_(Component.m_237119_(), onPress).m_252794_(x, y).m_253046_(24, 26));
        this.selected = selected;
        this.f_93623_ = !selected;
        this.tooltips = Lists.newArrayList(
                Component.m_237115_("gui.maid_sophisticated.tab"),
                Component.m_237115_("gui.maid_sophisticated.tab.desc"));
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        RenderSystem.enableDepthTest();
        // An unselected tab paints no background of its own, only the icon.
        if (!this.f_93623_) {
            // disabled = tab selected: draw the selected tab background
            graphics.m_280163_(SIDE, this.m_252754_(), this.m_252907_(),
                    TAB_U, 21, this.f_93618_, this.f_93619_, 256, 256);
        }
        // 16x16 icon
        graphics.m_280163_(ICON, this.m_252754_() + 4, this.m_252907_() + 6,
                0, 0, 16, 16, 16, 16);
    }

    @Override
    public boolean isTooltipHovered() {
        // A selected tab never shows its tooltip, since its enabled state is false.
        return this.f_93623_ && this.m_274382_();
    }

    @Override
    public void renderTooltip(GuiGraphics graphics, Minecraft mc, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280666_(font, this.tooltips, mouseX, mouseY);
    }
}
