/*
 * Checks how a maid wearing a Sophisticated backpack looks on the client. A RenderMaidEvent
 * listener records the backpack type id each maid has while she is drawn. The client item
 * renderer's log shows which backpack item was drawn in the WORN context. Other tests show that
 * her own TLM look is kept unless the show flag is on and that a client lacking state asks the
 * server at most every 2 000 time units. They also check MaidBackpackLook's record and restore,
 * the SophBackpackRender buffer stack and the item-to-tier mapping.
 */
package dev.callevex.maidsophisticated;

import static org.junit.jupiter.api.Assertions.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.RenderMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.TieredBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import dev.callevex.maidsophisticated.backpack.SophMaidBackpack;
import dev.callevex.maidsophisticated.client.SophBackpackRender;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.p3pp3rf1y.sophisticatedbackpacks.client.ClientEventHandler;
import org.junit.jupiter.api.*;

class WornLookTest extends HostTestBase {
    /**
     * Maps an entity id to the backpack type id seen in its latest render event, or to null for a
     * non-EntityMaid.
     */
    static final Map<Integer, String> SEEN = new HashMap<>();

    @BeforeAll
    static void listen() {
        // Registered once for the whole class, so an entry from an earlier frame stays until the
        // same id is drawn again.
        MinecraftForge.EVENT_BUS.addListener((RenderMaidEvent e) ->
                SEEN.put(e.getMaid().asEntity().m_19879_(), e.getMaid().asEntity() instanceof EntityMaid m
                        ? m.getMaidBackpackType().getId().toString() : null));
    }

    static EntityMaid wearing(Item pack) {
        EntityMaid maid = spawnMaid();
        // Puts the backpack in the selected slot, which is the stack the right-click uses.
        owner.getInventory().m_6836_(owner.getInventory().selected, new ItemStack(pack));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        return maid;
    }

    static Item drawnFor(Entity maid) {
        // Returns the first stack drawn in the WORN context with a seed equal to the maid's entity
        // id, or null if none was drawn for her.
        return host.client.m_91291_().rendered().stream()
                .filter(r -> r.seed() == maid.m_19879_() && r.context() == ClientEventHandler.WORN)
                .map(r -> r.stack().m_41720_()).findFirst().orElse(null);
    }

    static void frame() {
        // Clearing first keeps drawnFor from matching draws left over from an earlier frame.
        host.client.m_91291_().clear();
        host.renderFrame();
    }

    @Test
    void eachMaidWearsHerTierForTheFrame() {
        EntityMaid gold = wearing(GOLD_BACKPACK), diamond = wearing(DIAMOND_BACKPACK);
        frame();
        assertEquals("maid_sophisticated:sophisticated_backpack_gold", SEEN.get(gold.m_19879_()));
        assertEquals("maid_sophisticated:sophisticated_backpack_diamond", SEEN.get(diamond.m_19879_()));
        assertSame(GOLD_BACKPACK, drawnFor(gold));
        assertSame(DIAMOND_BACKPACK, drawnFor(diamond));
        // Outside the frame the client copy reports TLM's empty backpack again, so the tier type
        // is in place only while she renders.
        EntityMaid copy = host.clientCopy(gold);
        assertSame(BackpackManager.getEmptyBackpack(), copy.getMaidBackpackType());
    }

    @Test
    void ownTlmLookKeptUnlessShowFlagOn() {
        EntityMaid own = spawnMaid();
        // With her own TLM middle backpack, a default frame keeps that look and draws no worn
        // Sophisticated item.
        own.setMaidBackpackType(TieredBackpack.MIDDLE);
        owner.getInventory().m_6836_(owner.getInventory().selected, new ItemStack(IRON_BACKPACK));
        host.rightClick(owner, own, InteractionHand.MAIN_HAND);
        frame();
        assertEquals(TieredBackpack.MIDDLE.getId().toString(), SEEN.get(own.m_19879_()));
        assertNull(drawnFor(own));
        data(own).setShowSophisticated(true);
        frame();
        assertEquals("maid_sophisticated:sophisticated_backpack_iron", SEEN.get(own.m_19879_()));
        assertSame(IRON_BACKPACK, drawnFor(own));
        // Even with the flag on, her real type is back once the frame ends.
        assertSame(TieredBackpack.MIDDLE, ((EntityMaid) host.clientCopy(own)).getMaidBackpackType());
    }

    @Test
    void unknownStateAsksServerAtMostEvery2s() {
        EntityMaid maid = wearing(COPPER_BACKPACK);
        int id = maid.m_19879_();
        AtomicLong now = new AtomicLong(10_000);
        // Swaps in a controllable clock; the finally block restores the real one so other tests
        // are unaffected.
        var real = Util.timeSource;
        Util.timeSource = now::get;
        try {
            // Each step wipes both client copies and renders at time t. At 10 000 the first ask is
            // answered, 11 000 and 11 999 fall within 2 000 of it and send nothing, and 12 000 is
            // the first time a new ask is allowed.
            for (long t : new long[] {10_000, 11_000, 11_999, 12_000}) {
                MaidBackpackView.clear(id);
                data(host.clientCopy(maid)).loadRemote(List.of(), false, -1);
                now.set(t);
                frame();
                boolean answered = t == 10_000 || t == 12_000;
                // With no known state nothing is drawn for her; an answered ask lets the backpack
                // appear in that same frame.
                assertEquals(answered, MaidBackpackView.get(id) != null, "at " + t);
                assertEquals(answered ? COPPER_BACKPACK : null, drawnFor(maid), "at " + t);
            }
            assertSame(COPPER_BACKPACK, MaidBackpackView.get(id).top().m_41720_());
        } finally {
            Util.timeSource = real;
        }
    }

    @Test
    void lookRecordKeepsFirstOriginal() {
        EntityMaid a = new EntityMaid(host.clientLevel), b = new EntityMaid(host.clientLevel);
        // Only the first record is kept, so recording GOLD afterwards leaves BIG as the true type.
        MaidBackpackLook.record(a, TieredBackpack.BIG);
        a.setMaidBackpackType(SophMaidBackpack.GOLD);
        MaidBackpackLook.record(a, SophMaidBackpack.GOLD);
        assertSame(TieredBackpack.BIG, MaidBackpackLook.trueType(a));
        MaidBackpackLook.restore(a);
        assertSame(TieredBackpack.BIG, a.getMaidBackpackType());
        // After restore the record is gone, so trueType falls back to her current type.
        a.setMaidBackpackType(SophMaidBackpack.IRON);
        assertSame(SophMaidBackpack.IRON, MaidBackpackLook.trueType(a));
        // restoreAll puts a back to SMALL but leaves the removed maid b as she was, and b's true
        // type is then her current GOLD.
        MaidBackpackLook.record(a, TieredBackpack.SMALL);
        MaidBackpackLook.record(b, TieredBackpack.BIG);
        b.setMaidBackpackType(SophMaidBackpack.GOLD);
        b.remove(Entity.RemovalReason.DISCARDED);
        MaidBackpackLook.restoreAll();
        assertSame(TieredBackpack.SMALL, a.getMaidBackpackType());
        assertSame(SophMaidBackpack.GOLD, b.getMaidBackpackType());
        assertSame(SophMaidBackpack.GOLD, MaidBackpackLook.trueType(b));
    }

    @Test
    void bufferStackPushPop() {
        // Starts from an empty stack, so buffersFor returns the client's base buffers.
        SophBackpackRender.clearBuffers();
        MultiBufferSource base = SophBackpackRender.buffersFor(host.client), a = t -> null, b = t -> null;
        // Popping an empty stack leaves the base in place.
        SophBackpackRender.popBuffers();
        assertSame(base, SophBackpackRender.buffersFor(host.client));
        // A null source is refused and nothing is pushed.
        assertFalse(SophBackpackRender.pushBuffers(null));
        assertTrue(SophBackpackRender.pushBuffers(a));
        assertTrue(SophBackpackRender.pushBuffers(b));
        assertSame(b, SophBackpackRender.buffersFor(host.client));
        // Pops come off in last-in, first-out order until the base is left.
        SophBackpackRender.popBuffers();
        assertSame(a, SophBackpackRender.buffersFor(host.client));
        SophBackpackRender.popBuffers();
        assertSame(base, SophBackpackRender.buffersFor(host.client));
    }

    @Test
    void forStackMapsTiers() {
        Item[] items = {BACKPACK, COPPER_BACKPACK, IRON_BACKPACK, GOLD_BACKPACK, DIAMOND_BACKPACK, NETHERITE_BACKPACK};
        SophMaidBackpack[] tiers = {SophMaidBackpack.LEATHER, SophMaidBackpack.COPPER, SophMaidBackpack.IRON,
                SophMaidBackpack.GOLD, SophMaidBackpack.DIAMOND, SophMaidBackpack.NETHERITE};
        for (int i = 0; i < items.length; i++) {
            assertSame(tiers[i], SophMaidBackpack.forStack(new ItemStack(items[i])));
        }
        // An item that is not a backpack maps to LEATHER.
        assertSame(SophMaidBackpack.LEATHER, SophMaidBackpack.forStack(new ItemStack(Items.STONE)));
    }
}
