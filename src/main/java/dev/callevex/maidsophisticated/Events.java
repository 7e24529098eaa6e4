/*
 * Keeps a per-maid backpack capability in step with the maid entity on both logical sides. The
 * capability is attached when the entity is built, loaded from the entity and synced when the maid
 * joins a server level, and saved back on level save, server stop, periodic ticks and leave; a
 * kill instead spills the contents as item entities. Server-side maids sit in a weakly referenced
 * set that the save, stop and tick handlers read through a copied snapshot. The tick handler runs
 * three staggered passes: item pickup, main-hand tool refill, and banded autosave plus client
 * sync.
 */
package dev.callevex.maidsophisticated;

import dev.callevex.maidsophisticated.advancement.FirstMaidBackpackTrigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forge event handlers that attach, sync, persist and drop maid backpacks, and
 * handle the backpack items used on a maid.
 */
public final class Events {

    // Weak-ref set so maids that are gone can still be collected.
    private static final Set<LivingEntity> TRACKED_MAIDS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LivingEntity, Boolean>()));

    private Events() {
    }

    /**
     * Checks run from cheapest to dearest: the Mob type test, then the registry namespace against
     * the TLM mod id, and only then TlmCompat, which is reached only when it reports itself
     * loaded.
     */
    public static boolean isMaid(Entity entity) {
        if (!(entity instanceof Mob)) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null || !key.m_135827_().equals(MaidSophisticated.TLM_MOD_ID)) {
            return false;
        }
        return TlmCompat.loaded() && TlmCompat.isMaidEntity(entity);
    }

    /** A maid without an owner passes. */
    public static boolean isMaidOwner(@Nullable LivingEntity maid, Player player) {
        // A null maid also fails the instanceof test, so null or any non-tamable entity counts as
        // owned by every player.
        if (!(maid instanceof TamableAnimal tamable)) {
            return true;
        }
        // A tamable maid with no owner id passes, as does one whose owner id matches the player's.
        UUID ownerId = tamable.m_21805_();
        return ownerId == null || ownerId.equals(player.m_20148_());
    }

    /**
     * Only maids get a provider; other living entities return before any data is built.
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof LivingEntity living) || !isMaid(living)) {
            return;
        }
        // One MaidBackpackData per entity, built here with the entity it belongs to and wrapped
        // once, so every capability lookup returns this same instance.
        MaidBackpackData data = new MaidBackpackData(living);
        LazyOptional<MaidBackpackData> optional = LazyOptional.of(() -> data);
        event.addCapability(new ResourceLocation(MaidSophisticated.MOD_ID, "maid_backpack"),
                new ICapabilityProvider() {
                    @Nonnull
                    @Override
                    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap,
                                                             @Nullable Direction side) {
                        // orEmpty hands out the data only when the request is for MAID_BACKPACK;
                        // any other capability gets an empty optional.
                        return MaidCaps.MAID_BACKPACK.orEmpty(cap, optional);
                    }
                });
    }

    /**
     * Hydrates the attached data from the entity and syncs it to tracking players.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!isMaid(event.getEntity())) {
            return;
        }
        // Runs on both sides, so the client can find the maid by UUID as well as the server.
        ClientMaidIndex.track(event.getEntity());
        // Hydrate once on load.
        if (event.getLevel() instanceof ServerLevel) {
            // Only maids that carry the capability are loaded, synced and added to TRACKED_MAIDS,
            // so the save and tick handlers never see a maid without data.
            MaidBackpackData.of(event.getEntity()).ifPresent(data -> {
                data.readFromEntity();
                // Push the loaded state to clients.
                ModNetwork.syncMaidBackpack((LivingEntity) event.getEntity(), data);
                TRACKED_MAIDS.add((LivingEntity) event.getEntity());
            });
            // Repair a foreign backpack type on the maid.
            if (event.getEntity() instanceof LivingEntity foreign && TlmCompat.loaded()) {
                TlmCompat.repairForeignBackpackType(foreign);
            }
        }
    }

    /**
     * Sends the backpack state to a player who starts tracking a maid.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Client-side events, and players that are not ServerPlayer, have no one to send to and
        // return.
        if (event.getEntity().m_9236_().f_46443_
                || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getTarget() instanceof LivingEntity maid && isMaid(maid)) {
            MaidBackpackData.of(maid).ifPresent(
                    data -> ModNetwork.syncMaidBackpackTo(player, maid, data));
        }
    }

    /**
     * Server-side removal either spills or saves the backpack; the set, index and view cleanup at
     * the end then runs on both sides.
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (!isMaid(event.getEntity())) {
            return;
        }
        if (event.getLevel() instanceof ServerLevel
                && event.getEntity() instanceof LivingEntity living) {
            MaidBackpackData.of(living).ifPresent(data -> {
                // Only a kill drops the contents; any other removal just saves.
                Entity.RemovalReason reason = living.m_146911_();
                // Only when m_213877_ is true and the reason is KILLED do the contents drop;
                // unloading or any other reason saves them to the entity for the next load.
                boolean goneForGood = living.m_213877_()
                        && reason == Entity.RemovalReason.KILLED;
                if (goneForGood && !MaidBackpackData.isEmptyHandler(data)) {
                    for (ItemStack stack : data.copyStacks()) {
                        if (stack.m_41619_()) {
                            continue;
                        }
                        // Each non-empty stack spawns 0.3 blocks above the maid's position, the
                        // same offset used in onLivingDrops.
                        ItemEntity drop = new ItemEntity(event.getLevel(),
                                living.m_20185_(), living.m_20186_() + 0.3,
                                living.m_20189_(), stack);
                        drop.m_32060_();
                        event.getLevel().m_7967_(drop);
                    }
                    // Clearing after spilling leaves nothing behind for onLivingDrops or a later
                    // save to drop or write a second time.
                    data.clearAndDetach();
                } else {
                    data.saveToEntity();
                }
            });
        }
        // Removal happens whatever the reason, so a saved and unloaded maid is tracked again only
        // on its next join.
        TRACKED_MAIDS.remove(event.getEntity());
        ClientMaidIndex.untrack(event.getEntity());
        // Client mirror state dies with the entity id.
        MaidBackpackView.clear(event.getEntity().m_19879_());
    }

    /**
     * Clears all {@link MaidBackpackView} state when a client level unloads.
     */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The check limits the clear to client levels, since MaidBackpackView holds only client
        // mirror state.
        if (event.getLevel().m_5776_()) {
            MaidBackpackView.clearAll();
        }
    }

    /**
     * Iterating a synchronized set needs its lock, so the copy is made under it; callers then loop
     * freely while join and leave handlers change the set.
     */
    private static List<LivingEntity> trackedMaidsSnapshot() {
        synchronized (TRACKED_MAIDS) {
            return new ArrayList<>(TRACKED_MAIDS);
        }
    }

    /** Flushes backpacks of the maids in the saved level. */
    @SubscribeEvent
    public static void onLevelSave(LevelEvent.Save event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Every level fires its own save, so only maids in this level and for which m_213877_ is
        // false are written.
        for (LivingEntity maid : trackedMaidsSnapshot()) {
            if (!maid.m_213877_() && maid.m_9236_() == level) {
                MaidBackpackData.of(maid).ifPresent(MaidBackpackData::saveToEntity);
            }
        }
    }

    /** Last-chance flush before the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Unlike onLevelSave this writes maids in every level, skipping those for which m_213877_
        // is true.
        for (LivingEntity maid : trackedMaidsSnapshot()) {
            if (!maid.m_213877_()) {
                MaidBackpackData.of(maid).ifPresent(MaidBackpackData::saveToEntity);
            }
        }
        synchronized (TRACKED_MAIDS) {
            TRACKED_MAIDS.clear(); // the tracked set must not span world sessions
        }
    }

    /**
     * Priority LOWEST so a cancelled drop event is seen; the backpack contents are
     * then spawned into the world directly instead of added to the drops.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingDrops(LivingDropsEvent event) {
        // Server only; the drops list and world spawning below are meaningless on the client.
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || !isMaid(entity)) {
            return;
        }
        // A cancelled event will not spawn its drops list, so the stacks go straight into the
        // world instead.
        if (event.isCanceled()) {
            MaidBackpackData.of(entity).ifPresent(data -> {
                for (ItemStack stack : data.copyStacks()) {
                    if (stack.m_41619_()) {
                        continue;
                    }
                    ItemEntity drop = new ItemEntity(entity.m_9236_(), entity.m_20185_(),
                            entity.m_20186_() + 0.3, entity.m_20189_(), stack);
                    drop.m_32060_();
                    entity.m_9236_().m_7967_(drop);
                }
                // Empty the backpack so its contents cannot drop twice.
                data.clearAndDetach();
            });
            return;
        }
        // Not cancelled: the stacks join the event's own drops and spawn with the rest of the
        // loot.
        MaidBackpackData.of(entity).ifPresent(data -> {
            for (ItemStack stack : data.copyStacks()) {
                if (stack.m_41619_()) {
                    continue;
                }
                ItemEntity drop = new ItemEntity(entity.m_9236_(), entity.m_20185_(),
                        entity.m_20186_() + 0.3, entity.m_20189_(), stack);
                drop.m_32060_();
                event.getDrops().add(drop);
            }
            // Same emptying as the cancelled branch.
            data.clearAndDetach();
        });
    }

    /**
     * HIGHEST priority lets the cancels below claim the interaction before other handlers see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!isMaid(event.getTarget())) {
            return;
        }
        Player player = event.getEntity();
        ItemStack held = event.getItemStack();
        // Empty hand falls through to the default interaction.
        if (held.m_41619_()) {
            return;
        }
        LivingEntity maid = (LivingEntity) event.getTarget();
        // Buckle: a non-owner returns without cancelling, so the maid's normal interaction still
        // runs.
        if (held.m_41720_() == ModItems.MAID_BACKPACK_BUCKLE.get()) {
            if (!isMaidOwner(maid, player)) {
                return;
            }
            // Claim the interaction on the client too.
            if (event.getLevel().f_46443_) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
            if (player instanceof ServerPlayer server) {
                // Either outcome cancels with SUCCESS; on failure the player also gets the need_sb
                // message, shown through m_5661_ with true.
                if (openMaidPanel(server, maid)) {
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                } else {
                    server.m_5661_(Component.m_237115_(
                            "gui.maid_sophisticated.need_sb"), true);
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
            return;
        }
        // The marker is claimed on both sides so neither side equips it; the message is sent only
        // from the server.
        if (held.m_41720_() == ModItems.MAID_BACKPACK_MARKER.get()) {
            // The marker item is never equipped.
            if (!event.getLevel().f_46443_) {
                player.m_5661_(Component.m_237115_(
                        "gui.maid_sophisticated.marker_not_equippable"), true);
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // The rest runs on the server only.
        if (event.getLevel().f_46443_) {
            return;
        }
        if (held.m_150930_(Items.f_41852_)) {
            return;
        }
        // A held backpack is equipped only when Sophisticated Backpacks is loaded and the stack
        // count is exactly one.
        if (MaidBackpackData.isSophisticatedBackpack(held)) {
            // Only a single backpack can be equipped at a time.
            if (!MaidSophisticated.sophisticatedBackpacksLoaded()
                    || held.m_41613_() != 1) {
                return;
            }
            Optional<MaidBackpackData> optional = MaidBackpackData.of(maid);
            if (optional.isEmpty()) {
                return;
            }
            MaidBackpackData data = optional.get();
            // A negative slot means every slot is taken; the event then stays uncancelled and the
            // default interaction runs.
            int slot = data.firstEmptySlot();
            if (slot < 0) {
                return; // no free slot
            }
            // A copy is inserted so the player's stack shrinks only once the insert fully
            // succeeds; a non-empty leftover leaves both the held stack and the event untouched.
            ItemStack leftover = data.insertItem(slot, held.m_41777_(), false);
            if (leftover.m_41619_()) {
                held.m_41774_(1);
                playEquipFeedback(maid);
                creditFirstBackpack(player);
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
    }

    /** Opens the maid's backpack tab; false when not on the server or a required mod is missing. */
    public static boolean openMaidPanel(ServerPlayer player, LivingEntity maid) {
        // False when the maid is not in a server level or either required mod is missing;
        // otherwise the result of TlmCompat.openTab.
        if (!(maid.m_9236_() instanceof ServerLevel)
                || !MaidSophisticated.touhouLittleMaidLoaded()
                || !MaidSophisticated.sophisticatedBackpacksLoaded()) {
            return false;
        }
        return TlmCompat.openTab(player, maid);
    }

    /**
     * Throttled backpack autosave, client sync, item pickup and tool refill.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase makes tickCounter advance once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        tickCounter++;
        // Pickup every 10 ticks; refill and state every 40 ticks, offset from each other.
        boolean pickupPass = tickCounter % 10 == 0;
        // Refill fires at 13, 53, 93 and so on, numbers ending in 3, so it never shares a tick
        // with pickup (multiples of 10) or state (multiples of 40).
        boolean refillPass = tickCounter % 40 == 13;
        boolean statePass = tickCounter % 40 == 0;
        if (!(pickupPass || refillPass || statePass) || !MaidSophisticated.touhouLittleMaidLoaded()
                || !MaidSophisticated.sophisticatedBackpacksLoaded()) {
            return;
        }
        // Spread the periodic autosave over SAVE_BAND_COUNT bands by entity id.
        int saveBand = (tickCounter / 40) % SAVE_BAND_COUNT;
        for (LivingEntity maid : trackedMaidsSnapshot()) {
            if (maid.m_213877_() || !(maid.m_9236_() instanceof ServerLevel level)) {
                continue;
            }
            MaidBackpackData data = MaidBackpackData.of(maid).orElse(null);
            if (data == null) {
                continue;
            }
            // floorMod keeps negative entity ids inside 0 to 14, and maids with empty backpack
            // data are never autosaved.
            if (statePass && Math.floorMod(maid.m_19879_(), SAVE_BAND_COUNT) == saveBand
                    && !MaidBackpackData.isEmptyHandler(data)) {
                data.saveToEntity();
            }
            // An empty backpack is still synced while isEmptyStateSynced is false, so clients see
            // the change to empty before the syncs stop.
            if (statePass && (!MaidBackpackData.isEmptyHandler(data)
                    || !data.isEmptyStateSynced())) {
                ModNetwork.syncMaidBackpack(maid, data);
            }
            // Pickup and refill need at least one backpack slot in use.
            boolean hasSlots = !MaidBackpackData.isEmptyHandler(data);
            if (hasSlots) {
                if (pickupPass && TlmCompat.isPickupEnabled(maid)
                        && !TlmCompat.isSitting(maid)) {
                    pickupNearbyItems(level, maid, data);
                }
                if (refillPass) {
                    refillMaidTool(maid, data);
                }
            }
        }
    }

    /**
     * Pulls nearby items into the maid's inventory, then into her backpacks.
     */
    private static void pickupNearbyItems(ServerLevel level, LivingEntity maid,
                                          MaidBackpackData data) {
        // The search box is the maid's bounding box grown by 2.2 on every side, keeping only item
        // entities for which m_213877_ and m_32063_ are false.
        List<Entity> items = level.m_6249_(maid,
                maid.m_20191_().m_82400_(2.2),
                e -> e instanceof ItemEntity item
                        && !item.m_213877_() && !item.m_32063_());
        for (Entity entity : items) {
            if (!(entity instanceof ItemEntity itemEntity) || itemEntity.m_213877_()
                    || !TlmCompat.canMaidPickupItem(itemEntity.m_32055_())) {
                continue;
            }
            // Both stacks are copies, so the item entity keeps its stack until the final update
            // below.
            ItemStack before = itemEntity.m_32055_().m_41777_();
            ItemStack remaining = before.m_41777_();
            // Maid inventory first, then the backpacks.
            remaining = TlmCompat.insertIntoMaidInventory(maid, remaining);
            // Records what the maid inventory left, so the save below fires only when a backpack
            // took something.
            int leftForBackpacks = remaining.m_41613_();
            // Backpacks are filled in slot order and the loop stops as soon as nothing remains.
            for (int i = 0; i < MaidBackpackData.SLOTS && !remaining.m_41619_(); i++) {
                ItemStack backpack = data.getStackInSlot(i);
                if (!backpack.m_41619_()) {
                    remaining = SbCompat.insertIntoBackpack(backpack, remaining);
                }
            }
            // Saved at once, so an unload before the next autosave keeps what went into a backpack.
            if (remaining.m_41613_() < leftForBackpacks) {
                data.saveToEntity();
            }
            // Example: 20 items, the maid inventory takes 12 and backpacks 5, so remaining is 3,
            // leftForBackpacks 8, a save runs and taken is 17.
            if (ItemStack.m_41728_(before, remaining)) {
                continue; // nothing fit anywhere
            }
            int taken = before.m_41613_() - remaining.m_41613_();
            if (taken > 0) {
                maid.m_7938_(itemEntity, taken);
                TlmCompat.playPickupSound(maid);
                TlmCompat.postPickupResult(maid, before, taken);
            }
            // A fully absorbed stack removes the item entity; otherwise its stack shrinks to what
            // is left.
            if (remaining.m_41619_()) {
                itemEntity.m_146870_();
            } else {
                itemEntity.m_32045_(remaining);
            }
        }
    }

    /**
     * Fills an empty main hand from the maid's inventory, then from her backpacks.
     */
    private static void refillMaidTool(LivingEntity maid, MaidBackpackData data) {
        // Does nothing while the main hand holds a stack.
        if (!maid.m_21205_().m_41619_()) {
            return;
        }
        // The maid's own inventory wins; backpacks are searched in slot order and the first tool
        // found is used.
        ItemStack own = TlmCompat.takeToolFromMaidInventory(maid);
        if (!own.m_41619_()) {
            maid.m_21008_(InteractionHand.MAIN_HAND, own);
            return;
        }
        for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
            ItemStack backpack = data.getStackInSlot(i);
            if (backpack.m_41619_()) {
                continue;
            }
            ItemStack tool = SbCompat.extractToolForMaid(backpack);
            if (!tool.m_41619_()) {
                maid.m_21008_(InteractionHand.MAIN_HAND, tool);
                return;
            }
        }
    }

    /**
     * Number of groups the periodic autosave is split into by entity id.
     */
    private static final int SAVE_BAND_COUNT = 15;
    /**
     * Incremented once per server tick and shared by every level; nothing here resets it.
     */
    private static int tickCounter = 0;

    /** Whether the stack is a tool or weapon a maid can hold. */
    public static boolean isToolOrWeapon(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Only these tool and weapon classes count, plus the single item Items.f_42740_.
        Item item = stack.m_41720_();
        return item instanceof AxeItem
                || item instanceof PickaxeItem
                || item instanceof ShovelItem
                || item instanceof HoeItem
                || item instanceof SwordItem
                || item == Items.f_42740_;
    }

    /** A ring of particles and a sound around the maid, sent from the server. */
    public static void playEquipFeedback(LivingEntity maid) {
        Level level = maid.m_9236_();
        if (level instanceof ServerLevel server) {
            double cx = maid.m_20185_();
            double cy = maid.m_20186_() + 0.9;
            double cz = maid.m_20189_();
            // Eight particles at steps of pi/4, from 0 to 315 degrees, on a ring of radius 0.55 at
            // 0.9 blocks above the maid.
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI / 4.0 * i;
                server.m_8767_(ParticleTypes.f_123810_,
                        cx + Math.cos(angle) * 0.55, cy, cz + Math.sin(angle) * 0.55,
                        1, 0.0, 0.02, 0.0, 0.01);
            }
            server.m_6263_(null, cx, cy, cz, SoundEvents.f_11678_, SoundSource.PLAYERS,
                    0.7f, 1.0f);
        }
    }

    /**
     * Fires the first-backpack advancement trigger only for a ServerPlayer while Sophisticated
     * Backpacks is loaded; a null actor fails the instanceof test.
     */
    public static void creditFirstBackpack(@Nullable Entity actor) {
        if (actor instanceof ServerPlayer server && MaidSophisticated.sophisticatedBackpacksLoaded()) {
            FirstMaidBackpackTrigger.INSTANCE.trigger(server);
        }
    }
}
