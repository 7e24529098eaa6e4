/*
 * Checks that the mod's SB backpacks leave a maid only when she dies. twoPacks gives a maid two
 * filled backpacks, drops lists the item entities in the level and saved reads her stored data
 * afresh. Death must drop both once and empty both her live and her saved data, while reload and
 * discard drop nothing and keep the data, even when another listener cancels the drop event.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

class DeathDropTest extends HostTestBase {
    /**
     * Sorted show strings for the two backpacks: each item followed by the stack in its first
     * inner slot.
     */
    static final List<String> BOTH = List.of("sophisticatedbackpacks:backpack 3 minecraft:diamond",
            "sophisticatedbackpacks:iron_backpack 5 minecraft:apple");

    static String show(ItemStack p) {
        return p.m_41720_() + " " + SbCompat.inventoryHandler(p).orElseThrow().getStackInSlot(0);
    }

    /** No items lie around; a maid gets two backpacks with contents by right-click. */
    static EntityMaid twoPacks() {
        // Clears item entities left by earlier tests on the shared host, so drops sees only what
        // this maid leaves.
        host.level.getAllEntities().forEach(e -> { if (e instanceof ItemEntity) e.m_146870_(); });
        EntityMaid m = spawnMaid();
        for (ItemStack p : new ItemStack[] {new ItemStack(BACKPACK), new ItemStack(IRON_BACKPACK)}) {
            // BACKPACK gets three diamonds and the iron backpack five apples, which produces the
            // two entries of BOTH.
            SbCompat.inventoryHandler(p).orElseThrow().setStackInSlot(0, p.m_41720_() == BACKPACK ? new ItemStack(Items.DIAMOND, 3) : new ItemStack(Items.APPLE, 5));
            owner.getInventory().m_6836_(0, p);
            host.rightClick(owner, m, InteractionHand.MAIN_HAND);
        }
        return m;
    }

    static List<String> drops() {
        return host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> show(((ItemEntity) e).m_32055_())).sorted().toList();
    }

    /** Her backpacks as saved in her persistent data. */
    static List<String> saved(EntityMaid m) {
        // A new data object read from the entity shows what was saved, independent of the live
        // handler.
        MaidBackpackData d = new MaidBackpackData(m);
        d.readFromEntity();
        return d.copyStacks().stream().filter(s -> !s.m_41619_()).map(DeathDropTest::show).sorted().toList();
    }

    /** Killed: both backpacks dropped once with their contents; her data, saved too, is empty. */
    static void killDropsOnce(EntityMaid m) {
        m.kill();
        assertEquals(BOTH, drops());
        assertTrue(MaidBackpackData.isEmptyHandler(data(m)));
        assertEquals(List.of(), saved(m));
    }

    @Test
    void killDropsBothBackpacksOnceAndEmptiesHer() {
        killDropsOnce(twoPacks());
    }

    @Test
    void unloadAndDiscardDropNothingAndKeepData() {
        EntityMaid m = host.reload(twoPacks());
        assertEquals(List.of(), drops());
        assertEquals(BOTH, saved(m));
        // Neither the reload nor this step may drop anything or clear her stored data.
        m.m_146870_();
        assertEquals(List.of(), drops());
        assertFalse(MaidBackpackData.isEmptyHandler(data(m)));
        assertEquals(BOTH, saved(m));
    }

    @Test
    void cancelledDropEventStillDropsBackpacksOnce() {
        EntityMaid m = twoPacks();
        // At HIGHEST priority this listener cancels the drop event for this maid before others
        // run, yet the backpacks must still come out exactly once.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LivingDropsEvent e) -> e.setCanceled(e.getEntity() == m));
        killDropsOnce(m);
    }
}
