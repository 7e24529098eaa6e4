/*
 * Stands in as the maid's backpack model and draws the Sophisticated backpack item instead of its
 * own geometry. It reads the maid being rendered from MaidBackpackRenderer and asks it which stack
 * to show. It then works out from the pose matrix whether the space is Y-flipped, and hands the
 * stack to SophBackpackRender with the buffers it supplies.
 */
package dev.callevex.maidsophisticated.backpack;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.client.MaidBackpackRenderer;
import dev.callevex.maidsophisticated.client.SophBackpackRender;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Draws the item-rendered Sophisticated backpack as a TLM maid backpack model.
 */
@OnlyIn(Dist.CLIENT)
public class MaidBackpackItemModel extends EntityModel<EntityMaid> {

    /**
     * Static, so the first draw is logged once for all maids and tiers for the rest of the run.
     */
    private static boolean loggedDrawn;

    @Override
    public void m_6973_(EntityMaid entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // no animation
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        final EntityMaid maid = MaidBackpackRenderer.currentMaid();
        // The current maid is only set while MaidBackpackRenderer handles a maid render, so a call
        // outside that window draws nothing.
        if (maid == null) {
            return;
        }
        final ItemStack stack = MaidBackpackRenderer.backpackToShow(maid);
        // backpackToShow gives an empty stack whenever the maid should show no Sophisticated
        // backpack, so nothing is drawn then.
        if (stack.m_41619_()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        // A large scale with a screen open is treated as the GUI preview, which is drawn Y-flipped.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // A negative entry on the Y axis means the pose already mirrors Y.
        boolean yFlippedSpace = pose.m11() < 0.0F;
        // This is the squared length of the pose's X column, which is the squared X scale. A scale
        // of 6 gives 36, which passes the limit of 25 (a scale of 5); a scale of 5 or less does
        // not.
        float xScaleSquared = pose.m00() * pose.m00() + pose.m10() * pose.m10() + pose.m20() * pose.m20();
        boolean guiPreview = xScaleSquared > 25.0F && mc.f_91080_ != null;
        if (guiPreview) {
            yFlippedSpace = true;
        }
        SophBackpackRender.drawItem(maid, stack, poseStack, SophBackpackRender.buffersFor(mc),
                packedLight, packedOverlay, yFlippedSpace);

        if (!loggedDrawn) {
            loggedDrawn = true;
            MaidSophisticated.LOGGER.info("Soph backpack item drawn by TLM backpack layer: maid={}, item={}, yFlipped={}",
                    maid.m_19879_(), stack.m_41720_(), yFlippedSpace);
        }
    }
}
