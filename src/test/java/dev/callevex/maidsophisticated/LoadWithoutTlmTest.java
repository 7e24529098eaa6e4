package dev.callevex.maidsophisticated;

import static org.junit.jupiter.api.Assertions.*;

import dev.callevex.maidsophisticated.client.TlmClient;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import org.junit.jupiter.api.Test;

class LoadWithoutTlmTest {
    @Test
    void noMenuNoPickupEventsNoTab() {
        GameHost.start(MaidSophisticated.class, GameHost.SB);
        assertNull(ModMenus.MAID_SOPH_TAB);
        assertFalse(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("maid_sophisticated", "maid_soph_tab")));
        Set<Class<?>> owners = ((EventBus) MinecraftForge.EVENT_BUS).listenerOwners();
        assertFalse(owners.contains(PickupEvents.class));
        assertFalse(owners.contains(TlmClient.class));
        assertTrue(owners.contains(Events.class));
        assertNotNull(ModItems.MAID_BACKPACK_BUCKLE.get());
        assertTrue(PlayerInventoryProvider.get().getPlayerInventoryHandler("maid_backpack").isPresent());
    }
}
