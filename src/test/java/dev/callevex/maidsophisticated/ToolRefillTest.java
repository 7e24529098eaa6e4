/*
 * Tests how a maid with an empty main hand is given a tool, first from her own inventory and
 * otherwise from one of her leather backpacks. The maid helper places each backpack's single stack
 * in that backpack's slot 3. hand ticks for up to 45 ticks until she holds something, and in reads
 * a backpack's slot 3 back.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class ToolRefillTest extends HostTestBase {
    /** A maid with leather backpacks, each holding one stack in its slot 3. */
    static EntityMaid maid(ItemStack... contents) {
        EntityMaid m = spawnMaid();
        // Backpack i goes into her data slot i, with its one stack in slot 3.
        for (int i = 0; i < contents.length; i++) {
            ItemStack p = new ItemStack(BACKPACK);
            SbCompat.inventoryHandler(p).orElseThrow().setStackInSlot(3, contents[i]);
            data(m).setStackInSlot(i, p);
        }
        return m;
    }

    static ItemStack in(EntityMaid m, int pack) {
        return SbCompat.inventoryHandler(data(m).getStackInSlot(pack)).orElseThrow().getStackInSlot(3);
    }

    /** Ticks until she holds something, at most one refill period. */
    static ItemStack hand(EntityMaid m) {
        for (int i = 0; i < 45 && m.m_21205_().m_41619_(); i++) host.tick();
        return m.m_21205_();
    }

    @Test
    void emptyHandTakesOwnToolThenBackpackToolKeepsHeld() {
        EntityMaid m = maid(new ItemStack(Items.IRON_SWORD));
        ItemStackHandler inv = m.getMaidInv();
        inv.setStackInSlot(2, new ItemStack(Items.IRON_PICKAXE));
        // The pickaxe in her own inventory slot 2 is taken before the backpack's sword and leaves
        // that slot empty.
        assertSame(Items.IRON_PICKAXE, hand(m).m_41720_());
        assertTrue(inv.getStackInSlot(2).m_41619_());
        assertSame(Items.IRON_SWORD, in(m, 0).m_41720_());
        // Emptying her hand forces a second refill, which can now come only from the backpack.
        m.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertSame(Items.IRON_SWORD, hand(m).m_41720_());
        assertTrue(in(m, 0).m_41619_());
        // An axe placed in her inventory does not replace the held sword even after a full 45-tick
        // period, because refills happen only while the hand is empty.
        inv.setStackInSlot(0, new ItemStack(Items.IRON_AXE));
        host.tick(45);
        assertSame(Items.IRON_SWORD, m.m_21205_().m_41720_());
        assertSame(Items.IRON_AXE, inv.getStackInSlot(0).m_41720_());
    }

    @Test
    void skipsSlot5AndNonToolsTakesOneShieldFromFirstPackWithTool() {
        // Backpack 0 holds dirt, backpack 1 two shields and backpack 2 a hoe; her inventory holds
        // an apple in slot 0 and a pickaxe in slot 5.
        EntityMaid m = maid(new ItemStack(Items.DIRT), new ItemStack(Items.f_42740_, 2), new ItemStack(Items.IRON_HOE));
        m.getMaidInv().setStackInSlot(0, new ItemStack(Items.APPLE));
        m.getMaidInv().setStackInSlot(5, new ItemStack(Items.IRON_PICKAXE));
        // The apple and the slot 5 pickaxe are passed over, and the first backpack holding a tool
        // wins, so one of its two shields is taken and the hoe stays.
        ItemStack held = hand(m);
        assertSame(Items.f_42740_, held.m_41720_());
        assertEquals(1, held.m_41613_());
        assertEquals(1, in(m, 1).m_41613_());
        assertSame(Items.IRON_HOE, in(m, 2).m_41720_());
        assertSame(Items.IRON_PICKAXE, m.getMaidInv().getStackInSlot(5).m_41720_());
        assertSame(Items.APPLE, m.getMaidInv().getStackInSlot(0).m_41720_());
    }
}
