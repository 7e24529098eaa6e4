/*
 * Sets up client-side support when the SophisticatedBackpacks mod is present: it binds the maid
 * tab menu type to its screen, registers the backpack renderer and this class on the Forge event
 * bus, and then adds a tab button to each maid container GUI. Pressing that button asks the server
 * to open the tab for that maid through ModNetwork.
 */
package dev.callevex.maidsophisticated.client;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModMenus;
import dev.callevex.maidsophisticated.ModNetwork;
import dev.callevex.maidsophisticated.gui.MaidSophTabContainer;
import dev.callevex.maidsophisticated.gui.MaidSophTabScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TlmClient {
    private TlmClient() {
    }

    public static void init() {
        // Without the backpack mod nothing is registered, so no tab button appears and the
        // renderer never runs.
        if (!MaidSophisticated.sophisticatedBackpacksLoaded()) {
            return;
        }

        // The screen is bound only when the menu type holder exists, because get() is called on
        // it.
        if (ModMenus.MAID_SOPH_TAB != null) {
            MenuScreens.<MaidSophTabContainer, MaidSophTabScreen>m_96206_(
                    (MenuType<MaidSophTabContainer>) ModMenus.MAID_SOPH_TAB.get(),
                    (menu, inventory, title) -> new MaidSophTabScreen(menu, inventory, title)
            );
        }

        MinecraftForge.EVENT_BUS.register(MaidBackpackRenderer.class);
        // This registration is what lets the static onMaidGuiInit subscriber below receive GUI
        // init events.
        MinecraftForge.EVENT_BUS.register(TlmClient.class);
    }

    @SubscribeEvent
    public static void onMaidGuiInit(MaidContainerGuiEvent.Init event) {
        AbstractMaidContainerGui<?> gui = event.getGui();
        EntityMaid maid = gui.getMaid();

        if (maid == null) {
            return;
        }

        // The id is captured when the GUI opens, so a later click always refers to that same maid.
        final int maidId = maid.m_19879_();

        // The button sits at a fixed offset from the GUI's top-left corner, 169 right and 5 down.
        event.addButton(
                "maid_sophisticated_tab",
                new MaidSophTabButton(
                        event.getLeftPos() + 169,
                        event.getTopPos() + 5,
                        false,
                        b -> ModNetwork.sendOpenTab(maidId)
                )
        );
    }
}
