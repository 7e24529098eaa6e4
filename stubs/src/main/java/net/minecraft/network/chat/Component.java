// Stand-in for Minecraft (not served here): chat text, literal or translated through the loaded lang files.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    /** The translation key, or null for literal text. */
    String key();

    List<Component> getSiblings();

    List<ChatFormatting> getStyle();

    MutableComponent m_6881_();
}
