/*
 * Defines the mod's network channel and its ten messages. Two messages go from server to client: a
 * maid's backpack list and one page of backpack content. The other eight go from client to server,
 * as requests from the tab UI. register binds each message id to its encode/decode pair and to a
 * handler that checks the receiving side and queues the work with enqueueWork. Client code uses
 * the send* helpers, and server code uses syncMaidBackpack, syncMaidBackpackTo and
 * sendBackpackContent. Decoders clamp or reject sizes read from the buffer before allocating
 * anything.
 */
package dev.callevex.maidsophisticated;

import dev.callevex.maidsophisticated.client.MaidSyncHandler;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both the client and the server accept the channel only when the peer's version string equals
     * this exactly. It must change whenever a message id or field layout changes, or old and new
     * peers would misread each other's bytes.
     */
    private static final String PROTOCOL = "5";
    /**
     * Caps the stack list carried by SyncMaidBackpack and bounds the slot values decoded from the
     * wire. mainSlot is clamped to -1..2 and selected to 0..2.
     */
    private static final int MAX_MAID_BACKPACKS = 3;
    /**
     * encode silently truncates a content page to this many stacks, and decode rejects a larger
     * count before allocating.
     */
    private static final int MAX_CONTENT_STACKS = 64;
    /**
     * Upper bound on the total a decoded SyncBackpackContent may declare. A larger value makes
     * decode throw.
     */
    private static final int MAX_CONTENT_SIZE = 8192;
    /**
     * Public upper bound for the decoded scroll row. SyncBackpackContent.decode clamps scroll into
     * 0..MAX_SCROLL_ROW.
     */
    public static final int MAX_SCROLL_ROW = 4096;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MaidSophisticated.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private ModNetwork() {
    }

    /**
     * The discriminators 0..9 are part of the wire format, so both sides must register the same
     * class under the same id. Registration must finish before any message is sent on CHANNEL.
     */
    public static void register() {
        // The handler lambda captures the decoded fields and passes them to MaidSyncHandler only
        // after enqueueWork runs it on the client's main thread.
        CHANNEL.registerMessage(0, SyncMaidBackpack.class,
                SyncMaidBackpack::encode, SyncMaidBackpack::decode,
                (msg, ctx) -> handleClientBound(ctx,
                        () -> MaidSyncHandler.handleMaidBackpack(msg.entityId, msg.stacks, msg.showSophisticated, msg.mainSlot)));
        CHANNEL.registerMessage(1, OpenSophTab.class,
                OpenSophTab::encode, OpenSophTab::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(2, SophSelect.class,
                SophSelect::encode, SophSelect::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(3, SophScroll.class,
                SophScroll::encode, SophScroll::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(4, OpenNativeFromTab.class,
                OpenNativeFromTab::encode, OpenNativeFromTab::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(5, SyncBackpackContent.class,
                SyncBackpackContent::encode, SyncBackpackContent::decode,
                (msg, ctx) -> handleClientBound(ctx,
                        () -> MaidSyncHandler.handleBackpackContent(msg.windowId, msg.selected, msg.scroll, msg.stacks, msg.total)));
        CHANNEL.registerMessage(6, ToggleMainBackpack.class,
                ToggleMainBackpack::encode, ToggleMainBackpack::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(7, SophSearch.class,
                SophSearch::encode, SophSearch::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(8, SophSort.class,
                SophSort::encode, SophSort::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
        CHANNEL.registerMessage(9, RequestMaidState.class,
                RequestMaidState::encode, RequestMaidState::decode,
                (msg, ctx) -> handleServerBound(ctx, () -> msg.handle(ctx)));
    }

    /**
     * Runs work only when the packet was received on the client. A client-bound message that
     * arrives at the server is dropped without running anything.
     */
    private static void handleClientBound(Supplier<NetworkEvent.Context> supplier, Runnable work) {
        NetworkEvent.Context ctx = supplier.get();
        if (ctx.getDirection().getReceptionSide().isClient()) {
            ctx.enqueueWork(work);
        }
        // Marked handled in both branches, so even an ignored wrong-side packet is reported as
        // consumed.
        ctx.setPacketHandled(true);
    }

    /**
     * Server-side counterpart of handleClientBound. Each request's handle method therefore runs
     * queued on the server thread, never on the network thread.
     */
    private static void handleServerBound(Supplier<NetworkEvent.Context> supplier, Runnable work) {
        NetworkEvent.Context ctx = supplier.get();
        if (ctx.getDirection().getReceptionSide().isServer()) {
            ctx.enqueueWork(work);
        }
        ctx.setPacketHandled(true);
    }

    // Client helpers

    public static void sendOpenTab(int maidEntityId) {
        CHANNEL.sendToServer(new OpenSophTab(maidEntityId));
    }

    public static void sendSelect(int index) {
        // The index is sent as given. This class applies no range check on either side, so
        // TlmCompat.handleSelect must treat it as untrusted.
        CHANNEL.sendToServer(new SophSelect(index));
    }

    public static void sendScroll(int row) {
        CHANNEL.sendToServer(new SophScroll(row));
    }

    public static void sendOpenNative() {
        CHANNEL.sendToServer(new OpenNativeFromTab());
    }

    public static void sendToggleMainBackpack() {
        CHANNEL.sendToServer(new ToggleMainBackpack());
    }

    public static void sendSearch(String text) {
        // A null search becomes "" here, and the SophSearch constructor repeats the same
        // normalisation.
        CHANNEL.sendToServer(new SophSearch(text == null ? "" : text));
    }

    public static void sendSort(int mode) {
        CHANNEL.sendToServer(new SophSort(mode));
    }

    /**
     * Client asks the server to push a fresh {@link SyncMaidBackpack} for one maid.
     * The matching responder lives in {@link RequestMaidState#handle}.
     */
    public static void sendRequestMaidState(int maidEntityId) {
        CHANNEL.sendToServer(new RequestMaidState(maidEntityId));
    }

    // Server helpers

    public static void syncMaidBackpack(LivingEntity maid, MaidBackpackData data) {
        // Recompute the cached empty flag before broadcasting.
        data.markEmptyStateSynced(MaidBackpackData.isEmptyHandler(data));
        // Reaches every player tracking the maid. markEmptyStateSynced runs first, so the cached
        // empty flag agrees with the stacks in the packet.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> maid),
                new SyncMaidBackpack(maid.m_19879_(), data.copyStacks(), data.isShowSophisticated(), data.rawMainSlot()));
    }

    /** Targeted variant — push maid state (stacks + showSophisticated + mainSlot) to a single player. */
    public static void syncMaidBackpackTo(ServerPlayer player, LivingEntity maid, MaidBackpackData data) {
        // Same payload as syncMaidBackpack, addressed to one player only. RequestMaidState.handle
        // uses it to answer a single client.
        data.markEmptyStateSynced(MaidBackpackData.isEmptyHandler(data));
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncMaidBackpack(maid.m_19879_(), data.copyStacks(), data.isShowSophisticated(), data.rawMainSlot()));
    }

    public static void sendBackpackContent(ServerPlayer player, int windowId, int selected, int scroll,
                                           List<ItemStack> stacks, int total) {
        // Stacks beyond MAX_CONTENT_STACKS are dropped by encode, but total is sent as given. If
        // total exceeds MAX_CONTENT_SIZE, the receiving decode throws and the whole packet fails.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncBackpackContent(windowId, selected, scroll, stacks, total));
    }

    /**
     * Snapshot of one maid: its entity id, the redirect flag, the raw main slot and at most
     * MAX_MAID_BACKPACKS stacks.
     */
    public static class SyncMaidBackpack {
        private final int entityId;
        private final List<ItemStack> stacks;
        // Server's redirect flag — true when the maid's tab currently shows Sophisticated content,
        // false when it shows TLM native. Carried explicitly because stacks are sent even when
        // the flag is false.
        private final boolean showSophisticated;
        // -1 means "main backpack not present"; 0..2 maps to the underlying maid backpack slot.
        private final int mainSlot;

        public SyncMaidBackpack(int entityId, List<ItemStack> stacks, boolean showSophisticated, int mainSlot) {
            this.entityId = entityId;
            this.stacks = stacks;
            this.showSophisticated = showSophisticated;
            this.mainSlot = mainSlot;
        }

        /**
         * Field order here is entityId, showSophisticated, mainSlot, size, stacks. decode reads in
         * exactly this order, so the two must change together.
         */
        static void encode(SyncMaidBackpack msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.entityId);
            buf.writeBoolean(msg.showSophisticated);
            buf.writeInt(msg.mainSlot);
            // Truncates rather than fails: a five-element list is sent as its first three stacks.
            int size = Math.min(msg.stacks.size(), MAX_MAID_BACKPACKS);
            buf.m_130130_(size);
            for (int i = 0; i < size; i++) {
                buf.writeItemStack(msg.stacks.get(i), false);
            }
        }

        static SyncMaidBackpack decode(FriendlyByteBuf buf) {
            int id = buf.m_130242_();
            boolean showSophisticated = buf.readBoolean();
            // Clamps instead of rejecting. A received 7 becomes min(7,2)=2 and then max(-1,2)=2,
            // while -5 becomes -1, so the client only ever sees -1..2.
            int mainSlot = Math.max(-1, Math.min(buf.readInt(), MAX_MAID_BACKPACKS - 1));
            int count = buf.m_130242_();
            // Checked before the ArrayList is sized, so a corrupted count never drives a large
            // allocation or a long read loop.
            if (count < 0 || count > MAX_MAID_BACKPACKS) {
                throw new DecoderException("maid_sophisticated: bad maid backpack sync size " + count);
            }
            List<ItemStack> stacks = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                stacks.add(buf.m_130267_());
            }
            return new SyncMaidBackpack(id, stacks, showSophisticated, mainSlot);
        }
    }

    /**
     * One page of a selected backpack's contents for an open window. total is carried alongside
     * because stacks holds at most MAX_CONTENT_STACKS entries.
     */
    public static class SyncBackpackContent {
        private final int windowId;
        private final int selected;
        private final int scroll;
        private final List<ItemStack> stacks;
        private final int total;

        public SyncBackpackContent(int windowId, int selected, int scroll, List<ItemStack> stacks, int total) {
            this.windowId = windowId;
            this.selected = selected;
            this.scroll = scroll;
            this.stacks = stacks;
            this.total = total;
        }

        /**
         * Writes windowId, selected, scroll, total, count and then the stacks. decode must keep
         * this same order.
         */
        static void encode(SyncBackpackContent msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.windowId);
            buf.m_130130_(msg.selected);
            buf.m_130130_(msg.scroll);
            buf.m_130130_(msg.total);
            int size = Math.min(msg.stacks.size(), MAX_CONTENT_STACKS);
            buf.m_130130_(size);
            for (int i = 0; i < size; i++) {
                buf.writeItemStack(msg.stacks.get(i), false);
            }
        }

        static SyncBackpackContent decode(FriendlyByteBuf buf) {
            // Bound varints BEFORE using them: count drives an allocation loop.
            int windowId = buf.m_130242_();
            // Out-of-range selections are clamped, not rejected. A received 5 becomes 2, and a
            // negative value becomes 0.
            int selected = Math.max(0, Math.min(buf.m_130242_(), MAX_MAID_BACKPACKS - 1));
            // Scroll is forced into 0..MAX_SCROLL_ROW, so 5000 becomes 4096.
            int scroll = Math.max(0, Math.min(buf.m_130242_(), MAX_SCROLL_ROW));
            int total = buf.m_130242_();
            int count = buf.m_130242_();
            if (count < 0 || count > MAX_CONTENT_STACKS) {
                throw new DecoderException("maid_sophisticated: bad backpack content sync size " + count);
            }
            // Both this check and the count check run before any stack is read. Either failure
            // aborts the decode with a DecoderException.
            if (total < 0 || total > MAX_CONTENT_SIZE) {
                throw new DecoderException("maid_sophisticated: bad backpack content total " + total);
            }
            List<ItemStack> stacks = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                stacks.add(buf.m_130267_());
            }
            return new SyncBackpackContent(windowId, selected, scroll, stacks, total);
        }

    }

    /**
     * Client → server: ask the server to push a maid backpack snapshot addressed to the
     * requesting player only.
     *
     * <p>Server validates ownership + range before responding; mismatches are silently dropped.</p>
     */
    public static class RequestMaidState {
        private final int maidEntityId;

        RequestMaidState(int maidEntityId) {
            this.maidEntityId = maidEntityId;
        }

        static void encode(RequestMaidState msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.maidEntityId);
        }

        static RequestMaidState decode(FriendlyByteBuf buf) {
            return new RequestMaidState(buf.m_130242_());
        }

        /**
         * Replies only to a present sender whose target id resolves to a living maid that the
         * sender owns. Unlike OpenSophTab, it does not check whether the maid is removed or
         * whether either compat mod is loaded.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!(player.m_9236_().m_6815_(maidEntityId) instanceof LivingEntity maid) || !Events.isMaid(maid)) return;
            if (!Events.isMaidOwner(maid, player)) return;
            // Rejects only values above 64.0, so exactly 64.0 passes. OpenSophTab's strict
            // less-than check rejects that same value.
            if (maid.m_20280_(player) > 64.0) return;
            // If MaidBackpackData.of yields nothing, no reply is sent and the client gets no
            // signal.
            MaidBackpackData.of(maid).ifPresent(data -> syncMaidBackpackTo(player, maid, data));
        }
    }

    /** Client → server: the player clicked the SOPH tab. Server opens the maid panel after owner and range checks. */
    public static class OpenSophTab {
        private final int maidEntityId;

        OpenSophTab(int maidEntityId) {
            this.maidEntityId = maidEntityId;
        }

        static void encode(OpenSophTab msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.maidEntityId);
        }

        static OpenSophTab decode(FriendlyByteBuf buf) {
            return new OpenSophTab(buf.m_130242_());
        }

        /**
         * The checks run in order: sender present, backpacks mod loaded, entity is a living maid,
         * maid.m_213877_() false, sender is the owner, then the range test. The first failure
         * returns without any reply.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return;
            if (!(player.m_9236_().m_6815_(maidEntityId) instanceof LivingEntity maid) || !Events.isMaid(maid)) return;
            if (maid.m_213877_()) return;
            if (!Events.isMaidOwner(maid, player)) return;
            // Written as a negated less-than, so 64.0 itself and any non-comparable value are
            // rejected.
            if (!(maid.m_20280_(player) < 64.0)) return;
            Events.openMaidPanel(player, maid);
        }
    }

    /** Client → server: the player selected a Sophisticated backpack. */
    public static class SophSelect {
        private final int index;

        SophSelect(int index) {
            this.index = index;
        }

        static void encode(SophSelect msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.index);
        }

        static SophSelect decode(FriendlyByteBuf buf) {
            return new SophSelect(buf.m_130242_());
        }

        /**
         * Needs only touhouLittleMaidLoaded. The index goes to TlmCompat.handleSelect exactly as
         * decoded, with no clamping in this class.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleSelect(player, index);
        }
    }

    /** Client → server: the Sophisticated backpack panel scrolled to another row. */
    public static class SophScroll {
        private final int row;

        SophScroll(int row) {
            this.row = row;
        }

        static void encode(SophScroll msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.row);
        }

        static SophScroll decode(FriendlyByteBuf buf) {
            return new SophScroll(buf.m_130242_());
        }

        /**
         * row is forwarded as decoded. MAX_SCROLL_ROW is applied only to the server-to-client
         * content message, not here.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleScroll(player, row);
        }
    }

    /** Client → server: open the tab's selected backpack in Sophisticated Backpacks' own screen. */
    public static class OpenNativeFromTab {
        /**
         * Carries no fields: the message id alone is the request, so encode writes nothing and
         * decode reads nothing.
         */
        OpenNativeFromTab() {
        }

        static void encode(OpenNativeFromTab msg, FriendlyByteBuf buf) {
        }

        static OpenNativeFromTab decode(FriendlyByteBuf buf) {
            return new OpenNativeFromTab();
        }

        /**
         * Requires both compat checks, unlike the other tab requests, which check only
         * touhouLittleMaidLoaded.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleOpenNative(player);
        }
    }

    /** Client → server: toggle the main backpack. */
    public static class ToggleMainBackpack {
        /**
         * Payload-free, like OpenNativeFromTab. The sender is taken from the network context, not
         * from the message.
         */
        ToggleMainBackpack() {
        }

        static void encode(ToggleMainBackpack msg, FriendlyByteBuf buf) {
        }

        static ToggleMainBackpack decode(FriendlyByteBuf buf) {
            return new ToggleMainBackpack();
        }

        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleToggleMainBackpack(player);
        }
    }

    /** Client → server: the tab's search field text changed. */
    public static class SophSearch {
        private final String text;

        SophSearch(String text) {
            // Normalize a null to "".
            this.text = text == null ? "" : text;
        }

        /**
         * The 64 passed here must stay equal to the 64 in decode, or a string valid on one side
         * could fail on the other.
         */
        static void encode(SophSearch msg, FriendlyByteBuf buf) {
            buf.m_130072_(msg.text, 64);
        }

        static SophSearch decode(FriendlyByteBuf buf) {
            // The decoded text goes through the constructor, so the stored field always goes
            // through the null-to-"" step.
            return new SophSearch(buf.m_130136_(64));
        }

        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleSearch(player, text);
        }
    }

    /** Client → server: request a sort with the given mode. */
    public static class SophSort {
        private final int mode;

        SophSort(int mode) {
            this.mode = mode;
        }

        static void encode(SophSort msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.mode);
        }

        static SophSort decode(FriendlyByteBuf buf) {
            return new SophSort(buf.m_130242_());
        }

        /**
         * mode is forwarded unchanged to TlmCompat.handleSort. Mapping the int to a sort order and
         * rejecting unknown values are left to that method.
         */
        void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            ServerPlayer player = contextSupplier.get().getSender();
            if (player == null) return;
            if (!MaidSophisticated.touhouLittleMaidLoaded()) return;
            TlmCompat.handleSort(player, mode);
        }
    }

}
