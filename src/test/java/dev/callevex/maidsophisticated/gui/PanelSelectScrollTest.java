/*
 * Checks choosing which worn backpack is the main one and scrolling its grid, through clicks and
 * the wheel on the open panel and through messages sent straight to the server. The selection is
 * read back from the maid's data, her saved persistent tag and the client view, and scrolling from
 * the server menu's row and the cells shown for it.
 */
package dev.callevex.maidsophisticated.gui;

import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.BP_SLOT_BASE;
import static net.minecraft.world.item.Items.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidBackpackView;
import dev.callevex.maidsophisticated.ModNetwork;

import org.junit.jupiter.api.Test;

/** Selecting the main backpack and scrolling the grid from the open panel. */
class PanelSelectScrollTest extends PanelBase {
    @Test
    void selectSetsMainBackpackSkippingEmptySlots() {
        EntityMaid maid = spawnMaid();
        MaidBackpackData d = data(maid);
        d.setStackInSlot(0, pack(BACKPACK, st(STONE, 5)));
        d.setStackInSlot(2, pack(IRON_BACKPACK, st(DIAMOND, 3)));
        open(maid);
        // Backpack slot 2 holds the iron backpack; choosing it makes the cells show its diamonds.
        clickSlot(BP_SLOT_BASE + 2, 0);
        assertEquals(2, d.rawMainSlot());
        assertEquals(2, maid.getPersistentData().m_128469_(MaidBackpackData.SAVE_TAG).m_128451_("main_slot"));
        assertEquals(2, MaidBackpackView.get(maid.m_19879_()).mainSlot());
        assertEquals("3 minecraft:diamond", cell(0).toString());
        // An empty backpack slot is refused.
        clickSlot(BP_SLOT_BASE + 1, 0);
        assertEquals(2, d.rawMainSlot());
        assertEquals(2, server().selectedSlot());
        assertEquals(2, screen().getMenu().selectedSlot());
        // Prev and next skip the empty slot 1.
        click(205, 43, 0);
        assertEquals(0, d.rawMainSlot());
        assertEquals("5 minecraft:stone", cell(0).toString());
        // Next from slot 0 also passes over the empty slot 1 and lands on 2.
        click(223, 43, 0);
        assertEquals(2, d.rawMainSlot());
        assertEquals(DIAMOND, cell(0).m_41720_());
    }

    @Test
    void wheelAndBarScrollByRowsWithinRange() {
        EntityMaid maid = spawnMaid();
        var bp = pack(NETHERITE_BACKPACK); // 120 slots: 15 rows, at most row 10 on top
        // At 8 slots a row with 5 rows shown, slot 8 starts row 1, slot 80 starts row 10 and slot
        // 119 is cell 39 once row 10 is on top.
        inv(bp).setStackInSlot(8, st(APPLE, 1));
        inv(bp).setStackInSlot(80, st(DIAMOND, 1));
        inv(bp).setStackInSlot(119, st(STONE, 1));
        data(maid).setStackInSlot(0, bp);
        MaidSophTabScreen s = open(maid);
        int x = s.f_97735_, y = s.f_97736_;
        // A wheel step of -1 over the grid moves down one row.
        s.m_6050_(x + 100, y + 80, -1);
        assertEquals(1, server().scrollRow());
        assertEquals(APPLE, cell(0).m_41720_());
        s.m_6050_(x + 20, y + 80, -1); // outside the grid and bar
        assertEquals(1, server().scrollRow());
        s.m_6050_(x + 240, y + 100, 1); // over the bar
        assertEquals(0, server().scrollRow());
        assertTrue(cell(0).m_41619_());
        s.m_6375_(x + 240, y + 73, 0);
        // Pressing the bar and dragging 44 pixels down reaches row 5; the next drag goes far past
        // the end and stops at row 10.
        s.m_7979_(x + 240, y + 72 + 45, 0, 0, 44);
        assertEquals(5, server().scrollRow());
        s.m_7979_(x + 240, y + 400, 0, 0, 300);
        assertEquals(10, server().scrollRow());
        assertEquals(DIAMOND, cell(0).m_41720_());
        assertEquals(STONE, cell(39).m_41720_());
        s.m_6348_(x + 240, y + 400, 0);
        s.m_7979_(x + 240, y + 73, 0, 0, -327); // released: no more dragging
        // Wheel down at the last row leaves it at 10.
        s.m_6050_(x + 100, y + 80, -1);
        assertEquals(10, server().scrollRow());
        // The server clamps a row sent past the end too.
        s.m_6050_(x + 100, y + 80, 1);
        // Row 99 is past the end; the server keeps 10 and the client menu agrees.
        ModNetwork.sendScroll(99);
        assertEquals(10, server().scrollRow());
        assertEquals(10, screen().getMenu().scrollRow());
    }
}
