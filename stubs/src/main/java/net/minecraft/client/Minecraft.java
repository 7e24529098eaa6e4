// Stand-in for Minecraft (not served here): the one client, with its level, player, open screen and frame loop.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import com.mojang.blaze3d.vertex.PoseStack;

public class Minecraft {
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final EntityModelSet entityModels = new EntityModelSet();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    /** Last mouse position given to a screen, and how many times it moved. */
    public double mouseX, mouseY;
    public int mouseMoves;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // Uses a fixed 427×240 size; Minecraft uses the window's GUI-scaled size, and a null
        // screen with no level opens the title screen.
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        mouseMoves++;
    }

    /** One client frame: render tick start, every entity of the level, the open screen, render tick end. */
    public void renderFrame(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        if (f_91073_ != null) {
            // Renders every entity with one fixed light value and a fresh PoseStack each;
            // Minecraft's level renderer culls entities and uses each one's packed light.
            for (Entity e : f_91073_.m_104735_()) entityRenderDispatcher.render(e, partialTick, new PoseStack(), buffers, 0xF000F0);
        }
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(this, buffers), (int) mouseX, (int) mouseY, partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }
}
