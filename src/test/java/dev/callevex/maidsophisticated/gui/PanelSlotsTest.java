package dev.callevex.maidsophisticated.gui;

import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.BP_SLOT_BASE;
import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.CONTENT_BASE;
import static net.minecraft.world.item.Items.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.ModNetwork;

import net.minecraft.advancements.AdvancementList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Shift-clicks, and placing and taking backpacks, in the open panel. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the advancement test must see the owner without it
class PanelSlotsTest extends PanelBase {
    @AfterEach
    void releaseShift() { Screen.shiftDown = false; }

    /** Fills the owner's inventory with the stack, or empties it. */
    private static void fill(ItemStack s) { for (int i = 0; i < 36; i++) owner.getInventory().m_6836_(i, s.m_41777_()); }

    private static int count(Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (owner.getInventory().m_8020_(i).m_41720_() == item) n += owner.getInventory().m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void placeOneBackpackPerSlotCreditingOnlyAnEmptySlot() {
        EntityMaid maid = spawnMaid();
        MaidBackpackData d = data(maid);
        d.setStackInSlot(0, pack(BACKPACK));
        fill(ItemStack.f_41583_);
        open(maid);
        var first = AdvancementList.get(new ResourceLocation("maid_sophisticated", "first_maid_backpack"));
        owner.getInventory().m_6836_(9, new ItemStack(COPPER_BACKPACK));
        owner.getInventory().m_6836_(10, new ItemStack(BACKPACK));
        clickSlot(0, 0);
        clickSlot(BP_SLOT_BASE, 0); // onto a filled slot: swapped, no credit
        assertEquals(COPPER_BACKPACK, d.getStackInSlot(0).m_41720_());
        assertEquals(BACKPACK, server().m_142621_().m_41720_());
        assertFalse(owner.getAdvancements().isDone(first));
        clickSlot(BP_SLOT_BASE + 1, 0); // into an empty slot: credited
        assertEquals(BACKPACK, d.getStackInSlot(1).m_41720_());
        assertTrue(server().m_142621_().m_41619_());
        assertTrue(owner.getAdvancements().isDone(first));
        clickSlot(1, 0);
        clickSlot(BP_SLOT_BASE + 1, 0); // a second of the same kind stays on the cursor
        assertEquals(1, d.getStackInSlot(1).m_41613_());
        assertEquals(BACKPACK, server().m_142621_().m_41720_());
        clickSlot(1, 0);
        clickSlot(BP_SLOT_BASE + 1, 1); // right-click takes it
        assertTrue(d.getStackInSlot(1).m_41619_());
        assertEquals(BACKPACK, server().m_142621_().m_41720_());
    }

    @Test
    void shiftClickMovesCellsAndBackpacksToInventoryAndStacksIntoTheBackpack() {
        EntityMaid maid = spawnMaid();
        MaidBackpackData d = data(maid);
        d.setStackInSlot(0, pack(BACKPACK, st(DIAMOND, 10)));
        d.setStackInSlot(1, pack(IRON_BACKPACK, st(STONE, 1)));
        fill(ItemStack.f_41583_);
        open(maid);
        Screen.shiftDown = true;
        clickSlot(CONTENT_BASE, 0);
        assertEquals(10, count(DIAMOND));
        assertTrue(inv(d.getStackInSlot(0)).getStackInSlot(0).m_41619_());
        clickSlot(BP_SLOT_BASE + 1, 0);
        assertTrue(d.getStackInSlot(1).m_41619_());
        assertEquals(1, count(IRON_BACKPACK));
        owner.getInventory().m_6836_(9, new ItemStack(COPPER_BACKPACK));
        owner.getInventory().m_6836_(10, st(APPLE, 20));
        clickSlot(0, 0); // a single backpack goes to the free slot 1
        assertEquals(COPPER_BACKPACK, d.getStackInSlot(1).m_41720_());
        clickSlot(1, 0); // other stacks go into the selected backpack
        assertEquals("20 minecraft:apple", inv(d.getStackInSlot(0)).getStackInSlot(0).toString());
        assertEquals("20 minecraft:apple", cell(0).toString());
        assertEquals(0, count(APPLE));
    }

    @Test
    void shiftClickIntoFullInventoryLeavesTheCellsItems() {
        EntityMaid maid = spawnMaid();
        ItemStack bp = pack(BACKPACK, st(DIAMOND, 10), st(APPLE, 1), st(DIAMOND, 5));
        data(maid).setStackInSlot(0, bp);
        open(maid);
        fill(st(STONE, 64));
        Screen.shiftDown = true;
        clickSlot(CONTENT_BASE, 0);
        assertEquals("10 minecraft:diamond", inv(bp).getStackInSlot(0).toString());
        // The same with a search on, where the cell's window shrinks once it is taken out.
        ModNetwork.sendSearch("diamond");
        clickSlot(CONTENT_BASE, 0);
        assertEquals("[10 minecraft:diamond, 5 minecraft:diamond]",
                java.util.List.of(inv(bp).getStackInSlot(0), inv(bp).getStackInSlot(2)).toString());
        assertEquals(0, count(DIAMOND));
        // A slot holding more than one extraction, as a stack upgrade allows, moves in full and no more.
        fill(st(DIAMOND, 32));
        inv(bp).setStackInSlot(2, st(DIAMOND, 100));
        clickSlot(CONTENT_BASE + 1, 0);
        assertEquals(36 * 32 + 100, count(DIAMOND));
        assertTrue(inv(bp).getStackInSlot(2).m_41619_());
        // Such a slot with room for less than one extraction keeps all that did not move.
        fill(st(DIAMOND, 64));
        owner.getInventory().m_6836_(0, st(DIAMOND, 44));
        inv(bp).setStackInSlot(0, st(DIAMOND, 100));
        clickSlot(CONTENT_BASE, 0);
        assertEquals(36 * 64, count(DIAMOND));
        assertEquals("80 minecraft:diamond", inv(bp).getStackInSlot(0).toString());
    }
}
