// Stand-in for Minecraft (not served here): the GUI drawing context; draws nothing, records what it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() { return pose; }

    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }

    /**
     * Texture size is ignored; Minecraft's blit uses it to scale the UVs.
     */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        drawn.add("blit:" + tex + "@" + x + "," + y + " uv " + (int) u + "," + (int) v + " " + w + "x" + h);
    }

    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
        m_280163_(tex, x, y, u, v, w, h, 256, 256);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as given; Minecraft's fill swaps reversed corners before drawing.
        drawn.add("fill:" + x1 + "," + y1 + "," + x2 + "," + y2 + "#" + Integer.toHexString(color));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) drawn.add("item:" + stack);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text:" + text);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        drawn.add("tooltip:" + lines.stream().map(Component::getString).collect(Collectors.joining("|")));
    }

    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        // The image is dropped; Minecraft's renderTooltip also draws the tooltip image component.
        m_280666_(font, lines, x, y);
    }
}
