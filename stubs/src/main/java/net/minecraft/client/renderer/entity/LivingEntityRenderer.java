// Stand-in for Minecraft (not served here): renders a living entity's model between RenderLivingEvent.Pre and Post.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    protected final M model;

    public LivingEntityRenderer(M model) { this.model = model; }

    public M getModel() { return model; }

    /** Overlay coordinates: white flash in the low bits, red (3) for a dead entity or normal (10) in the high bits. */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        // Red follows zero health here; Minecraft uses the hurt or dying timers.
        return (int) (whiteOverlay * 15.0F) | (entity.m_21223_() <= 0.0F ? 3 : 10) << 16;
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, poseStack, buffers, light))) return;
        renderBody(entity, partialTick, poseStack, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, poseStack, buffers, light));
    }

    protected void renderBody(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        model.m_6973_(entity, 0.0F, 0.0F, partialTick, 0.0F, 0.0F);
        // Draws the model with a fixed placeholder texture and no layers or transforms; Minecraft
        // uses the entity's texture.
        model.m_7695_(poseStack, buffers.getBuffer(RenderType.entityCutoutNoCull(MISSING)), light, m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
