package dev.callevex.maidsophisticated;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.gui.MaidSophTabContainer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * Bridge to TouhouLittleMaid's API.
 */
public final class TlmCompat {

    private TlmCompat() {
    }

    public static boolean loaded() {
        return ModList.get().isLoaded(MaidSophisticated.TLM_MOD_ID);
    }

    /** Whether {@code entity} is a TLM maid. */
    public static boolean isMaidEntity(Entity entity) {
        return entity instanceof EntityMaid;
    }

    /** Registers the maid tab menu type. */
    public static void registerMenu() {
        ModMenus.MAID_SOPH_TAB = ModMenus.MENUS.register("maid_soph_tab",
                () -> IForgeMenuType.create(MaidSophTabContainer::new));
    }

    /**
     * Whether the maid's true backpack type is something other than TLM's empty backpack.
     */
    public static boolean hasOwnBackpack(LivingEntity entity) {
        if (entity instanceof EntityMaid maid) {
            IMaidBackpack type = MaidBackpackLook.trueType(maid);
            // A null type or id counts as no backpack, as does TLM's empty backpack.
            return type != null && type.getId() != null
                    && !type.getId().equals(BackpackManager.getEmptyBackpack().getId());
        }
        return false;
    }

    /**
     * The item of the maid's true backpack type, or an empty stack when she has none.
     */
    public static ItemStack ownBackpackItem(LivingEntity entity) {
        if (entity instanceof EntityMaid maid && hasOwnBackpack(maid)) {
            // trueType is non-null here, because hasOwnBackpack just returned true.
            Item item = MaidBackpackLook.trueType(maid).getItem();
            // Air is treated as no backpack item.
            return (item != null && item != Items.f_41852_) ? item.m_7968_() : ItemStack.f_41583_;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Server side: resets a maid whose backpack type belongs to the {@code maid_sophisticated}
     * namespace to TLM's empty backpack.
     */
    public static void repairForeignBackpackType(LivingEntity entity) {
        // Only acts on the server.
        if (entity instanceof EntityMaid maid && !maid.m_9236_().f_46443_) {
            IMaidBackpack type = maid.getMaidBackpackType();
            if (type != null && type.getId() != null
                    && MaidSophisticated.MOD_ID.equals(type.getId().m_135827_())) {
                maid.setMaidBackpackType(BackpackManager.getEmptyBackpack());
            }
        }
    }

    /**
     * Whether the maid has pickup enabled and her configured pickup type can pick up items.
     */
    public static boolean isPickupEnabled(LivingEntity entity) {
        if (entity instanceof EntityMaid maid && maid.isPickup()) {
            return maid.getConfigManager().getPickupType().canPickItem();
        }
        return false;
    }

    /** First real (non-backpack) inventory slot index: the base size of a backpack-less maid. */
    public static int maidStorageStart() {
        return BackpackManager.getEmptyBackpack().getAvailableMaxContainerIndex();
    }

    /** TLM's own check whether a maid may take {@code stack} ({@link EntityMaid#canInsertItem}). */
    public static boolean canMaidPickupItem(ItemStack stack) {
        return EntityMaid.canInsertItem(stack);
    }

    /** Whether the maid is in TLM's sitting pose. */
    public static boolean isSitting(LivingEntity entity) {
        return entity instanceof EntityMaid maid && maid.isMaidInSittingPose();
    }

    /** Plays TLM's maid pickup sound through {@code tryPlayMaidPickupSound}. */
    public static void playPickupSound(LivingEntity entity) {
        if (entity instanceof EntityMaid maid) {
            maid.tryPlayMaidPickupSound();
        }
    }

    /**
     * Posts TLM's {@link MaidPickupEvent.ItemResultPost} for {@code count} items of {@code stack}
     * picked up by the maid. Does nothing for a non-positive count, an empty stack or a non-maid.
     */
    public static void postPickupResult(LivingEntity entity,
            ItemStack stack, int count) {
        // A non-positive count, an empty stack or a non-maid posts nothing.
        if (count <= 0 || !(entity instanceof EntityMaid maid) || stack.m_41619_()) {
            return;
        }
        // The event carries count, not the stack's own size. For example, a stack of 64 with count
        // 5 posts 5 items.
        ItemStack rewritten = stack.m_41777_();
        rewritten.m_41764_(count);
        MinecraftForge.EVENT_BUS.post(new MaidPickupEvent.ItemResultPost(maid, rewritten));
    }

    /** Full vanilla inventory span (real + backpack slots). */
    public static int maidStorageEnd(EntityMaid maid) {
        IMaidBackpack type = MaidBackpackLook.trueType(maid);
        // With no true type, only the base slots up to maidStorageStart are counted.
        return type == null ? maidStorageStart() : type.getAvailableMaxContainerIndex();
    }

    /** Places {@code stack} into the maid's available inventory (stacked insert); returns the remainder. */
    public static ItemStack insertIntoMaidInventory(LivingEntity entity, ItemStack stack) {
        if (stack.m_41619_() || !(entity instanceof EntityMaid maid)) {
            return stack;
        }
        IItemHandler inv = maid.getAvailableInv(false);
        return ItemHandlerHelper.insertItemStacked(inv, stack, false);
    }

    /** Whether the maid's inventory can accept any of {@code stack}; simulate only. */
    public static boolean canInsertIntoMaidInventory(LivingEntity entity, ItemStack stack) {
        if (stack.m_41619_() || !(entity instanceof EntityMaid maid)) {
            return false;
        }
        IItemHandler inv = maid.getAvailableInv(false);
        // Only simulates, so the maid's inventory is untouched. For example, 32 offered with 32
        // left over returns false.
        return ItemHandlerHelper.insertItemStacked(inv, stack.m_41777_(), true).m_41613_() < stack.m_41613_();
    }

    /**
     * Extracts one tool or weapon from the maid's inventory, skipping slot 5, or returns empty.
     */
    public static ItemStack takeToolFromMaidInventory(LivingEntity entity) {
        if (!(entity instanceof EntityMaid maid)) {
            return ItemStack.f_41583_;
        }
        int end = maidStorageEnd(maid);
        ItemStackHandler inv = maid.getMaidInv();
        // Bounded by both the type's span and the handler's real size, so a smaller handler is
        // never indexed past its end.
        for (int s = 0; s < end && s < inv.getSlots(); s++) {
            // Slot 5 is never taken from.
            if (s != 5 && Events.isToolOrWeapon(inv.getStackInSlot(s))) {
                return inv.extractItem(s, 1, false);
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Opens the maid tab menu. Requires the menu to be registered, Sophisticated Backpacks
     * to be loaded and the player to own the maid; syncs the maid's backpack data and opens
     * the screen keyed to the maid entity id.
     */
    public static boolean openTab(ServerPlayer player, LivingEntity maid) {
        // MAID_SOPH_TAB stays null until registerMenu has run, so this also guards against opening
        // before registration.
        if (ModMenus.MAID_SOPH_TAB == null || !MaidSophisticated.sophisticatedBackpacksLoaded() || !Events.isMaidOwner(maid, player)) {
            return false;
        }
        // The backpack data is sent to the player ahead of the screen-open call.
        MaidBackpackData.of(maid).ifPresent(data -> ModNetwork.syncMaidBackpackTo(player, maid, data));
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider(
                        (windowId, inv, p) -> new MaidSophTabContainer(windowId, inv, maid.m_19879_()),
                        Component.m_237115_("gui.maid_sophisticated.tab")),
                buf -> buf.writeInt(maid.m_19879_()));
        return true;
    }

    @Nullable
    private static MaidSophTabContainer validTab(Player player) {
        // The open menu must be a tab and must still be valid for the player. Every handle
        // method below ignores the request otherwise.
        if (player.f_36096_ instanceof MaidSophTabContainer c && c.m_6875_(player)) {
            return c;
        }
        return null;
    }

    public static void handleSelect(Player player, int slot) {
        MaidSophTabContainer c = validTab(player);
        if (c != null) c.serverSelect(slot);
    }

    public static void handleScroll(Player player, int top) {
        MaidSophTabContainer c = validTab(player);
        if (c != null) c.serverScroll(top);
    }

    public static void handleSearch(Player player, String query) {
        MaidSophTabContainer c = validTab(player);
        if (c != null) c.serverSearch(query);
    }

    public static void handleSort(Player player, int mode) {
        MaidSophTabContainer c = validTab(player);
        if (c != null) c.serverSort(mode);
    }

    public static void handleToggleMainBackpack(Player player) {
        MaidSophTabContainer c = validTab(player);
        // Toggling needs backpack data on the tab. Without it the request is dropped.
        if (c != null && c.backpackData() != null) c.serverToggleShowSophisticated();
    }

    public static void handleOpenNative(ServerPlayer player) {
        MaidSophTabContainer c = validTab(player);
        // A missing or removed maid is skipped here. openBackpackGui still re-checks slot,
        // level, ownership and distance.
        if (c == null || c.getMaid() == null || c.getMaid().m_213877_()) {
            return;
        }
        SbCompat.openBackpackGui(player, c.getMaid(), c.selectedSlot());
    }

    public static MenuType<?> menuType() {
        // Null until registerMenu has run.
        return ModMenus.MAID_SOPH_TAB == null ? null : ModMenus.MAID_SOPH_TAB.get();
    }

    public static AbstractContainerMenu asTab(Player player) {
        return player.f_36096_ instanceof MaidSophTabContainer c ? c : null;
    }
}
