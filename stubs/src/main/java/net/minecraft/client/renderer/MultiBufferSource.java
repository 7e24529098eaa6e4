// Stand-in for Minecraft (not served here): hands out a vertex consumer per render type; they draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer NO_OP = new VertexConsumer() { };

    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer getBuffer(RenderType type) { return NO_OP; }
    }
}
