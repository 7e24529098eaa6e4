/*
 * Boots the host with TLM but without SB and checks what the mod still does. No SB inventory
 * handler is registered, and the buckle on the owner's maid only sends a message naming SB,
 * opening neither a menu nor a screen. Ticking and rendering a frame afterwards must then finish
 * without throwing.
 */
package dev.callevex.maidsophisticated;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import org.junit.jupiter.api.Test;

/** The host keeps SB's classes out of the mod's reach, so the mod's item is looked up by name. */
class LoadWithoutSbTest {
    @Test
    void noHandlerAndBuckleSaysNeedSb() {
        GameHost host = GameHost.start(MaidSophisticated.class, GameHost.TLM);
        ServerPlayer owner = host.addPlayer("Owner", true, 0, 64, 0);
        assertFalse(PlayerInventoryProvider.get().getPlayerInventoryHandler("maid_backpack").isPresent());
        EntityMaid maid = new EntityMaid(host.level);
        maid.setOwnerUUID(owner.m_20148_());
        maid.setPos(2, 64, 0);
        host.spawn(maid);
        owner.getInventory().m_6836_(0, new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("maid_sophisticated", "maid_backpack_buckle"))));
        // SUCCESS here means the click was consumed to send the message, not that anything was
        // opened.
        assertEquals(InteractionResult.SUCCESS, host.rightClick(owner, maid, InteractionHand.MAIN_HAND));
        assertEquals(List.of("Sophisticated Backpacks is needed to open the maid's backpacks"),
                owner.getMessages().stream().map(Component::getString).toList());
        assertSame(owner.inventoryMenu, owner.f_36096_);
        // A null client screen confirms that nothing opened on the client side either.
        assertNull(host.client.f_91080_);
        host.tick(41);
        host.renderFrame();
    }
}
