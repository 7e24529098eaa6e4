// Stand-in for Touhou Little Maid (not served here): model icon cache; here it only opens the model screen.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.cache;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.model.MaidModelGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.Minecraft;

public final class CacheIconManager {
    private CacheIconManager() {
    }

    public static void openMaidModelGui(EntityMaid maid) {
        Minecraft.m_91087_().m_91152_(new MaidModelGui(maid));
    }
}
