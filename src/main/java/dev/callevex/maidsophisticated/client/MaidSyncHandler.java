/*
 * Applies server sync data on the client. Maid backpack state goes into both the MaidBackpackView
 * mirror and the entity's MaidBackpackData, and backpack page content goes to the open
 * Sophisticated tab menu.
 */
package dev.callevex.maidsophisticated.client;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidBackpackView;
import dev.callevex.maidsophisticated.gui.MaidSophTabContainer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side handling of maid backpack state and backpack menu content sync data.
 */
public final class MaidSyncHandler {

    private MaidSyncHandler() {
    }

    public static void handleMaidBackpack(int entityId, List<ItemStack> stacks, boolean showSophisticated,
            int mainSlot) {
        final Minecraft mc = Minecraft.m_91087_();
        // Without a client level, the data is dropped.
        if (mc.f_91073_ == null) {
            return;
        }

        // The mirror is written first, whether or not the entity is loaded yet;
        // MaidBackpackRenderer prefers it over local data once it is present.
        MaidBackpackView.update(entityId, stacks, showSophisticated, mainSlot);

        final Entity entity = mc.f_91073_.m_6815_(entityId);
        MaidBackpackData.of(entity).ifPresent(data -> data.loadRemote(stacks, showSophisticated, mainSlot));

        MaidBackpackView.logFirstReception(entityId, stacks, showSophisticated, mainSlot);
    }

    public static void handleBackpackContent(int windowId, int selected, int scroll,
            List<ItemStack> stacks, int total) {
        final Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        // Content is applied only when the open menu is the maid tab container with the same
        // window id, so data for a closed or replaced menu is ignored.
        if (mc.f_91074_.f_36096_ instanceof MaidSophTabContainer menu
                && menu.f_38840_ == windowId) {
            menu.applyContentSync(selected, scroll, stacks, total);
        }
    }
}
