// Stand-in for Minecraft (not served here): finds the renderer for an entity's type and renders it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRenderer<T> renderer) {
        renderers.put(type, renderer);
    }

    /** Renders the entity with its type's renderer; an entity type without one draws nothing. */
    @SuppressWarnings("unchecked")
    public void render(Entity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(entity.m_6095_());
        if (renderer == null) return;
        poseStack.m_85836_();
        try {
            renderer.render(entity, 0.0F, partialTick, poseStack, buffers, light);
        } finally {
            poseStack.m_85849_();
        }
    }
}
