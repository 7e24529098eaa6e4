// Stand-in for Touhou Little Maid (not served here): the screen for downloading model packs (no downloads here).
package com.github.tartaricacid.touhoulittlemaid.client.gui.download;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DownloadScreen extends Screen {
    public DownloadScreen() {
        super(Component.m_237115_("gui.touhou_little_maid.resources_download.title"));
    }
}
