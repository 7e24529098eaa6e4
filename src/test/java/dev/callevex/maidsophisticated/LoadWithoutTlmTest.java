/*
 * Boots the host with SB but without TLM and checks that the TLM-dependent parts stay out: no tab
 * menu type and no PickupEvents or TlmClient listeners, while Events, the buckle and the SB
 * handler are still registered. A buckle right-click on a pig passes, and ticks plus a client
 * frame with an item entity nearby must finish without throwing.
 */
package dev.callevex.maidsophisticated;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import org.junit.jupiter.api.Test;

/** The host keeps TLM's classes out of the mod's reach, so the mod's classes are named, not referenced. */
class LoadWithoutTlmTest {
    @Test
    void noMenuNoPickupEventsNoTabAndServerAndClientRun() {
        GameHost host = GameHost.start(MaidSophisticated.class, GameHost.SB);
        assertFalse(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("maid_sophisticated", "maid_soph_tab")));
        Set<String> owners = ((EventBus) MinecraftForge.EVENT_BUS).listenerOwners().stream()
                .map(Class::getName).collect(Collectors.toSet());
        assertFalse(owners.contains(PickupEvents.class.getName()));
        assertFalse(owners.contains("dev.callevex.maidsophisticated.client.TlmClient"));
        // Events must still be registered, so the mod's TLM-independent listeners load on their
        // own.
        assertTrue(owners.contains(Events.class.getName()));
        Item buckle = ForgeRegistries.ITEMS.getValue(new ResourceLocation("maid_sophisticated", "maid_backpack_buckle"));
        assertNotNull(buckle);
        assertTrue(PlayerInventoryProvider.get().getPlayerInventoryHandler("maid_backpack").isPresent());
        ServerPlayer owner = host.addPlayer("Owner", true, 0, 64, 0);
        owner.getInventory().m_6836_(0, new ItemStack(buckle));
        // With no maid type available a pig receives the buckle, and the mod must let the click
        // pass.
        Mob pig = host.spawn(new Mob(EntityType.PIG, host.level));
        assertEquals(InteractionResult.PASS, host.rightClick(owner, pig, InteractionHand.MAIN_HAND));
        // An item entity lies near the owner while the ticks run, so the tick handlers meet one
        // with TLM absent.
        host.spawn(new ItemEntity(host.level, 2, 64, 0, new ItemStack(Items.DIRT)));
        host.tick(41);
        host.renderFrame();
    }
}
