/*
 * Checks what the mod registers when TLM and SB are both present, on the server registries and the
 * client alike. It finds items, the menu, the inventory handler, channel and advancement by the
 * mod's resource names, and it checks that TLM lists one mod backpack type per SB tier. It ends by
 * checking that TLM's maid screen shows the tab button.
 */
package dev.callevex.maidsophisticated;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import dev.callevex.maidsophisticated.client.*;
import java.util.List;
import net.minecraft.advancements.*;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import org.junit.jupiter.api.Test;

class LoadTest extends HostTestBase {
    static ResourceLocation rl(String p) { return new ResourceLocation("maid_sophisticated", p); }

    @Test
    void loadsOnServerAndClient() {
        Item buckle = ForgeRegistries.ITEMS.getValue(rl("maid_backpack_buckle"));
        assertEquals(1, buckle.getMaxStackSize());
        assertNotNull(ForgeRegistries.ITEMS.getValue(rl("maid_backpack_marker")));
        MenuType<?> menu = ForgeRegistries.MENU_TYPES.getValue(rl("maid_soph_tab"));
        assertNotNull(menu);
        assertTrue(PlayerInventoryProvider.get().getPlayerInventoryHandler("maid_backpack").isPresent());
        assertEquals(rl("main"), ModNetwork.CHANNEL.getName());
        // Ids 0 to 9 are registered and 10 is not, so the channel carries exactly ten messages.
        for (int i = 0; i < 10; i++) assertTrue(ModNetwork.CHANNEL.isRegistered(i), "message " + i);
        assertFalse(ModNetwork.CHANNEL.isRegistered(10));
        assertNotNull(CriteriaTriggers.getCriterion(rl("first_maid_backpack")));
        assertNotNull(AdvancementList.get(rl("first_maid_backpack")));
        assertTrue(host.creativeTab(CreativeModeTabs.f_256788_).getDisplayItems().stream()
                .anyMatch(s -> s.m_41720_() == buckle));

        assertTrue(MenuScreens.hasScreen(menu));
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).listenerOwners()
                .containsAll(List.of(MaidBackpackRenderer.class, TlmClient.class)));
        // Order matters: the six mod types must appear in TLM's list in this tier order, with no
        // other mod ids between them.
        assertEquals(List.of("leather", "copper", "iron", "gold", "diamond", "netherite").stream()
                        .map(t -> "maid_sophisticated:sophisticated_backpack_" + t).toList(),
                BackpackManager.getInstance().getBackpackList().stream().map(b -> b.getId().toString())
                        .filter(id -> id.startsWith("maid_sophisticated:")).toList());

        // The owner's right-click opens TLM's maid screen on the client, where the tab button must
        // be among its children.
        host.rightClick(owner, spawnMaid(), InteractionHand.MAIN_HAND);
        assertTrue(host.client.f_91080_.children().stream().anyMatch(w -> w instanceof MaidSophTabButton));
    }
}
