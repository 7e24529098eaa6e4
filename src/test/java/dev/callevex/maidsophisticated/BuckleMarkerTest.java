/*
 * Checks the limits of the buckle and marker items on a right-click. A buckle held by a player who
 * does not own the maid is passed on with no message and no menu. The marker is refused with a
 * message, and neither the mod's handler nor a direct TLM interaction replaces her TLM small
 * backpack or uses up the marker.
 */
package dev.callevex.maidsophisticated;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BuckleMarkerTest extends HostTestBase {
    @Test
    void anotherPlayersBuckleIsNotClaimed() {
        EntityMaid maid = spawnMaid();
        ServerPlayer other = host.addPlayer("Other", false, 1, 64, 0);
        other.getInventory().m_6836_(other.getInventory().selected, new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()));
        assertEquals(InteractionResult.PASS, host.rightClick(other, maid, MAIN_HAND));
        assertTrue(other.getMessages().isEmpty());
        // The open menu is still the player's own inventory menu, so no panel was opened.
        assertSame(other.inventoryMenu, other.f_36096_);
    }

    @Test
    void markerIsBlockedAndTlmDoesNotPutItOn() {
        EntityMaid maid = spawnMaid();
        IMaidBackpack small = BackpackManager.findBackpack(TouhouLittleMaid.SMALL_BACKPACK).orElseThrow();
        maid.setMaidBackpackType(small);
        ItemStack marker = new ItemStack(ModItems.MAID_BACKPACK_MARKER.get());
        owner.getInventory().m_6836_(owner.getInventory().selected, marker);
        assertEquals(InteractionResult.SUCCESS, host.rightClick(owner, maid, MAIN_HAND));
        assertEquals("The backpack marker cannot be equipped",
                owner.getMessages().get(owner.getMessages().size() - 1).getString());
        assertSame(small, maid.getMaidBackpackType());
        // Calling TLM's interaction directly as well shows that TLM itself does not swap the
        // marker in for the small backpack.
        maid.mobInteract(owner, MAIN_HAND);
        assertSame(small, maid.getMaidBackpackType());
        assertEquals(1, marker.m_41613_());
        assertTrue(owner.getInventory().items.stream().noneMatch(s -> s.m_150930_(TouhouLittleMaid.SMALL_BACKPACK)));
    }
}
