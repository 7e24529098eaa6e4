// Stand-in for Touhou Little Maid (not served here): text from model packs, "{key}" meaning a translation key.
package com.github.tartaricacid.touhoulittlemaid.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ParseI18n {
    private ParseI18n() {
    }

    public static MutableComponent parse(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("{") && text.endsWith("}")) {
            return Component.m_237115_(text.substring(1, text.length() - 1));
        }
        return Component.m_237113_(text == null ? "" : text);
    }
}
