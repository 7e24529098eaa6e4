/*
 * Holds a stack of buffer sources that render hooks can push and pop around maid rendering, and
 * draws a backpack item stack relative to the maid's current pose. buffersFor returns the most
 * recently pushed source, or a source taken from the client when nothing is pushed. drawItem moves
 * to a fixed offset chosen by whether the caller's space is Y-flipped, turns and scales the item,
 * then renders it in the WORN display context. Each successful pushBuffers must be matched by a
 * popBuffers so that later lookups do not keep returning a stale source.
 */
package dev.callevex.maidsophisticated.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.p3pp3rf1y.sophisticatedbackpacks.client.ClientEventHandler;

/**
 * Draws a SophisticatedBackpacks item attached to a maid, using Minecraft's item renderer in the
 * {@code ClientEventHandler.WORN} display context.
 */
@OnlyIn(Dist.CLIENT)
public final class SophBackpackRender {
    /** Uniform scale applied to the backpack item before rendering. */
    private static final float SCALE = 0.8F;
    /**
     * Last in, first out, so nested pushes restore the outer source on pop; the deque is static
     * and unsynchronized, so all calls share one stack.
     */
    private static final Deque<MultiBufferSource> BUFFER_STACK = new ArrayDeque<>();
    /**
     * Offsets used only in the Y-flipped branch of drawItem, before the extra 180-degree turn.
     */
    private static final float GECKO_CENTER_Y = 0.85F;
    private static final float GECKO_CENTER_Z = 0.05F;
    /**
     * Offsets used for humanoid pose matrices, where no extra flip is applied.
     */
    private static final float HUMAN_CENTER_Y = 0.40F;
    private static final float HUMAN_CENTER_Z = 0.05F;

    /** Makes the given buffer source the one returned by {@link #buffersFor(Minecraft)} until popped. */
    public static boolean pushBuffers(MultiBufferSource buffers) {
        // A null source is never pushed, and false tells the caller not to pop.
        if (buffers == null) {
            return false;
        }

        BUFFER_STACK.push(buffers);

        return true;
    }

    public static void popBuffers() {
        // Popping an empty stack does nothing, so an unmatched pop cannot throw.
        if (!BUFFER_STACK.isEmpty()) {
            BUFFER_STACK.pop();
        }
    }

    public static void clearBuffers() {
        // Drops every nested entry at once, for example to recover after pushes that were never
        // popped.
        BUFFER_STACK.clear();
    }

    public static MultiBufferSource buffersFor(Minecraft mc) {
        MultiBufferSource top = BUFFER_STACK.peek();

        // With nothing pushed, lookups fall back to a source obtained from the client instead of
        // returning null.
        return top != null ? top : mc.m_91269_().m_110104_();
    }

    private SophBackpackRender() {
    }

    /**
     * @param yFlippedSpace true when drawing inside a Y-flipped (Geckolib) transform; false for humanoid pose matrices.
     */
    public static void drawItem(EntityMaid maid, ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            int packedOverlay, boolean yFlippedSpace) {
        // Nothing is drawn for a null maid or stack, or when the stack check on the item is true.
        if (maid == null || stack == null || stack.m_41619_()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91073_ == null) {
            return;
        }

        // The matching call in finally restores the pose stack even if rendering throws, so the
        // caller's transform is left unchanged.
        poseStack.m_85836_();

        try {
            if (yFlippedSpace) {
                poseStack.m_252880_(0.0F, GECKO_CENTER_Y, GECKO_CENTER_Z);
                // Y-flipped space gets one more 180-degree turn, so the item ends up facing the
                // same way as in the humanoid case.
                poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            } else {
                poseStack.m_252880_(0.0F, HUMAN_CENTER_Y, HUMAN_CENTER_Z);
            }

            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

            poseStack.m_85841_(SCALE, SCALE, SCALE);

            // A negative overlay means none was supplied and one is computed from the maid, so -1
            // is replaced while 0 or higher is passed through.
            int overlay = packedOverlay >= 0 ? packedOverlay : LivingEntityRenderer.m_115338_(maid, 0.0F);

            mc.m_91291_().m_269128_(stack, ClientEventHandler.WORN, packedLight, overlay, poseStack, buffer, mc.f_91073_, maid.m_19879_());
        } finally {
            poseStack.m_85849_();
        }
    }
}
