/*
 * Checks that the client side mirrors the server for a maid's backpacks. A full state is sent when
 * tracking starts and when she rejoins after a reload. Each change is pushed as it happens, and a
 * periodic pass resends lost state within 40 ticks. An explicit request is answered only for her
 * owner within 8 blocks. viewTop and clientSlot read the two client copies that every test
 * compares against the server.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.IRON_BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The client's MaidBackpackView and client-side data follow the server. */
class SyncTest extends HostTestBase {
    /**
     * If nothing was received for this id, get returns null and this throws.
     */
    private static Item viewTop(Entity maid) { return MaidBackpackView.get(maid.m_19879_()).top().m_41720_(); }

    private static Item clientSlot(Entity maid, int slot) { return data(host.clientCopy(maid)).getStackInSlot(slot).m_41720_(); }

    @Test
    void startOfTrackingAndJoinSendServerState() {
        EntityMaid maid = spawnMaid();
        // At x = 100 she is not tracked, so the slot change below is not sent; moving her to x = 2
        // and ticking starts tracking and delivers it.
        maid.setPos(100, 64, 0);
        host.tick();
        // Clears whatever arrived at spawn, so only data sent after tracking starts can fill the
        // view.
        MaidBackpackView.clear(maid.m_19879_());
        data(maid).setStackInSlot(0, new ItemStack(IRON_BACKPACK));
        assertNull(MaidBackpackView.get(maid.m_19879_()), "not tracked, nothing sent");
        maid.setPos(2, 64, 0);
        host.tick();
        assertSame(IRON_BACKPACK, viewTop(maid));
        assertSame(IRON_BACKPACK, clientSlot(maid, 0));
        // The reloaded entity must already hold the iron backpack in both copies, which covers the
        // join path.
        EntityMaid loaded = host.reload(maid);
        assertSame(IRON_BACKPACK, viewTop(loaded));
        assertSame(IRON_BACKPACK, clientSlot(loaded, 0));
    }

    @Test
    void eachChangeReachesClient() {
        EntityMaid maid = spawnMaid();
        // Kept from before any change; the asserts below read this same reference, so it must be
        // updated in place.
        MaidBackpackData client = data(host.clientCopy(maid));
        owner.getInventory().m_6836_(0, new ItemStack(IRON_BACKPACK));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        assertSame(IRON_BACKPACK, viewTop(maid));
        assertSame(IRON_BACKPACK, clientSlot(maid, 0));
        owner.getInventory().m_6836_(0, new ItemStack(BACKPACK));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        // The second backpack lands in slot 1 because the first right-click filled slot 0.
        assertSame(BACKPACK, clientSlot(maid, 1));
        data(maid).setMainSlot(1);
        // Choosing slot 1 as main makes the leather backpack the view's top item.
        assertSame(BACKPACK, viewTop(maid));
        assertEquals(1, client.rawMainSlot());
        assertFalse(client.isShowSophisticated());
        data(maid).setShowSophisticated(true);
        assertTrue(MaidBackpackView.get(maid.m_19879_()).showSophisticated());
        assertTrue(client.isShowSophisticated());
    }

    @Test
    void periodicPassResendsWithin40Ticks() {
        EntityMaid maid = spawnMaid();
        data(maid).setStackInSlot(0, new ItemStack(IRON_BACKPACK));
        MaidBackpackView.clear(maid.m_19879_());
        // Wipes the client data as well (no stacks, flag off, main slot -1), so only a resend can
        // restore both copies.
        data(host.clientCopy(maid)).loadRemote(List.of(), false, -1);
        // Stops as soon as the view is filled again, or after 40 ticks.
        for (int i = 0; i < 40 && MaidBackpackView.get(maid.m_19879_()) == null; i++) host.tick();
        assertSame(IRON_BACKPACK, viewTop(maid));
        assertSame(IRON_BACKPACK, clientSlot(maid, 0));
    }

    @Test
    void requestAnsweredForOwnerWithin8BlocksOnly() {
        EntityMaid near = spawnMaid();
        // The maid at x = 8 is answered and the one at x = 9 is not, so the 8-block limit is
        // inclusive.
        near.setPos(8, 64, 0);
        EntityMaid far = spawnMaid();
        far.setPos(9, 64, 0);
        EntityMaid others = spawnMaid();
        // A random owner id makes the third maid someone else's, so her request goes unanswered
        // even at the default position.
        others.setOwnerUUID(UUID.randomUUID());
        assertTrue(answered(near));
        assertFalse(answered(far));
        assertFalse(answered(others));
    }

    private static boolean answered(EntityMaid maid) {
        // Clearing first means a non-null view afterwards can only come from the answer to this
        // request.
        MaidBackpackView.clear(maid.m_19879_());
        ModNetwork.sendRequestMaidState(maid.m_19879_());
        return MaidBackpackView.get(maid.m_19879_()) != null;
    }
}
