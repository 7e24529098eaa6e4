/*
 * Tests the bounds of three message codecs and the direction check on delivery. twice encodes a
 * message, decodes it and encodes the result, so the second buffer holds the fields as the decoder
 * kept them and can be read back in order. Hand-built buffers check that decoders reject
 * out-of-range counts, and wrong-direction delivery must leave MaidBackpackView untouched.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.IRON_BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import dev.callevex.maidsophisticated.ModNetwork.SophSearch;
import dev.callevex.maidsophisticated.ModNetwork.SyncBackpackContent;
import dev.callevex.maidsophisticated.ModNetwork.SyncMaidBackpack;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;

import org.junit.jupiter.api.Test;

/** The limits of the mod's message codecs and the direction check of its handlers. */
class NetworkCodecTest extends HostTestBase {
    private static FriendlyByteBuf buf() { return new FriendlyByteBuf(Unpooled.buffer()); }

    /** Encodes, decodes, and encodes the decoded message again, so its fields can be read back. */
    private static <M> FriendlyByteBuf twice(M msg, BiConsumer<M, FriendlyByteBuf> enc, Function<FriendlyByteBuf, M> dec) {
        FriendlyByteBuf first = buf(), second = buf();
        enc.accept(msg, first);
        // Encoding the decoded copy, not the original, is what exposes clamping done in either
        // step.
        enc.accept(dec.apply(first), second);
        return second;
    }

    /**
     * Builds a sync for entity 7 with count iron backpacks, show flag true and the given main
     * slot.
     */
    private static FriendlyByteBuf maidSync(int mainSlot, int count) {
        return twice(new SyncMaidBackpack(7, Collections.nCopies(count, new ItemStack(IRON_BACKPACK)), true, mainSlot),
                SyncMaidBackpack::encode, SyncMaidBackpack::decode);
    }

    @Test
    void syncMaidBackpackTruncatesClampsAndRejects() {
        // Read back in order: entity id, show flag, main slot, stack count; main slot 7 is clamped
        // to 2 and five stacks are cut to three, the maid's slot count.
        FriendlyByteBuf b = maidSync(7, 5);
        assertEquals(7, b.m_130242_());
        assertTrue(b.readBoolean());
        assertEquals(2, b.readInt());
        assertEquals(3, b.m_130242_());
        // A negative main slot, here -5, is clamped to -1.
        b = maidSync(-5, 1);
        b.m_130242_();
        b.readBoolean();
        assertEquals(-1, b.readInt());
        // A hand-built buffer claiming four stacks, one more than the three slots, must be
        // rejected by the decoder.
        FriendlyByteBuf bad = buf().m_130130_(7).writeBoolean(false).writeInt(0).m_130130_(4);
        assertThrows(DecoderException.class, () -> SyncMaidBackpack.decode(bad));
    }

    @Test
    void syncBackpackContentClampsTruncatesAndRejects() {
        FriendlyByteBuf b = twice(new SyncBackpackContent(4, 5, 5000, Collections.nCopies(70, new ItemStack(Items.STONE)), 100),
                SyncBackpackContent::encode, SyncBackpackContent::decode);
        // Read back: 4 kept, 5 clamped to 2, 5000 clamped to 4096, the total 100 kept, and 70
        // stacks cut to 64.
        for (int expected : new int[] {4, 2, 4096, 100, 64}) assertEquals(expected, b.m_130242_());
        for (int[] countTotal : new int[][] {{65, 100}, {0, 8193}, {0, -1}}) {
            // Each buffer writes the total before the count: a count of 65, a total of 8193 and a
            // total of -1 are each rejected.
            FriendlyByteBuf bad = buf().m_130130_(1).m_130130_(0).m_130130_(0).m_130130_(countTotal[1]).m_130130_(countTotal[0]);
            assertThrows(DecoderException.class, () -> SyncBackpackContent.decode(bad));
        }
        // A total of 8192 with no stacks is the accepted upper bound.
        FriendlyByteBuf max = buf().m_130130_(1).m_130130_(0).m_130130_(0).m_130130_(8192).m_130130_(0);
        assertDoesNotThrow(() -> SyncBackpackContent.decode(max));
    }

    @Test
    void searchTextOver64Fails() {
        FriendlyByteBuf ok = buf();
        SophSearch.encode(new SophSearch("a".repeat(64)), ok);
        assertDoesNotThrow(() -> SophSearch.decode(ok));
        // Encoding refuses text over 64 characters, and decoding refuses a 65-character string
        // written straight into a buffer.
        assertThrows(EncoderException.class, () -> SophSearch.encode(new SophSearch("a".repeat(65)), buf()));
        FriendlyByteBuf tooLong = buf().m_130072_("a".repeat(65), 100);
        assertThrows(DecoderException.class, () -> SophSearch.decode(tooLong));
    }

    @Test
    void wrongDirectionMessagesAreDropped() {
        int id = spawnMaid().m_19879_();
        MaidBackpackView.clear(id);
        SyncMaidBackpack sync = new SyncMaidBackpack(id, List.of(new ItemStack(IRON_BACKPACK)), false, 0);
        // A client-bound sync delivered as if to the server is dropped, so no view appears.
        ModNetwork.CHANNEL.deliver(sync, NetworkDirection.PLAY_TO_SERVER, owner);
        assertNull(MaidBackpackView.get(id));
        // Likewise, a server-bound request delivered to the client changes nothing.
        ModNetwork.CHANNEL.deliver(new ModNetwork.RequestMaidState(id), NetworkDirection.PLAY_TO_CLIENT, null);
        assertNull(MaidBackpackView.get(id));
        // Only the correct direction fills the view, whose top is then the iron backpack.
        ModNetwork.CHANNEL.deliver(sync, NetworkDirection.PLAY_TO_CLIENT, null);
        assertSame(IRON_BACKPACK, MaidBackpackView.get(id).top().m_41720_());
    }
}
