// Stand-in for Minecraft (not served here): the item renderer; draws nothing, records each item it was asked to render.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public record RenderedItem(ItemStack stack, ItemDisplayContext context, int seed) { }

    private final List<RenderedItem> rendered = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int seed) {
        if (!stack.m_41619_()) rendered.add(new RenderedItem(stack.m_41777_(), context, seed));
    }

    public List<RenderedItem> rendered() { return rendered; }

    public void clear() { rendered.clear(); }
}
