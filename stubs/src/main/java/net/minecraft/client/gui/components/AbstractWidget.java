// Stand-in for Minecraft (not served here): a rectangular widget with position, size, hover, focus and tooltip.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public int f_93618_, f_93619_;
    public boolean f_93623_ = true, visible = true;
    private int x, y;
    private final Component message;
    private Tooltip tooltip;
    private boolean focused;
    /** Hover as of the last render, valid while the client mouse has not moved since. */
    private boolean hovered;
    private int hoverMoves = -1;

    public AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = w;
        this.f_93619_ = h;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public void setX(int x) { this.x = x; }

    public void setY(int y) { this.y = y; }

    public int m_5711_() { return f_93618_; }

    public int m_93694_() { return f_93619_; }

    public Component getMessage() { return message; }

    protected boolean within(double mx, double my) {
        return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    public boolean m_274382_() {
        Minecraft mc = Minecraft.m_91087_();
        return visible && (hoverMoves == mc.mouseMoves ? hovered : within(mc.mouseX, mc.mouseY));
    }

    public boolean m_198029_() { return m_274382_() || m_93696_(); }

    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    public Tooltip getTooltip() { return tooltip; }

    @Override public boolean m_93696_() { return focused; }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean m_5953_(double mx, double my) { return f_93623_ && visible && within(mx, my); }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) return false;
        // Plays no click sound, unlike Minecraft.
        m_5716_(mx, my);
        return true;
    }

    public void m_5716_(double mx, double my) { }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        hovered = within(mouseX, mouseY);
        hoverMoves = Minecraft.m_91087_().mouseMoves;
        m_87963_(g, mouseX, mouseY, partialTick);
        // Draws the tooltip at once, and only on mouse hover; Minecraft passes it to the screen
        // after a delay and also shows it on keyboard focus.
        if (hovered && tooltip != null) {
            List<Component> lines = new ArrayList<>();
            for (String line : tooltip.getMessage().getString().split("\n")) lines.add(Component.m_237113_(line));
            g.m_280666_(Minecraft.m_91087_().f_91062_, lines, mouseX, mouseY);
        }
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
