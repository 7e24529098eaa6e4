// Stand-in for Touhou Little Maid (not served here): the screen choosing a maid's sound pack.
package com.github.tartaricacid.touhoulittlemaid.client.gui.sound;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MaidSoundPackGui extends Screen {
    public MaidSoundPackGui(EntityMaid maid) {
        super(Component.m_237115_("gui.touhou_little_maid.sound_pack.title"));
    }
}
