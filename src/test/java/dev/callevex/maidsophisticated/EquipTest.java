/*
 * Checks who may put SB backpacks on a maid and how her slots fill. hold gives the player a fresh
 * stack and returns that same object, so asserts can see what a right-click left of it. granted
 * reads the first-backpack advancement for one player.
 */
package dev.callevex.maidsophisticated;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import dev.callevex.maidsophisticated.advancement.FirstMaidBackpackTrigger;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class EquipTest extends HostTestBase {
    static ItemStack hold(ServerPlayer p, Item item, int n) {
        ItemStack s = new ItemStack(item, n);
        p.getInventory().m_6836_(p.getInventory().selected, s);
        return s;
    }

    static boolean granted(ServerPlayer p) {
        return p.getAdvancements().isDone(AdvancementList.get(FirstMaidBackpackTrigger.ID));
    }

    @Test
    void anyPlayerFillsFirstEmptySlotUntilFull() {
        EntityMaid maid = spawnMaid();
        ServerPlayer other = host.addPlayer("Other", false, 1, 64, 0);
        hold(owner, BACKPACK, 1);
        // Counts are taken before the click, so only this equip's effects are compared: eight
        // particles and one sound.
        int particles = host.level.sentParticles.size(), sounds = host.level.playedSounds.size();
        assertEquals(SUCCESS, host.rightClick(owner, maid, MAIN_HAND));
        assertTrue(owner.getInventory().getSelected().m_41619_());
        assertEquals(8, host.level.sentParticles.size() - particles);
        assertEquals(sounds + 1, host.level.playedSounds.size());
        assertTrue(granted(owner));
        // The advancement is per player: the owner's equip does not grant it to the other player,
        // who earns it only by equipping one.
        assertFalse(granted(other));
        hold(other, COPPER_BACKPACK, 1);
        assertEquals(SUCCESS, host.rightClick(other, maid, MAIN_HAND));
        assertTrue(granted(other));
        hold(owner, IRON_BACKPACK, 1);
        host.rightClick(owner, maid, MAIN_HAND);
        // With all three slots filled, the fourth backpack is refused and the stack in hand keeps
        // its single item.
        ItemStack fourth = hold(other, GOLD_BACKPACK, 1);
        assertNotEquals(SUCCESS, host.rightClick(other, maid, MAIN_HAND));
        assertEquals(1, fourth.m_41613_());
        // Slots fill in equip order, whichever player equipped each one.
        assertEquals(java.util.List.of(BACKPACK, COPPER_BACKPACK, IRON_BACKPACK), data(maid).copyStacks().stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void stacksOfTwoAndOtherItemsAreNotClaimed() {
        EntityMaid maid = spawnMaid();
        // A stack of two backpacks is not equipped: the click does not succeed, the stack keeps
        // both and her slots stay empty.
        ItemStack two = hold(owner, IRON_BACKPACK, 2);
        assertNotEquals(SUCCESS, host.rightClick(owner, maid, MAIN_HAND));
        assertEquals(2, two.m_41613_());
        assertTrue(MaidBackpackData.isEmptyHandler(data(maid)));
        ItemStack apple = hold(owner, Items.APPLE, 3);
        // An item that is not a backpack gets PASS and is left as it was.
        assertEquals(PASS, host.rightClick(owner, maid, MAIN_HAND));
        assertEquals(3, apple.m_41613_());
        hold(owner, TouhouLittleMaid.SMALL_BACKPACK, 1);
        // TLM's own small backpack still goes through TLM: it sets her TLM type and leaves the SB
        // slots empty.
        assertEquals(SUCCESS, host.rightClick(owner, maid, MAIN_HAND));
        assertEquals("touhou_little_maid:small_backpack", maid.getMaidBackpackType().getId().toString());
        assertTrue(MaidBackpackData.isEmptyHandler(data(maid)));
    }
}
