/*
 * Checks how the maid's TLM backpack type relates to the SB backpacks the mod keeps in her data. A
 * mod type with no stored backpack behind it is reset to TLM's empty backpack on spawn and again
 * on reload, while TLM's own types survive. Taking the backpack off hands back the main SB
 * backpack and clears only its slot.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.TieredBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import dev.callevex.maidsophisticated.backpack.SophMaidBackpack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BackpackTypeTest extends HostTestBase {
    @Test
    void joinRepairsOwnBackpackTypeOnSpawnAndReloadButKeepsTlmTypes() {
        EntityMaid m = new EntityMaid(host.level);
        m.setOwnerUUID(owner.m_20148_());
        // Set before spawn while her data holds no SB backpack, so joining the level must reset
        // it.
        m.setMaidBackpackType(SophMaidBackpack.IRON);
        host.spawn(m);
        assertSame(BackpackManager.getEmptyBackpack(), m.getMaidBackpackType());
        m.setMaidBackpackType(SophMaidBackpack.GOLD);
        assertSame(BackpackManager.getEmptyBackpack(), host.reload(m).getMaidBackpackType());
        EntityMaid tlm = spawnMaid();
        tlm.setMaidBackpackType(TieredBackpack.BIG);
        assertSame(TieredBackpack.BIG, host.reload(tlm).getMaidBackpackType());
    }

    @Test
    void takeOffGivesTheMainBackpackOrNothing() {
        EntityMaid m = spawnMaid();
        Inventory inv = owner.getInventory();
        for (ItemStack p : new ItemStack[] {new ItemStack(BACKPACK), new ItemStack(IRON_BACKPACK)}) {
            inv.m_6836_(0, p);
            host.rightClick(owner, m, InteractionHand.MAIN_HAND);
        }
        // Slot 1 holds the iron backpack, which was equipped second, so making it the main slot
        // decides what comes off.
        data(m).setMainSlot(1);
        inv.m_6211_();
        m.setMaidBackpackType(SophMaidBackpack.IRON);
        assertSame(IRON_BACKPACK, m.takeOffBackpack(owner).m_41720_());
        assertSame(IRON_BACKPACK, inv.m_8020_(0).m_41720_());
        assertTrue(data(m).getStackInSlot(1).m_41619_());
        assertSame(BACKPACK, data(m).getStackInSlot(0).m_41720_());
        inv.m_6211_();
        // A fresh maid with the mod's type but no stored backpacks gives back an empty stack, and
        // the owner receives nothing.
        EntityMaid none = spawnMaid();
        none.setMaidBackpackType(SophMaidBackpack.IRON);
        assertTrue(none.takeOffBackpack(owner).m_41619_());
        assertTrue(inv.m_7983_());
    }
}
