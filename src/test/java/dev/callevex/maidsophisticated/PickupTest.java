/*
 * Exercises how dirt on the ground reaches a maid's Sophisticated backpacks: TLM's own pickup, a
 * separate pickup pass for farther drops, and the claim made in TLM's simulate phase. The helpers
 * build a maid who is alone in the level, with stone filling some of her inventory slots. They
 * also build leather backpacks whose first 26 slots hold stone, so only slot 26 can take anything,
 * and place dirt drops at a chosen x. tickWhile and last read back how much of a drop was taken
 * and which backpack received it.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent.ItemResultPre;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;

class PickupTest extends HostTestBase {
    /** A maid alone in the level, a backpack in slot 0, stone in her first `full` slots. */
    static EntityMaid maid(ItemStack pack, int full) {
        // Removes every non-player entity so that maids and drops from earlier tests cannot
        // interfere.
        host.level.getAllEntities().forEach(e -> { if (!(e instanceof Player)) e.m_146870_(); });
        EntityMaid m = spawnMaid();
        data(m).setStackInSlot(0, pack);
        for (int i = 0; i < full; i++) m.getMaidInv().setStackInSlot(i, new ItemStack(Items.STONE, 64));
        return m;
    }

    /** A leather backpack: 26 slots of stone, then `last` in slot 26. */
    static ItemStack pack(ItemStack last) {
        ItemStack p = new ItemStack(BACKPACK);
        for (int i = 0; i < 26; i++) inv(p).setStackInSlot(i, new ItemStack(Items.STONE, 64));
        if (last != null) inv(p).setStackInSlot(26, last);
        return p;
    }

    static IItemHandlerModifiable inv(ItemStack p) { return SbCompat.inventoryHandler(p).orElseThrow(); }

    static ItemStack dirt(int n) { return new ItemStack(Items.DIRT, n); }

    static ItemEntity item(double x, int n) { return host.spawn(new ItemEntity(host.level, x, 64, 0, dirt(n))); }

    /** Ticks (at most one pass) until the item changes; its count then, 0 once taken. */
    static int tickWhile(ItemEntity it, int count) {
        // Stops at the first change in the drop's size or when the drop is removed, capped at 12
        // ticks.
        for (int i = 0; i < 12 && it.m_32055_().m_41613_() == count && !it.m_213877_(); i++) host.tick();
        return it.m_213877_() ? 0 : it.m_32055_().m_41613_();
    }

    static int last(EntityMaid m, int pack) { return inv(data(m).getStackInSlot(pack)).getStackInSlot(26).m_41613_(); }

    @Test
    void pickupPassFillsInventoryThenBackpacksInOrderLeavesRest() {
        EntityMaid m = maid(pack(dirt(60)), 6);
        m.getMaidInv().setStackInSlot(0, dirt(60));
        data(m).setStackInSlot(2, pack(dirt(60)));
        // Of the 6 dirt, 4 top up inventory slot 0 from 60 to 64 and 2 go into backpack 0's slot
        // 26, raising it from 60 to 62; backpack 2 is untouched.
        assertEquals(0, tickWhile(item(4.2, 6), 6));
        assertEquals(64, m.getMaidInv().getStackInSlot(0).m_41613_());
        assertEquals(62, last(m, 0));
        assertEquals(60, last(m, 2));
        // Of the next 10, 2 fill backpack 0 and 4 fill backpack 2, each to 64, so backpacks are
        // filled in slot order and 4 dirt stay on the ground.
        assertEquals(4, tickWhile(item(4.2, 10), 10));
        assertEquals(64, last(m, 0));
        assertEquals(64, last(m, 2));
    }

    @Test
    void sittingPickupOffNoBackpackOrDelayTakeNothing() {
        EntityMaid m = maid(pack(null), 0);
        ItemEntity it = item(4.2, 10);
        // Sitting, pickup switched off, no backpack in slot 0 and a long pickup delay are each
        // applied alone and then lifted; each keeps all 10 dirt on the ground.
        m.setInSittingPose(true);
        assertEquals(10, tickWhile(it, 10));
        m.setInSittingPose(false);
        m.setPickup(false);
        assertEquals(10, tickWhile(it, 10));
        m.setPickup(true);
        ItemStack pack = data(m).extractItem(0, 1, false);
        assertEquals(10, tickWhile(it, 10));
        data(m).setStackInSlot(0, pack);
        it.setPickUpDelay(1000);
        assertEquals(10, tickWhile(it, 10));
        it.setPickUpDelay(0);
        assertEquals(0, tickWhile(it, 10));
        // With her inventory empty, the 10 dirt land in inventory slot 0 rather than in the
        // backpack.
        assertEquals(10, m.getMaidInv().getStackInSlot(0).m_41613_());
    }

    @Test
    void tlmPickupWithFullInventoryGoesIntoBackpack() {
        EntityMaid m = maid(pack(null), 6);
        // At x = 2 one tick of TLM's own pickup takes the drop, and because all six inventory
        // slots are full, the 5 dirt go into backpack slot 26.
        ItemEntity it = item(2, 5);
        host.tick();
        assertTrue(it.m_213877_());
        assertEquals(5, last(m, 0));
    }

    /** Whether TLM's simulate phase is claimed. */
    static void claims(boolean claims, EntityMaid m, ItemEntity it) {
        // true marks the simulate phase; the post result and canPickup must agree on whether the
        // event was claimed.
        ItemResultPre e = new ItemResultPre(m, it, true);
        assertEquals(claims, MinecraftForge.EVENT_BUS.post(e));
        assertEquals(claims, e.canPickup());
    }

    @Test
    void simulateClaimsIfBackpackFitsCachedPerCount20Ticks() {
        EntityMaid m = maid(pack(null), 6);
        ItemEntity it = item(10, 10);
        // The drop is claimed while slot 26 is empty, yet simulating neither shrinks the drop nor
        // fills the backpack.
        claims(true, m, it);
        assertEquals(10, it.m_32055_().m_41613_());
        assertEquals(0, last(m, 0));
        // Filling slot 26 does not change the answer, because the result for a drop of size 10 is
        // cached.
        inv(data(m).getStackInSlot(0)).setStackInSlot(26, dirt(64));
        claims(true, m, it);
        // The new size of 9 misses the cache and is recomputed against the full backpack, so it is
        // refused.
        it.m_32055_().m_41764_(9);
        claims(false, m, it);
        // Emptying slot 26 still gives false, which is the cached answer for size 9.
        inv(data(m).getStackInSlot(0)).setStackInSlot(26, ItemStack.f_41583_);
        claims(false, m, it);
        // After 20 ticks the cache entry has expired and the free slot is seen.
        host.tick(20);
        claims(true, m, it);
        // false posts the real pickup, which takes all 9 dirt into slot 26.
        assertTrue(MinecraftForge.EVENT_BUS.post(new ItemResultPre(m, it, false)));
        assertTrue(it.m_213877_());
        assertEquals(9, last(m, 0));
    }
}
