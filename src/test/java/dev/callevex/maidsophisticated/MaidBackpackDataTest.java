/*
 * Checks the backpack data the mod attaches to maids: three slots that accept only SB backpacks,
 * on the server entity and its client copy alike, and no capability on other entities. It then
 * traces how the main slot falls back and how a pop takes from it, and how NBT and remote loads
 * restore slots, the show flag and a clamped raw main slot.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class MaidBackpackDataTest extends HostTestBase {
    @Test
    void maidsAloneCarryThreeSbOnlySlots() {
        EntityMaid maid = spawnMaid();
        for (Entity e : List.of(maid, host.clientCopy(maid))) {
            MaidBackpackData d = data(e);
            assertEquals(3, d.getSlots());
            assertTrue(d.isItemValid(2, new ItemStack(IRON_BACKPACK)));
            assertFalse(d.isItemValid(0, new ItemStack(TouhouLittleMaid.SMALL_BACKPACK)));
            assertFalse(d.isItemValid(1, new ItemStack(Items.STONE)));
        }
        MaidBackpackData d = data(maid);
        // A stone is refused, so insertItem hands the one stone back and slot 0 stays empty.
        assertEquals(1, d.insertItem(0, new ItemStack(Items.STONE), false).m_41613_());
        assertTrue(d.insertItem(1, new ItemStack(GOLD_BACKPACK), false).m_41619_());
        assertEquals(GOLD_BACKPACK, d.getStackInSlot(1).m_41720_());
        assertTrue(d.getStackInSlot(0).m_41619_());
        for (Entity e : List.of(EntityType.PIG.create(host.level), new ItemEntity(host.level, 0, 64, 0, new ItemStack(Items.STONE)))) {
            assertFalse(e.getCapability(MaidCaps.MAID_BACKPACK).isPresent());
        }
    }

    @Test
    void mainSlotFallsBackAndPopTakesFromIt() {
        // A null entity is enough for these data-only checks.
        MaidBackpackData d = new MaidBackpackData(null);
        assertEquals(-1, d.getMainSlot());
        assertTrue(d.popTopBackpack().m_41619_());
        d.setStackInSlot(1, new ItemStack(COPPER_BACKPACK));
        d.setStackInSlot(2, new ItemStack(DIAMOND_BACKPACK));
        // Slot 0 is empty, so the main slot falls back to the filled slot 1.
        d.setMainSlot(0);
        assertEquals(1, d.getMainSlot());
        d.setMainSlot(2);
        // The pop takes from main slot 2; afterwards the main slot falls back to the remaining
        // slot 1.
        assertEquals(DIAMOND_BACKPACK, d.popTopBackpack().m_41720_());
        assertTrue(d.getStackInSlot(2).m_41619_());
        assertEquals(1, d.getMainSlot());
    }

    @Test
    void nbtRoundTripAndRemoteLoad() {
        MaidBackpackData d = new MaidBackpackData(null);
        d.setStackInSlot(2, new ItemStack(NETHERITE_BACKPACK));
        d.setShowSophisticated(true);
        d.setMainSlot(2);
        CompoundTag tag = d.serializeNBT();
        MaidBackpackData r = new MaidBackpackData(null);
        r.deserializeNBT(tag);
        assertEquals(List.of(Items.f_41852_, Items.f_41852_, NETHERITE_BACKPACK),
                r.copyStacks().stream().map(ItemStack::m_41720_).toList());
        assertTrue(r.isShowSophisticated());
        assertEquals(2, r.rawMainSlot());
        // Read again after this step, the raw main slot must come back as -1, the same value an
        // empty handler reports.
        tag.m_128473_("main_slot");
        r.deserializeNBT(tag);
        assertEquals(-1, r.rawMainSlot());

        // A one-item remote list is padded to three slots, and the raw main slot 5 is clamped to
        // the last slot, 2.
        r.loadRemote(List.of(new ItemStack(IRON_BACKPACK)), false, 5);
        assertEquals(List.of(IRON_BACKPACK, Items.f_41852_, Items.f_41852_),
                r.copyStacks().stream().map(ItemStack::m_41720_).toList());
        assertFalse(r.isShowSophisticated());
        assertEquals(2, r.rawMainSlot());
        // An empty list with a negative main slot gives -1 and leaves the handler empty.
        r.loadRemote(List.of(), true, -7);
        assertEquals(-1, r.rawMainSlot());
        assertTrue(MaidBackpackData.isEmptyHandler(r));
    }
}
