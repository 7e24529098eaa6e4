// Stand-in for Touhou Little Maid (not served here): the idle task, a maid's task when she has no work.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class TaskIdle implements IMaidTask {
    public static final TaskIdle INSTANCE = new TaskIdle();

    private TaskIdle() {
    }

    @Override public ItemStack getIcon() { return ItemStack.f_41583_; }

    @Override public MutableComponent getName() { return Component.m_237115_("task.touhou_little_maid.idle"); }
}
