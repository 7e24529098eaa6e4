/*
 * Builds a container menu that shows a maid's backpack slots next to the player's 36 inventory
 * slots, plus a scrollable and searchable 8 by 5 window into the inventory of the selected
 * backpack. On the server the grid cells read and write the backpack's item handler directly. On
 * the client they hold only display copies, which sendContentToViewer packs and applyContentSync
 * unpacks. Selection, scroll row, sort mode, show flag and content size live in five DataSlots.
 * Each client* method sets one of them locally and sends a request, and the matching server*
 * method checks and applies it. Sort and search requests are rate limited by tick cooldowns, and
 * the broadcast override runs queued requests, keeps the selection on a filled backpack slot and
 * resends the window when a content hash changes.
 */
package dev.callevex.maidsophisticated.gui;

import dev.callevex.maidsophisticated.Events;
import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModMenus;
import dev.callevex.maidsophisticated.ModNetwork;
import dev.callevex.maidsophisticated.SbCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

public class MaidSophTabContainer extends AbstractContainerMenu {

    /**
     * Forty cells in 8 columns and 5 rows; scrolling moves by whole rows of COLS entries.
     */
    public static final int COLS = 8, ROWS = 5, VISIBLE = COLS * ROWS;
    public static final int PLAYER_INV_SIZE = 36;
    public static final int BP_SLOT_BASE = PLAYER_INV_SIZE;
    /**
     * Slot layout: indexes 0-35 are the player inventory, 36-38 the three backpack slots and 39-78
     * the 40 content cells. The constructor must add slots in this order, because the shift-click
     * handler and applyContentSync index by these constants.
     */
    public static final int CONTENT_BASE = BP_SLOT_BASE + MaidBackpackData.SLOTS;

    public static final int GRID_X = 88, GRID_Y = 72;
    /**
     * Row tops 18 pixels apart, starting at GRID_Y, so cell row r sits at 72 + 18 * r.
     */
    public static final int[] ROW_Y = {72, 90, 108, 126, 144};
    public static final int TOOLBAR_X = 86, TOOLBAR_Y = 52, TOOLBAR_W = 146, TOOLBAR_H = 18;
    /**
     * Position of the first backpack slot; each later backpack slot sits 18 pixels to the right.
     */
    public static final int BP_X = 143, BP_Y = 35;

    public enum SortMode {
        NAME, COUNT, CATEGORY;

        /**
         * Cycles in declaration order and wraps: CATEGORY.next() gives NAME because (2 + 1) % 3 =
         * 0.
         */
        public SortMode next() {
            SortMode[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    private final Inventory viewerInventory;
    @Nullable private final LivingEntity maid;
    @Nullable private final MaidBackpackData data;
    /**
     * Index of the backpack slot whose contents fill the grid, held in a DataSlot so the value
     * travels with the menu's synced data.
     */
    private final DataSlot selected = DataSlot.m_39401_();
    /**
     * First visible row of the window; entry scroll * COLS is the top-left cell.
     */
    private final DataSlot scroll = DataSlot.m_39401_();
    /**
     * Holds 1 or 0, mirroring the data's show flag.
     */
    private final DataSlot showSophisticated = DataSlot.m_39401_();
    /**
     * Stores a SortMode ordinal; sortMode() clamps whatever value arrives before indexing
     * values().
     */
    private final DataSlot sortMode = DataSlot.m_39401_();
    /**
     * Number of entries in the window list after search filtering, which the client needs for
     * maxScrollRow because it has no handler of its own.
     */
    private final DataSlot contentSize = DataSlot.m_39401_();
    /**
     * Lowercased, trimmed query of at most 32 characters, set only through applySearch; the empty
     * string means no filter.
     */
    private String search = "";
    /**
     * Last value of contentHash that triggered a resend; it starts at 0.
     */
    private int lastContentHash;
    private static final long SORT_COOLDOWN_TICKS = 4L;
    private static final long SEARCH_COOLDOWN_TICKS = 2L;
    /**
     * Starting a quarter of the way down the long range keeps now - lastSortTick far from overflow
     * while still making the first request fall outside the cooldown.
     */
    private long lastSortTick = Long.MIN_VALUE / 4;
    private long lastSearchTick = Long.MIN_VALUE / 4;
    /**
     * Latest query that arrived inside the search cooldown; a later query replaces it, and null
     * means nothing is queued.
     */
    @Nullable private String pendingSearch;
    private boolean pendingSort;
    /**
     * Longer queries are cut to their first 32 characters.
     */
    private static final int MAX_SEARCH = 32;

    public MaidSophTabContainer(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        // Reads the maid's entity id as an int from the opening buffer and delegates to the main
        // constructor.
        this(windowId, inventory, buf.readInt());
    }

    public MaidSophTabContainer(int windowId, Inventory inventory, int maidId) {
        // When the menu type holder is null, null is passed as the type.
        super(ModMenus.MAID_SOPH_TAB == null ? null : ModMenus.MAID_SOPH_TAB.get(), windowId);
        this.viewerInventory = inventory;
        // Looks the maid up by entity id in the viewer's own level.
        Entity e = inventory.f_35978_.m_9236_().m_6815_(maidId);
        LivingEntity resolved = e instanceof LivingEntity le ? le : null;
        // Only an entity passing Events.isMaid is kept. Otherwise maid and data stay null, only
        // player slots exist and the menu is never valid.
        this.maid = (resolved != null && Events.isMaid(resolved)) ? resolved : null;
        // Uses the backpack data attached to the maid if there is any. Otherwise it builds a fresh
        // instance and loads it from the entity.
        this.data = maid != null
                ? MaidBackpackData.of(maid).orElseGet(() -> {
                    MaidBackpackData d = new MaidBackpackData(maid);
                    d.readFromEntity();
                    return d;
                })
                : null;

        // The five DataSlots are registered before the early return, so every menu has the same
        // data slots in the same order whether or not a maid was found, and indexed syncing
        // between client and server lines up.
        m_38895_(selected);
        m_38895_(scroll);
        m_38895_(showSophisticated);
        m_38895_(sortMode);
        m_38895_(contentSize);
        // Player slots go first so they take menu indexes 0 to 35.
        addPlayerInv(inventory);
        if (data == null) return;

        // A negative main slot from the data is clamped to 0.
        selected.m_6422_(Math.max(0, data.getMainSlot()));
        showSophisticated.m_6422_(data.isShowSophisticated() ? 1 : 0);
        // Every newly opened menu starts in NAME mode.
        sortMode.m_6422_(SortMode.NAME.ordinal());

        for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
            m_38897_(new MaidBackpackSlot(this, data, i, BP_X + i * 18, BP_Y));
        }
        for (int l = 0; l < VISIBLE; l++) {
            // Cell l sits in column l % 8 and row l / 8; for example, cell 13 lands at x 88 + 5 *
            // 18 = 178, y ROW_Y[1] = 90.
            m_38897_(new BackpackContentSlot(this, l, GRID_X + (l % COLS) * 18, ROW_Y[l / COLS]));
        }
        // Seeds the content size from the selected backpack.
        contentSize.m_6422_(windowIndexes().size());
    }

    private void addPlayerInv(Inventory inv) {
        // Inventory slots 9 to 35 form three rows at y 174, 192 and 210 and take menu indexes 0 to
        // 26. The hotbar, slots 0 to 8, follows at y 232 as menu indexes 27 to 35.
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 9; j++)
                m_38897_(new Slot(inv, j + i * 9 + 9, GRID_X + j * 18, GRID_Y + 102 + i * 18));
        for (int k = 0; k < 9; k++)
            m_38897_(new Slot(inv, k, GRID_X + k * 18, GRID_Y + 160));
    }

    @Nullable public LivingEntity getMaid() { return maid; }
    public MaidBackpackData backpackData() { return data; }
    public int selectedSlot() { return selected.m_6501_(); }
    public int scrollRow() { return scroll.m_6501_(); }
    public boolean showSophisticated() { return showSophisticated.m_6501_() != 0; }
    public SortMode sortMode() {
        // Clamps an out-of-range synced value into the enum's range instead of throwing.
        int i = Math.max(0, Math.min(sortMode.m_6501_(), SortMode.values().length - 1));
        return SortMode.values()[i];
    }

    public ItemStack currentBackpack() {
        int i = selected.m_6501_();
        // Gives the empty stack when there is no data or the selection is outside the backpack
        // slots.
        return (data != null && i >= 0 && i < MaidBackpackData.SLOTS) ? data.getStackInSlot(i) : ItemStack.f_41583_;
    }

    public boolean hasAnyBackpack() {
        if (data == null) return false;
        for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
            if (!data.getStackInSlot(i).m_41619_()) return true;
        }
        return false;
    }
    public int currentContentSize() { return contentSize.m_6501_(); }
    public int maxScrollRow() {
        // Ceiling division into rows: 41 entries give 6 rows and a max scroll of 1, and 40 entries
        // give 5 rows and 0.
        int rows = (currentContentSize() + COLS - 1) / COLS;
        return Math.max(0, rows - ROWS);
    }
    public boolean isSearching() { return !search.isEmpty(); }

    /**
     * Rebuilt on every call. With no search it lists every handler slot from 0 to n - 1, empty
     * ones included. With a search it lists only non-empty matching slots in ascending order. It
     * is empty when the backpack mod is absent or the stack has no handler.
     */
    public List<Integer> windowIndexes() {
        if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return Collections.emptyList();
        IItemHandlerModifiable h = SbCompat.inventoryHandler(currentBackpack()).orElse(null);
        if (h == null) return Collections.emptyList();
        int n = h.getSlots();
        List<Integer> out = new ArrayList<>(n);
        if (search.isEmpty()) {
            for (int i = 0; i < n; i++) out.add(i);
        } else {
            for (int i = 0; i < n; i++) {
                ItemStack s = h.getStackInSlot(i);
                if (!s.m_41619_() && matchesSearch(s)) out.add(i);
            }
        }
        return out;
    }

    public int realIndexForSlot(int local) {
        List<Integer> window = windowIndexes();
        // Window entry scroll * 8 + local: at scroll 2, cell 3 reads entry 19. Positions past the
        // list map to -1.
        int idx = scroll.m_6501_() * COLS + local;
        return (idx >= 0 && idx < window.size()) ? window.get(idx) : -1;
    }

    /**
     * Matches the display name, the full registry id, or the id's path with spaces turned into
     * underscores, so "oak log" finds a path "oak_log". The query is already lowercase.
     */
    private boolean matchesSearch(ItemStack stack) {
        if (search.isEmpty()) return true;
        if (stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(search)) return true;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        return key.toString().toLowerCase(Locale.ROOT).contains(search)
                || key.m_135815_().toLowerCase(Locale.ROOT).contains(search.replace(' ', '_'));
    }

    public void serverSearch(String query) {
        if (data == null || maid == null) return;
        // A null query counts as empty, which clears the filter.
        String s = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (s.length() > MAX_SEARCH) s = s.substring(0, MAX_SEARCH);
        // Any new request drops the earlier queued query.
        pendingSearch = null;
        long now = maid.m_9236_().m_46467_();
        // Inside the 2-tick cooldown, a query that differs from the current one is queued for the
        // broadcast pass. A query equal to the current one is simply dropped.
        if (now - lastSearchTick < SEARCH_COOLDOWN_TICKS) {
            if (!s.equals(search)) {
                pendingSearch = s;
            }
            return;
        }
        applySearch(s, now);
    }

    private void applySearch(String s, long now) {
        // An unchanged query neither restarts the cooldown nor resends content.
        if (s.equals(search)) return;
        lastSearchTick = now;
        search = s;
        // The filtered window changes, so the view returns to the top row.
        scroll.m_6422_(0);
        sendContentToViewer();
    }

    public void serverSort(int mode) {
        if (data == null || maid == null) return;
        int length = SortMode.values().length;
        // floorMod wraps any int into range (-1 becomes 2, CATEGORY). The mode is stored even when
        // the sort itself is deferred.
        sortMode.m_6422_(Math.floorMod(mode, length));

        long now = maid.m_9236_().m_46467_();
        // Requests inside the 4-tick cooldown collapse into one pending sort, which the next
        // broadcast of changes runs once the cooldown has passed.
        if (now - lastSortTick < SORT_COOLDOWN_TICKS) {
            pendingSort = true;
            return;
        }
        lastSortTick = now;
        pendingSort = false;
        sortCurrentBackpack(sortMode());
        sendContentToViewer();
    }

    public void clientSort(int mode) {
        // Acts only in a client-side level.
        if (maid == null || !maid.m_9236_().f_46443_) return;
        int length = SortMode.values().length;
        sortMode.m_6422_(Math.floorMod(mode, length));
        // Sends the wrapped value, not the raw argument.
        ModNetwork.sendSort(sortMode.m_6501_());
    }

    private void sortCurrentBackpack(SortMode mode) {
        if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return;
        IItemHandlerModifiable h = SbCompat.inventoryHandler(currentBackpack()).orElse(null);
        if (h == null) return;

        // Merge pass: each non-empty slot is cleared and its copy is folded into earlier collected
        // stacks of the same item and tag. Afterwards every item sits in the list and the handler holds
        // none of them.
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack s = h.getStackInSlot(i);
            if (s.m_41619_()) continue;
            h.setStackInSlot(i, ItemStack.f_41583_);
            ItemStack remaining = s.m_41777_();
            // Fills earlier collected stacks first, stopping once the incoming copy is used up.
            for (ItemStack existing : stacks) {
                if (remaining.m_41619_()) break;
                if (ItemStack.m_150942_(existing, remaining)) {
                    // Room is capped by the smaller max stack size. Merging 30 into an existing 50
                    // of a 64-stack item moves 14 and leaves 16 to try against later stacks or to
                    // keep as a new entry.
                    int space = Math.min(existing.m_41741_(), remaining.m_41741_()) - existing.m_41613_();
                    if (space <= 0) continue;
                    int move = Math.min(space, remaining.m_41613_());
                    existing.m_41769_(move);
                    remaining.m_41774_(move);
                }
            }
            if (!remaining.m_41619_()) stacks.add(remaining);
        }
        // Sorting happens after merging, so COUNT compares merged totals.
        stacks.sort(comparator(mode));

        // Layout pass: the sorted stacks are written into consecutive slots from 0, each piece
        // limited to min(slot limit, max stack size). So 100 of a 64-stack item in 64-limit slots
        // fills two slots with 64 and 36. Slots whose cap is 0 are skipped.
        int target = 0;
        List<ItemStack> remainders = new ArrayList<>();
        for (ItemStack stack : stacks) {
            int remaining = stack.m_41613_();
            while (remaining > 0 && target < h.getSlots()) {
                int cap = Math.min(h.getSlotLimit(target), stack.m_41741_());
                if (cap <= 0) {
                    target++;
                    continue;
                }
                int inserted = Math.min(cap, remaining);
                ItemStack copy = stack.m_41777_();
                copy.m_41764_(inserted);
                h.setStackInSlot(target, copy);
                remaining -= inserted;
                target++;
            }
            // Keeps the part left over once the slot index has passed the last slot.
            if (remaining > 0) {
                ItemStack part = stack.m_41777_();
                part.m_41764_(remaining);
                remainders.add(part);
            }
        }
        // Whatever ran past the last slot is offered to every slot through insertItem. What still
        // does not fit is dropped 0.5 above the maid, and only on the server.
        for (ItemStack remaining : remainders) {
            ItemStack rest = remaining;
            for (int i = 0; i < h.getSlots() && !rest.m_41619_(); i++) {
                rest = h.insertItem(i, rest, false);
            }
            if (!rest.m_41619_() && maid != null && !maid.m_9236_().f_46443_) {
                ItemEntity drop =
                        new ItemEntity(maid.m_9236_(), maid.m_20185_(), maid.m_20186_() + 0.5, maid.m_20189_(), rest);
                drop.m_32060_();
                maid.m_9236_().m_7967_(drop);
            }
        }
    }

    private Comparator<ItemStack> comparator(SortMode mode) {
        // Case-insensitive comparison of display names.
        Comparator<ItemStack> byName = Comparator.comparing(s -> s.m_41786_().getString(), String.CASE_INSENSITIVE_ORDER);
        // Registry id as a string, with the empty string when the item has no key.
        Comparator<ItemStack> byId = Comparator.comparing(
                s -> {
                    ResourceLocation k = ForgeRegistries.ITEMS.getKey(s.m_41720_());
                    return k == null ? "" : k.toString();
                });
        return switch (mode) {
            case NAME -> byName.thenComparing(byId);
            // Larger counts come first, and equal counts fall back to name order.
            case COUNT -> Comparator.<ItemStack>comparingInt(ItemStack::m_41613_).reversed().thenComparing(byName);
            case CATEGORY -> byId.thenComparing(byName);
        };
    }

    public int firstNonEmptySlot() {
        // Gives -1 when there is no data or every backpack slot is empty.
        if (data == null) return -1;
        for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
            if (!data.getStackInSlot(i).m_41619_()) return i;
        }
        return -1;
    }

    public int nextNonEmptySlot(int dir) {
        int cur = selected.m_6501_();
        if (data == null) return cur;
        // Walks away from the current slot in direction dir and wraps. With 3 slots, cur 0 and dir
        // -1 check 2, then 1, then 0. It keeps cur if nothing is filled.
        for (int step = 1; step <= MaidBackpackData.SLOTS; step++) {
            int i = Math.floorMod(cur + dir * step, MaidBackpackData.SLOTS);
            if (!data.getStackInSlot(i).m_41619_()) return i;
        }
        return cur;
    }

    public void serverSelect(int index) {
        if (index < 0 || index >= MaidBackpackData.SLOTS || data == null) return;
        // A no-op only when both the synced selection and the stored main slot already equal
        // index.
        if (selected.m_6501_() == index && data.rawMainSlot() == index) return;
        selected.m_6422_(index);
        // This clamp uses the content size of the previously shown backpack; sendContentToViewer
        // then clamps again against the new window.
        scroll.m_6422_(Math.min(scroll.m_6501_(), maxScrollRow()));
        data.setMainSlot(index);
        sendContentToViewer();
    }

    public void serverScroll(int newScroll) {
        // Out-of-range requests are clamped, and an unchanged result sends nothing.
        int clamped = Math.max(0, Math.min(newScroll, maxScrollRow()));
        if (clamped == scroll.m_6501_()) return;
        scroll.m_6422_(clamped);
        sendContentToViewer();
    }

    public void applyContentSync(int sel, int newScroll, List<ItemStack> stacks, int size) {
        // Runs only on the client and takes the server's values, bounding sel to the backpack
        // slots, scroll to 0 through MAX_SCROLL_ROW, and size to at least 0.
        if (maid == null || !maid.m_9236_().f_46443_) return;
        selected.m_6422_(Math.max(0, Math.min(sel, MaidBackpackData.SLOTS - 1)));
        scroll.m_6422_(Math.max(0, Math.min(newScroll, ModNetwork.MAX_SCROLL_ROW)));
        contentSize.m_6422_(Math.max(0, size));
        for (int l = 0; l < VISIBLE; l++) {
            int index = CONTENT_BASE + l;
            // Stops when the menu has fewer slots than the content range, as happens when it was
            // built without backpack data.
            if (index >= f_38839_.size()) break;
            Slot s = m_38853_(index);
            if (s instanceof BackpackContentSlot c) {
                // Cells past the received list are shown empty.
                c.m_5852_(l < stacks.size() ? stacks.get(l) : ItemStack.f_41583_);
            }
        }
    }

    public void sendContentToViewer() {
        // Sends only from the server, and only when the viewer is a ServerPlayer.
        if (data == null || !MaidSophisticated.sophisticatedBackpacksLoaded() || !(viewerInventory.f_35978_ instanceof ServerPlayer sp)) return;
        List<Integer> window = windowIndexes();
        // The maximum is recomputed from the fresh window rather than from contentSize, so a
        // backpack switch or a search is clamped correctly before sending.
        int maxScroll = Math.max(0, (window.size() + COLS - 1) / COLS - ROWS);
        if (scroll.m_6501_() > maxScroll) scroll.m_6422_(maxScroll);
        contentSize.m_6422_(window.size());
        IItemHandlerModifiable h = SbCompat.inventoryHandler(currentBackpack()).orElse(null);
        int scrollBase = scroll.m_6501_() * COLS;
        List<ItemStack> stacks = new ArrayList<>(VISIBLE);
        for (int l = 0; l < VISIBLE; l++) {
            int idx = scrollBase + l;
            // Copies of the visible stacks are sent, and empty stacks fill cells past the window's
            // end.
            stacks.add(h != null && idx >= 0 && idx < window.size() ? h.getStackInSlot(window.get(idx)).m_41777_() : ItemStack.f_41583_);
        }
        ModNetwork.sendBackpackContent(sp, f_38840_, selected.m_6501_(), scroll.m_6501_(), stacks, window.size());
    }

    public void clientSelect(int index) {
        if (maid == null || !maid.m_9236_().f_46443_) return;
        // The local selection changes before the server replies; serverSelect then sends back the
        // new contents.
        selected.m_6422_(index);
        ModNetwork.sendSelect(index);
    }

    public void clientToggleShowSophisticated() {
        if (maid == null || !maid.m_9236_().f_46443_) return;
        // Flips the local flag. The server flips the stored one and resyncs it.
        showSophisticated.m_6422_(showSophisticated.m_6501_() == 0 ? 1 : 0);
        ModNetwork.sendToggleMainBackpack();
    }

    public void serverToggleShowSophisticated() {
        if (data == null) return;
        // The data's flag is the source of truth, and the DataSlot only mirrors it.
        data.toggleShowSophisticated();
        showSophisticated.m_6422_(data.isShowSophisticated() ? 1 : 0);
    }

    public void clientScroll(int newScroll) {
        if (maid == null || !maid.m_9236_().f_46443_) return;
        // Same clamp as on the server, so unchanged requests are never sent.
        int clamped = Math.max(0, Math.min(newScroll, maxScrollRow()));
        if (clamped == scroll.m_6501_()) return;
        scroll.m_6422_(clamped);
        ModNetwork.sendScroll(clamped);
    }

    @Override
    public void m_38946_() {
        // Server-side upkeep that runs each time changes are broadcast.
        if (maid != null && data != null && !maid.m_9236_().f_46443_) {
            long now = maid.m_9236_().m_46467_();
            // A queued search runs once its cooldown has passed.
            if (pendingSearch != null && now - lastSearchTick >= SEARCH_COOLDOWN_TICKS) {
                String queued = pendingSearch;
                pendingSearch = null;
                applySearch(queued, now);
            }
            if (pendingSort && now - lastSortTick >= SORT_COOLDOWN_TICKS) {
                pendingSort = false;
                lastSortTick = now;
                sortCurrentBackpack(sortMode());
                sendContentToViewer();
            }

            int sel = Math.max(0, Math.min(selected.m_6501_(), MaidBackpackData.SLOTS - 1));
            int preferred = data.rawMainSlot();
            // The stored main slot counts only when it lies within the backpack slots and holds a
            // stack.
            boolean preferredValid = preferred >= 0 && preferred < MaidBackpackData.SLOTS && !data.getStackInSlot(preferred).m_41619_();
            // When the shown slot is empty, the selection moves to the stored main slot if it is
            // filled, else to the first filled slot. For example, if slot 1 is emptied, the main
            // slot is -1 and slot 2 is filled, the selection becomes 2.
            if (data.getStackInSlot(sel).m_41619_()) {
                int next = preferredValid ? preferred : firstNonEmptySlot();
                if (next >= 0 && next != sel) {
                    selected.m_6422_(next);
                    scroll.m_6422_(Math.min(scroll.m_6501_(), maxScrollRow()));
                    sendContentToViewer();
                }
            } else if (preferredValid && preferred != sel) {
                selected.m_6422_(preferred);
                scroll.m_6422_(Math.min(scroll.m_6501_(), maxScrollRow()));
                sendContentToViewer();
            }

            // Pulls the scroll row back when the content shrinks.
            int max = maxScrollRow();
            if (scroll.m_6501_() > max) {
                scroll.m_6422_(max);
                sendContentToViewer();
            }
            showSophisticated.m_6422_(data.isShowSophisticated() ? 1 : 0);
            contentSize.m_6422_(windowIndexes().size());
            // A changed hash resends the window, which also catches edits to the backpack made
            // outside this menu.
            int h = contentHash();
            if (h != lastContentHash) {
                lastContentHash = h;
                sendContentToViewer();
            }
        }
        // Runs last so DataSlot values set above go out in the same broadcast.
        super.m_38946_();
    }

    private int contentHash() {
        // Mixes the search and the scroll row, then the slot count and the index, item and count
        // of each filled slot, with 31 as the multiplier throughout.
        int hash = search.hashCode() * 31 + scroll.m_6501_();
        if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return hash;
        IItemHandlerModifiable h = SbCompat.inventoryHandler(currentBackpack()).orElse(null);
        if (h == null) return hash;
        hash = hash * 31 + h.getSlots();
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack s = h.getStackInSlot(i);
            if (!s.m_41619_()) {
                hash = hash * 31 + i * 31 + s.m_41720_().hashCode() * 31 + s.m_41613_();
            }
        }
        return hash;
    }

    @Override
    public boolean m_6875_(Player p) {
        // The menu stays valid only while the maid exists and is alive, and the player passes
        // isMaidOwner, shares her level and is less than 8 blocks away (squared distance under 64).
        if (maid == null || !maid.m_6084_()) return false;
        return Events.isMaidOwner(maid, p)
                && p.m_9236_() == maid.m_9236_()
                && p.m_20280_(maid) < 64.0D;
    }

    @Override
    public void m_6877_(Player player) {
        // Backpack data is saved on close only on the server.
        if (data != null && !player.m_9236_().f_46443_) data.saveToEntity();
        super.m_6877_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack original = ItemStack.f_41583_;
        // Menu index order follows the layout constants: player slots, then backpack slots, then
        // content cells.
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return original;
        ItemStack stack = slot.m_7993_();
        original = stack.m_41777_();

        if (index >= CONTENT_BASE) {
            // A copy of one extraction (at most a max stack) is moved and only what moved is taken out, while the
            // cell still maps to its slot: under a search, emptying the slot shifts the window, so a put-back would
            // land in another slot.
            original.m_41764_(Math.min(original.m_41613_(), original.m_41741_()));
            ItemStack moving = original.m_41777_();
            boolean moved = m_38903_(moving, 0, PLAYER_INV_SIZE, true);
            // Removes only what the player inventory took. If 64 were offered and 40 fit, moving
            // ends at 24 and 40 are extracted.
            if (moved) slot.m_6201_(original.m_41613_() - moving.m_41613_());
            return moved ? original : ItemStack.f_41583_;
        }
        if (index >= PLAYER_INV_SIZE) {
            // Backpack slot: the whole stack is taken out first, then moved into the player
            // inventory from the end.
            ItemStack taken = slot.m_6201_(original.m_41613_());
            if (taken.m_41619_()) return ItemStack.f_41583_;
            boolean moved = m_38903_(taken, 0, PLAYER_INV_SIZE, true);
            // The part that did not fit goes back into the backpack slot.
            if (!taken.m_41619_()) slot.m_5852_(taken);
            return moved ? original : ItemStack.f_41583_;
        }
        boolean done = false;
        // A single sophisticated backpack from the player inventory goes into the maid's backpack
        // slots first.
        if (MaidBackpackData.isSophisticatedBackpack(stack) && stack.m_41613_() == 1) {
            done = m_38903_(stack, PLAYER_INV_SIZE, CONTENT_BASE, false);
        }
        // Otherwise it is offered to the selected backpack's contents, and the grid is resent when
        // that succeeds.
        if (!done && MaidSophisticated.sophisticatedBackpacksLoaded()) {
            done = SbCompat.insertAnywhere(currentBackpack(), stack);
            if (done) sendContentToViewer();
        }
        if (!done) return ItemStack.f_41583_;

        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An unchanged count returns empty so the caller stops repeating the move.
        if (stack.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return original;
    }

    /**
     * Each backpack slot holds at most one item.
     */
    public static class MaidBackpackSlot extends SlotItemHandler {
        private final MaidSophTabContainer menu;
        public MaidBackpackSlot(MaidSophTabContainer menu, MaidBackpackData handler, int index, int x, int y) {
            super(handler, index, x, y);
            this.menu = menu;
        }
        @Override public int m_6641_() { return 1; }
        @Override public int m_5866_(@Nonnull ItemStack stack) { return 1; }

        @Override public void m_5852_(ItemStack stack) {
            // first must be computed before the stack is set, because the slot is no longer empty
            // afterwards. Credit goes only for a sophisticated backpack placed into an empty slot,
            // and only on the server.
            boolean first = !stack.m_41619_() && MaidBackpackData.isSophisticatedBackpack(stack)
                    && m_7993_().m_41619_();
            super.m_5852_(stack);
            if (first && !menu.viewerInventory.f_35978_.m_9236_().f_46443_) {
                Events.creditFirstBackpack(menu.viewerInventory.f_35978_);
            }
        }

        @Override public void m_269060_(ItemStack stack) {
            boolean first = !stack.m_41619_() && MaidBackpackData.isSophisticatedBackpack(stack)
                    && m_7993_().m_41619_();
            super.m_269060_(stack);
            if (first && !menu.viewerInventory.f_35978_.m_9236_().f_46443_) {
                Events.creditFirstBackpack(menu.viewerInventory.f_35978_);
            }
        }
    }

    /**
     * Grid cell with no storage of its own. On the client, it shows the display stack that
     * applyContentSync fills. Otherwise it reads and writes the handler slot that realIndexForSlot
     * maps through scroll and search.
     */
    public static class BackpackContentSlot extends Slot {
        private final MaidSophTabContainer menu;
        private final int local;
        /**
         * Decided once from the viewer's level: true means this cell shows synced display stacks
         * only.
         */
        private final boolean client;
        /**
         * Client-side copy filled by applyContentSync; the server never reads it.
         */
        private ItemStack display = ItemStack.f_41583_;

        public BackpackContentSlot(MaidSophTabContainer menu, int local, int x, int y) {
            // Backed by a shared zero-size container, so every real read and write goes through
            // the overrides below.
            super(EmptyDummy.INSTANCE, local, x, y);
            this.menu = menu;
            this.local = local;
            this.client = menu.viewerInventory.f_35978_.m_9236_().f_46443_;
        }

        private int realIndex() { return menu.realIndexForSlot(local); }

        private IItemHandlerModifiable handler() {
            if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return null;
            return SbCompat.inventoryHandler(menu.currentBackpack()).orElse(null);
        }

        @Override public ItemStack m_7993_() {
            if (client) return display;
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            return (h != null && ri >= 0) ? h.getStackInSlot(ri) : ItemStack.f_41583_;
        }

        @Override public boolean m_6657_() { return !m_7993_().m_41619_(); }

        @Override public void m_5852_(ItemStack stack) {
            if (client) { display = stack; return; }
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            // With no mapped handler slot, a non-empty stack is dropped at the maid on the server
            // rather than kept in the cell.
            if (h != null && ri >= 0) h.setStackInSlot(ri, stack);
            else if (!stack.m_41619_() && menu.maid != null && !menu.maid.m_9236_().f_46443_) {
                ItemEntity drop =
                        new ItemEntity(menu.maid.m_9236_(), menu.maid.m_20185_(), menu.maid.m_20186_() + 0.5, menu.maid.m_20189_(), stack);
                drop.m_32060_();
                menu.maid.m_9236_().m_7967_(drop);
            }
        }

        public void m_269060_(ItemStack stack) { m_5852_(stack); }

        @Override public ItemStack m_6201_(int amount) {
            // On the client it splits the display copy. On the server it extracts from the mapped
            // handler slot.
            if (client) return display.m_41619_() ? ItemStack.f_41583_ : display.m_41620_(amount);
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            return (h != null && ri >= 0) ? h.extractItem(ri, amount, false) : ItemStack.f_41583_;
        }

        @Override public boolean m_5857_(ItemStack stack) {
            // The client never accepts placement locally and leaves the decision to the server.
            if (client) return false;
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            return h != null && ri >= 0 && h.isItemValid(ri, stack);
        }

        @Override public boolean m_8010_(Player player) {
            if (client) return !display.m_41619_();
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            // A simulated extraction of one item decides whether the player may pick from this
            // cell.
            return h != null && ri >= 0 && !h.extractItem(ri, 1, true).m_41619_();
        }

        @Override public int m_6641_() {
            // Uses 64 on the client and whenever the cell is unmapped.
            if (client) return 64;
            IItemHandlerModifiable h = handler();
            int ri = realIndex();
            return (h != null && ri >= 0) ? h.getSlotLimit(ri) : 64;
        }

        @Override public int m_5866_(ItemStack stack) {
            return Math.min(m_6641_(), stack.m_41741_());
        }

        @Override public boolean m_6659_() {
            // On the server, a cell past the window's end is inactive.
            if (client) return true;
            return realIndex() >= 0;
        }

        /**
         * Reports the mapped handler index, or -1 for an unmapped cell.
         */
        @Override public int m_150661_() { return realIndex(); }
        /**
         * Nothing to notify: the cell holds no state of its own.
         */
        @Override public void m_6654_() {}

        public void clearDisplay() { display = ItemStack.f_41583_; }
    }

    /**
     * Zero-size container that answers every read with the empty stack and ignores every write;
     * all content cells share this one instance.
     */
    static final class EmptyDummy implements Container {
        static final EmptyDummy INSTANCE = new EmptyDummy();
        private EmptyDummy() {}
        @Override public int m_6643_() { return 0; }
        @Override public boolean m_7983_() { return true; }
        @Override public ItemStack m_8020_(int slot) { return ItemStack.f_41583_; }
        @Override public ItemStack m_7407_(int slot, int amount) { return ItemStack.f_41583_; }
        @Override public ItemStack m_8016_(int slot) { return ItemStack.f_41583_; }
        @Override public void m_6836_(int slot, ItemStack stack) {}
        @Override public void m_6596_() {}
        @Override public boolean m_6542_(Player player) { return true; }
        @Override public void m_6211_() {}
    }
}
