// Stand-in for Touhou Little Maid (not served here): a maid body or backpack model; draws nothing, counts its draws.
package com.github.tartaricacid.touhoulittlemaid.client.model;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;

public class DrawCountingModel extends EntityModel<EntityMaid> {
    private int draws;

    @Override public void m_6973_(EntityMaid maid, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
    }

    @Override public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        draws++;
    }

    public int draws() { return draws; }
}
