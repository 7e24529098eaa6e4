/*
 * Checks that a maid's backpack slots, their contents, the main-slot choice and the display flag
 * survive an entity reload. It also checks that changes made directly inside a backpack reach her
 * persistent data on a level save, a server stop or the periodic autosave. equipped builds the
 * shared starting state through the owner's right-clicks, and check asserts that state after a
 * reload with an expected apple count. saved compares a fresh serialization with what is stored
 * under SAVE_TAG. Each scenario starts at 5 apples and adds 2 per addApples call, so one save
 * gives 7 and two give 9.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;

class PersistenceTest extends HostTestBase {
    static IItemHandlerModifiable in(ItemStack p) { return SbCompat.inventoryHandler(p).orElseThrow(); }

    /** Owner equips two backpacks with contents by right-click, picks slot 1 as main and the SB display. */
    static EntityMaid equipped() {
        EntityMaid m = spawnMaid();
        for (ItemStack c : new ItemStack[] {new ItemStack(Items.DIAMOND, 3), new ItemStack(Items.APPLE, 5)}) {
            // The apple pass picks the iron backpack, so slot 0 ends up as a leather backpack with
            // 3 diamonds and slot 1 as an iron backpack with 5 apples, which is the layout check
            // expects.
            ItemStack p = new ItemStack(c.m_41720_() == Items.APPLE ? IRON_BACKPACK : BACKPACK);
            in(p).setStackInSlot(0, c);
            // The same owner slot is overwritten before each right-click, so each click offers
            // exactly one backpack.
            owner.getInventory().m_6836_(0, p);
            host.rightClick(owner, m, InteractionHand.MAIN_HAND);
        }
        data(m).setMainSlot(1);
        data(m).setShowSophisticated(true);
        return m;
    }

    static void check(EntityMaid m, int apples) {
        MaidBackpackData d = data(m);
        assertSame(BACKPACK, d.getStackInSlot(0).m_41720_());
        assertEquals(3, in(d.getStackInSlot(0)).getStackInSlot(0).m_41613_());
        assertSame(IRON_BACKPACK, d.getStackInSlot(1).m_41720_());
        assertEquals(apples, in(d.getStackInSlot(1)).getStackInSlot(0).m_41613_());
        assertEquals(1, d.rawMainSlot());
        assertTrue(d.isShowSophisticated());
    }

    /** Two apples put straight into the main backpack: nothing saves them. */
    static EntityMaid addApples(EntityMaid m) {
        // This edits the backpack's contents through its own handler, and the assertFalse confirms
        // nothing was saved yet; the tests below rely on that gap to show that a save event closed
        // it.
        in(data(m).getStackInSlot(1)).insertItem(0, new ItemStack(Items.APPLE, 2), false);
        assertFalse(saved(m));
        return m;
    }

    /** Her persistent data holds her current backpack state. */
    static boolean saved(EntityMaid m) {
        // This is true only while the NBT stored under SAVE_TAG equals a fresh serialization of
        // the current data, so any unsaved edit makes it false.
        return data(m).serializeNBT().equals(m.getPersistentData().m_128469_(MaidBackpackData.SAVE_TAG));
    }

    @Test
    void reloadKeepsBackpacksContentsAndChoices() {
        // No apples are added, so the reload must show the original 5.
        check(host.reload(equipped()), 5);
    }

    @Test
    void levelSaveAndServerStopWriteUnsavedContents() {
        EntityMaid m = addApples(equipped());
        host.saveLevel();
        assertTrue(saved(m));
        // 7 is the 5 from equipped plus the 2 written by the level save.
        check(m = host.reload(m), 7);
        addApples(m);
        host.stopServer();
        assertTrue(saved(m));
        // 9 is the reloaded 7 plus 2 more that only the server stop wrote.
        check(host.reload(m), 9);
    }

    @Test
    void periodicAutosaveWritesUnsavedContents() {
        EntityMaid m = addApples(equipped());
        // Ticks until the autosave catches up, capped at 640 ticks; the assert below fails if no
        // periodic write happened in that window.
        for (int i = 0; i < 640 && !saved(m); i++) host.tick();
        assertTrue(saved(m));
        check(host.reload(m), 7);
    }

    /** TLM's own pickup, then the pickup pass, each put dirt into her backpack; her chunk unloads right after. */
    @Test
    void pickupIntoBackpackSurvivesImmediateReload() {
        // Discards every entity except players, so no maid or drop left over from earlier tests
        // takes part.
        host.level.getAllEntities().forEach(e -> { if (!(e instanceof Player)) e.m_146870_(); });
        EntityMaid m = spawnMaid();
        data(m).setStackInSlot(0, new ItemStack(BACKPACK));
        // With her first six slots full of stone, the dirt is expected in the backpack, as the
        // assertion below checks.
        for (int i = 0; i < 6; i++) m.getMaidInv().setStackInSlot(i, new ItemStack(Items.STONE, 64));
        // One drop is placed at x = 2 and one at x = 4.2, and the backpack's slot 0 must hold 12
        // and then 24 after each reload.
        for (double x : new double[] {2, 4.2}) {
            ItemEntity it = host.spawn(new ItemEntity(host.level, x, 64, 0, new ItemStack(Items.DIRT, 12)));
            for (int i = 0; i < 12 && !it.m_213877_(); i++) host.tick();
            // Reloads as soon as the drop is gone, or after 12 ticks, so the new contents must
            // already be saved by then.
            m = host.reload(m);
            assertEquals(x == 2 ? 12 : 24, in(data(m).getStackInSlot(0)).getStackInSlot(0).m_41613_());
        }
    }

    @Test
    void clearedMaidReloadsEmpty() {
        EntityMaid m = equipped();
        data(m).clearAndDetach();
        MaidBackpackData d = data(host.reload(m));
        // A reload after clearAndDetach yields no backpacks, main slot -1 and the display flag
        // off.
        assertTrue(MaidBackpackData.isEmptyHandler(d));
        assertEquals(-1, d.rawMainSlot());
        assertFalse(d.isShowSophisticated());
    }
}
