// Stand-in for Touhou Little Maid (not served here): the screen choosing a maid's model.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.model;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MaidModelGui extends Screen {
    public MaidModelGui(EntityMaid maid) {
        super(Component.m_237115_("gui.touhou_little_maid.maid_model.title"));
    }
}
