// Stand-in for Touhou Little Maid (not served here): a maid's work task, with its icon and name.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public interface IMaidTask {
    ItemStack getIcon();

    MutableComponent getName();
}
