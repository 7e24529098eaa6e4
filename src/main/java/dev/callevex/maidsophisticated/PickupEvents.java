package dev.callevex.maidsophisticated;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PickupEvents {

    private PickupEvents() {
    }

    /**
     * Runs first so an interaction holding the marker item is cancelled before other listeners see
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractMaidGuard(InteractMaidEvent event) {
        if (event.getStack().m_41720_() == ModItems.MAID_BACKPACK_MARKER.get()) {
            event.setCanceled(true);
        }
    }

    /**
     * Lowest priority so every other listener has already had the chance to cancel or answer.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMaidPickupItem(MaidPickupEvent.ItemResultPre event) {
        // A higher-priority listener may already have suppressed the pickup.
        // Honor the existing cancellation: return early, leaving the event as-we-found-it.
        if (event.isCanceled()) return;
        EntityMaid maid = event.getMaid();
        if (maid == null) return;
        if (maid.m_9236_().f_46443_) return;
        if (!TlmCompat.loaded()) return;
        if (!MaidSophisticated.sophisticatedBackpacksLoaded()) return;

        ItemEntity entityItem = event.getEntityItem();
        if (entityItem == null) return;
        if (entityItem.m_213877_()) return;
        ItemStack itemStack = entityItem.m_32055_();
        if (itemStack.m_41619_()) return;

        // Respect item-level pickup bans BEFORE any insertion logic.
        if (!TlmCompat.canMaidPickupItem(itemStack)) return;

        MaidBackpackData data = MaidBackpackData.of(maid).orElse(null);
        // With no backpack data or no backpacks, the maid's default pickup is left alone.
        if (data == null || MaidBackpackData.isEmptyHandler(data)) return;

        // Simulation phase: answer without mutating anything. If the backpacks can rescue this
        // stack, claim the pickup and cancel the event.
        if (event.isSimulate()) {
            // Claiming in simulation tells the maid it can pick the item up even though its own
            // inventory is full.
            if (!sophCanRescue(maid, entityItem, itemStack, data)) return;
            event.setCanPickup(true);
            event.setCanceled(true);
            return;
        }

        // Non-simulate: leave the pickup alone while the maid's own inventory has room;
        // otherwise fall back to the backpacks.
        invalidateSimEntry(maid, entityItem.m_19879_());
        if (TlmCompat.canInsertIntoMaidInventory(maid, itemStack)) return;
        if (!anySophCanAccept(data, itemStack)) return;

        // All preconditions met — claim the event and insert the stack ourselves.
        event.setCanPickup(true);
        event.setCanceled(true);

        // Works on a copy; the item entity keeps the original until the leftover is written back.
        // Maid inventory is tried first, then backpack slots 0..2 in order.
        ItemStack remaining = TlmCompat.insertIntoMaidInventory(maid, itemStack.m_41777_());
        int leftForBackpacks = remaining.m_41613_();
        for (int i = 0; i < MaidBackpackData.SLOTS && !remaining.m_41619_(); i++) {
            remaining = SbCompat.insertIntoBackpack(data.getStackInSlot(i), remaining);
        }
        // Saved at once, so an unload before the next autosave keeps what went into a backpack.
        if (remaining.m_41613_() < leftForBackpacks) data.saveToEntity();
        // For example, a stack of 40 where the maid takes 10 and slot 0 takes 25 leaves 5, so
        // taken is 35 and the entity keeps 5.
        int taken = itemStack.m_41613_() - remaining.m_41613_();
        // The event stays cancelled even when nothing fit, so the item simply remains in the
        // world.
        if (taken <= 0) return;

        maid.m_7938_(entityItem, taken);
        if (remaining.m_41619_()) {
            entityItem.m_146870_();
        } else {
            // Leave the leftover in the world.
            entityItem.m_32045_(remaining);
        }
        TlmCompat.playPickupSound(maid);
        TlmCompat.postPickupResult(maid, itemStack, taken);
    }

    private static boolean anySophCanAccept(MaidBackpackData data, ItemStack stack) {
        for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
            if (SbCompat.canAccept(data.getStackInSlot(i), stack)) return true;
        }
        return false;
    }

    // Per-(maid, item-entity) cache for simulate-phase answers, keyed by the item entity id.
    // An entry is reused only while it has not expired and the stack count is unchanged.
    //
    // Weak outer keys: dead maids drop cache entries automatically.
    private static final Map<EntityMaid, Map<Integer, long[]>> SIM_CACHE = new WeakHashMap<>();
    private static final long SIM_CACHE_TICKS = 20L;
    // Soft upper bound on per-maid cache size. When reached, expired entries are swept first and
    // the whole per-maid map is cleared if it is still full.
    private static final int SIM_CACHE_MAX = 64;

    /**
     * Cached per maid and item entity for SIM_CACHE_TICKS. A changed stack count forces
     * recomputation.
     */
    private static boolean sophCanRescue(EntityMaid maid, ItemEntity entityItem, ItemStack stack,
                                         MaidBackpackData data) {
        long now = maid.m_9236_().m_46467_();
        Map<Integer, long[]> perMaid = SIM_CACHE.computeIfAbsent(maid, k -> new HashMap<>());
        long[] entry = perMaid.get(entityItem.m_19879_());
        // Expiry is strict. An entry put at tick 100 expires at 120 and is reused through tick
        // 119.
        if (entry != null && entry[0] > now && entry[2] == stack.m_41613_()) {
            // entry[0]=expiresAt, entry[1]=canRescue, entry[2]=stackCount-at-put
            return entry[1] == 1L;
        }
        // Same rule as the real pickup: rescue only when the maid's inventory cannot take the
        // stack and some backpack can.
        boolean rescue = !TlmCompat.canInsertIntoMaidInventory(maid, stack) && anySophCanAccept(data, stack);
        // Size guard: sweep expired entries first, then hard-clear if the map is still full.
        if (perMaid.size() >= SIM_CACHE_MAX) {
            perMaid.values().removeIf(cached -> cached[0] <= now);
            // Clearing everything keeps the map bounded when nothing has expired yet. The only
            // cost is recomputation.
            if (perMaid.size() >= SIM_CACHE_MAX) perMaid.clear();
        }
        long[] fresh = new long[3];
        fresh[0] = now + SIM_CACHE_TICKS;
        fresh[1] = rescue ? 1L : 0L;
        fresh[2] = stack.m_41613_();
        perMaid.put(entityItem.m_19879_(), fresh);
        return rescue;
    }

    private static void invalidateSimEntry(EntityMaid maid, int itemEntityId) {
        Map<Integer, long[]> perMaid = SIM_CACHE.get(maid);
        if (perMaid != null) perMaid.remove(itemEntityId);
    }

}
