// Stand-in for Minecraft (not served here): a button that runs its OnPress, built through Button.Builder.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    public interface OnPress {
        void onPress(Button button);
    }

    protected final OnPress onPress;

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    protected Button(Builder b) {
        this(b.x, b.y, b.w, b.h, b.message, b.onPress);
        if (b.tooltip != null) m_257544_(b.tooltip);
    }

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    @Override public void m_5691_() { onPress.onPress(this); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;
        private Tooltip tooltip;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }

        public Builder m_253046_(int w, int h) { this.w = w; this.h = h; return this; }

        public Builder m_252987_(int x, int y, int w, int h) { return m_252794_(x, y).m_253046_(w, h); }

        public Builder m_257505_(Tooltip tooltip) { this.tooltip = tooltip; return this; }

        public Button build() { return new Button(this); }
    }
}
