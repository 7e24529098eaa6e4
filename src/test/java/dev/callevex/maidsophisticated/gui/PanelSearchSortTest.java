/*
 * Drives the open maid panel through its search box, the server search message and the sort and
 * compact buttons, then reads back the server menu's filtered cells and the backpack's own slots.
 * Each test spawns a maid, puts a filled backpack in her slot 0, opens the panel and clicks fixed
 * screen positions, so button positions and the cooldown tick counts asserted here must match the
 * panel. Stacks are compared by their string form, count then id, so both order and merged counts
 * are checked.
 */
package dev.callevex.maidsophisticated.gui;

import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.SortMode.CATEGORY;
import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.SortMode.COUNT;
import static dev.callevex.maidsophisticated.gui.MaidSophTabContainer.SortMode.NAME;
import static net.minecraft.world.item.Items.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.ModItems;
import dev.callevex.maidsophisticated.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Searching and sorting the selected backpack from the open panel. */
class PanelSearchSortTest extends PanelBase {
    /**
     * The string form of one buckle stack, reused wherever the buckle is expected in a cell or in
     * the contents list.
     */
    private static final String BUCKLE = "1 maid_sophisticated:maid_backpack_buckle";

    private static ItemStack buckle() { return new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()); }

    /**
     * Collects, in slot order, the string of each slot for which m_41619_ is false, so sort
     * assertions compare order and merged counts without depending on where gaps fall.
     */
    private static String contents(ItemStack bp) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < inv(bp).getSlots(); i++) if (!inv(bp).getStackInSlot(i).m_41619_()) out.add(inv(bp).getStackInSlot(i).toString());
        return out.toString();
    }

    @Test
    void searchBoxFiltersOnServerAndEscapeClosesIt() {
        EntityMaid maid = spawnMaid();
        data(maid).setStackInSlot(0, pack(BACKPACK, st(APPLE, 1), st(STONE, 2), st(ENDER_PEARL, 3)));
        MaidSophTabScreen s = open(maid);
        // The search button; the box's focus is read right after this press, before any click into
        // it.
        click(186, 61, 0);
        EditBox box = (EditBox) s.children().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
        assertTrue(box.m_94213_());
        // Read before the click into the box, so the last assert checks the focus the search
        // button gave on its own.
        boolean focusedOnOpen = box.m_93696_();
        click(100, 60, 0); // into the box
        // Typed with spaces around it and mixed case, yet only the pearls match, leaving one cell
        // of content.
        for (char c : " Ender PEARL ".toCharArray()) s.m_5534_(c, 0);
        // The filter is applied on the server, so ticks pass before the cells are read.
        host.tick(2);
        assertEquals(1, server().currentContentSize());
        assertEquals("3 minecraft:ender_pearl", cell(0).toString());
        assertTrue(cell(1).m_41619_());
        // Key code 256 is GLFW's Escape: it closes the search, not the screen, clears the text and
        // brings back all 27 slots.
        s.m_7933_(256, 0, 0);
        host.tick(2);
        assertSame(s, screen());
        assertFalse(box.m_94213_());
        assertEquals("", box.m_94155_());
        assertEquals(27, server().currentContentSize());
        assertEquals(APPLE, cell(0).m_41720_());
        assertTrue(focusedOnOpen, "the search button leaves the box focused");
    }

    @Test
    void serverQueryIsLowerCasedCutTo32AndOnlyTheNewestWaits() {
        EntityMaid maid = spawnMaid();
        data(maid).setStackInSlot(0, pack(BACKPACK, st(STONE, 2), buckle(), st(APPLE, 1)));
        open(maid);
        String q = "MAID_SOPHISTICATED:MAID_BACKPACK_ZZZZZZZ"; // 40 characters; the first 32 are the buckle's id
        // Upper case and 40 characters: the server lower-cases it and keeps 32 characters, which
        // the buckle's id contains, so only the buckle matches.
        ModNetwork.sendSearch(q);
        assertEquals(1, server().currentContentSize());
        assertEquals(BUCKLE, cell(0).toString());
        // Inside the 2-tick cooldown a query waits; sending the current one again drops it.
        ModNetwork.sendSearch("item.minecraft.apple");
        ModNetwork.sendSearch(q);
        // Three ticks pass the cooldown; the waiting query was the current one and was dropped, so
        // the buckle still shows.
        host.tick(3);
        assertEquals(BUCKLE, cell(0).toString());
        // Sent after the cooldown it applies at once, and only the apple matches.
        ModNetwork.sendSearch("item.minecraft.apple");
        assertEquals("1 minecraft:apple", cell(0).toString());
        assertTrue(cell(1).m_41619_());
    }

    @Test
    void sortButtonCyclesModesMergingStacksAndCompactSortsAgain() {
        EntityMaid maid = spawnMaid();
        ItemStack bp = pack(BACKPACK, st(STONE, 30), st(DIRT, 5), st(STONE, 30), st(DIAMOND, 40), st(STONE, 10),
                buckle(), st(APPLE, 5));
        data(maid).setStackInSlot(0, bp);
        open(maid);
        // The button at x 222 moves to the next mode, here COUNT, and sorts at once: the 30+30+10
        // stone merge into 64 and 6, then stacks order by count, with apple before dirt at 5.
        click(222, 61, 0);
        assertEquals(COUNT, server().sortMode());
        String byCount = "[64 minecraft:stone, 40 minecraft:diamond, 6 minecraft:stone, 5 minecraft:apple, 5 minecraft:dirt, "
                + BUCKLE + "]";
        assertEquals(byCount, contents(bp));
        // Cell 2 shows backpack slot 2, so the menu's cells follow the sort.
        assertEquals("6 minecraft:stone", cell(2).toString());
        // A second press inside the 4-tick cooldown runs once it passes.
        click(222, 61, 0);
        assertEquals(byCount, contents(bp));
        host.tick(4);
        assertEquals(CATEGORY, server().sortMode());
        assertEquals("[" + BUCKLE + ", 5 minecraft:apple, 40 minecraft:diamond, 5 minecraft:dirt, 64 minecraft:stone, "
                + "6 minecraft:stone]", contents(bp));
        assertEquals(BUCKLE, cell(0).toString());
        // The cooldown must pass again, or this third press would wait instead of setting NAME.
        host.tick(4);
        click(222, 61, 0);
        assertEquals(NAME, server().sortMode());
        // %d is the dirt count: 5 now, 8 once the 3 dirt put in slot 20 merge with it.
        String byName = "[5 minecraft:apple, 40 minecraft:diamond, %d minecraft:dirt, 64 minecraft:stone, 6 minecraft:stone, "
                + BUCKLE + "]";
        assertEquals(String.format(byName, 5), contents(bp));
        host.tick(4);
        inv(bp).setStackInSlot(20, st(DIRT, 3));
        // The button at x 204 sorts again under the current mode without moving to the next, which
        // is why the mode stays NAME.
        click(204, 61, 0);
        assertEquals(NAME, server().sortMode());
        assertEquals(String.format(byName, 8), contents(bp));
    }

    @Test
    void sortRefillOffersOverflowToEverySlotAndDropsTheRestAtTheMaid() {
        // Stacks above the item's max size (as a stack upgrade holds them) take more slots once sorted.
        EntityMaid maid = spawnMaid();
        ItemStack bp = pack(BACKPACK);
        // 24 full stone stacks leave slots 24 to 26 for the 46 other items, which the sort spreads
        // over more stacks.
        for (int i = 0; i < 24; i++) inv(bp).setStackInSlot(i, st(STONE, 64));
        inv(bp).setStackInSlot(24, st(ENDER_PEARL, 40));
        inv(bp).setStackInSlot(25, st(ENDER_PEARL, 5));
        inv(bp).setStackInSlot(26, st(APPLE, 1));
        data(maid).setStackInSlot(0, bp);
        open(maid);
        click(222, 61, 0);
        // COUNT: 24 stone, then 40 pearls as 16+16+8; the 5 pearls join the 8, the apple has no room.
        assertEquals("16 minecraft:ender_pearl", inv(bp).getStackInSlot(25).toString());
        assertEquals("13 minecraft:ender_pearl", inv(bp).getStackInSlot(26).toString());
        ItemEntity drop = (ItemEntity) host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .findFirst().orElseThrow();
        assertEquals("1 minecraft:apple", drop.m_32055_().toString());
        // The apple lands at the maid's m_20186_ plus 0.5.
        assertEquals(maid.m_20186_() + 0.5, drop.m_20186_());
    }
}
