// Stand-in for Touhou Little Maid (not served here): GUI helpers.
package com.github.tartaricacid.touhoulittlemaid.util;

import net.minecraft.client.gui.components.Button;

public final class GuiTools {
    public static final Button.OnPress NO_ACTION = button -> { };

    private GuiTools() {
    }
}
