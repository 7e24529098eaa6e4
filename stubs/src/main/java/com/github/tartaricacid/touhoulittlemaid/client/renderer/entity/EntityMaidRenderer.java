// Stand-in for Touhou Little Maid (not served here): draws a maid: RenderMaidEvent, her body, then TLM's
// backpack layer with her backpack type's model.
package com.github.tartaricacid.touhoulittlemaid.client.renderer.entity;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.RenderMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.client.model.DrawCountingModel;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.common.MinecraftForge;

public class EntityMaidRenderer extends LivingEntityRenderer<EntityMaid, EntityModel<EntityMaid>> {
    public EntityMaidRenderer() {
        // The body model here draws no vertices and only counts its draw calls, while TLM's
        // renderer draws the maid's chosen model.
        super(new DrawCountingModel());
    }

    @Override
    protected void renderBody(EntityMaid maid, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderMaidEvent(maid))) return;
        super.renderBody(maid, partialTick, pose, buffers, light);
        if (!maid.getConfigManager().isShowBackpack() || maid.m_20145_()) return;
        IMaidBackpack type = maid.getMaidBackpackType();
        EntityModel<EntityMaid> model = type == null ? null : type.getBackpackModel(Minecraft.m_91087_().entityModels);
        if (model == null) return;
        pose.m_85836_();
        type.offsetBackpackItem(pose);
        model.m_7695_(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(type.getBackpackTexture())), light,
                LivingEntityRenderer.m_115338_(maid, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85849_();
    }
}
