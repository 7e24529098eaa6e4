// Stand-in for Minecraft (not served here): a one-line text field with a cursor, a length cap and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength), Math.min(cursor, maxLength));
    }

    public void m_94144_(String text) {
        String s = text == null ? "" : text;
        if (s.length() > maxLength) s = s.substring(0, maxLength);
        // Calls the responder only when the text actually changes, unlike Minecraft, which calls
        // it on every set.
        change(s, s.length());
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public String m_94155_() { return value; }

    public void m_94194_(boolean visible) { this.visible = visible; }

    public boolean m_94213_() { return visible; }

    public void m_94196_(int pos) { cursor = Math.max(0, Math.min(value.length(), pos)); }

    private void change(String newValue, int newCursor) {
        boolean changed = !newValue.equals(value);
        value = newValue;
        m_94196_(newCursor);
        if (changed && responder != null) responder.accept(value);
    }

    private boolean canType() { return visible && f_93623_ && m_93696_(); }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canType() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) change(value.substring(0, cursor) + c + value.substring(cursor), cursor + 1);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canType()) return false;
        // Handles only Backspace, Delete, the arrows, Home and End; Minecraft also handles
        // selection and clipboard shortcuts.
        switch (keyCode) {
            case 259 -> { if (cursor > 0) change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
            case 261 -> { if (cursor < value.length()) change(value.substring(0, cursor) + value.substring(cursor + 1), cursor); }
            case 262 -> m_94196_(cursor + 1);
            case 263 -> m_94196_(cursor - 1);
            case 268 -> m_94196_(0);
            case 269 -> m_94196_(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) return false;
        setFocused(true);
        // The cursor comes from a fixed character width with no scroll offset, unlike Minecraft,
        // which measures the text.
        m_94196_((int) ((mx - m_252754_() - 4) / Font.CHAR_WIDTH));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        g.m_280056_(font, font.m_92834_(value, f_93618_ - 8), x + 4, y + (f_93619_ - 8) / 2, 0xE0E0E0, true);
    }
}
