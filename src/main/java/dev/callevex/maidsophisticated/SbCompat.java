package dev.callevex.maidsophisticated;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkHooks;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

/**
 * Bridge to Sophisticated Backpacks' API for the maid's held backpacks.
 */
public final class SbCompat {

    public static final String HANDLER_NAME = "maid_backpack";

    private SbCompat() {
    }

    /**
     * Registers the maid's three held backpacks as a player inventory handler. The
     * identifier is the maid's UUID; each slot resolves to the matching maid backpack slot.
     */
    public static void registerProvider() {
        // No identifiers are listed for any player, and every identifier reports 3 slots. Slot
        // lookups therefore come only from contexts that already carry a maid UUID, such as the
        // one built in openBackpackGui.
        PlayerInventoryProvider.get().addPlayerInventoryHandler(HANDLER_NAME,
                player -> Set.of(),
                (player, id) -> MaidBackpackData.SLOTS,
                SbCompat::stackOfMaidSlot,
                false, false, false, false);
    }

    private static ItemStack stackOfMaidSlot(Player viewer,
            String identifier, int slot) {
        // Only slots 0 to 2 exist. This matches the slot count of 3 registered above, and any
        // other slot falls back to an empty stack.
        if (slot < 0 || slot >= MaidBackpackData.SLOTS) {
            return ItemStack.f_41583_;
        }
        try {
            // The identifier must be a UUID string, as written by openBackpackGui. A malformed one
            // throws IllegalArgumentException, which is caught below.
            UUID maidId = UUID.fromString(identifier);
            LivingEntity maid = ClientMaidIndex.resolve(viewer.m_9236_(), maidId);
            if (maid == null) {
                return ItemStack.f_41583_;
            }
            // On the server, only reveal the maid's backpacks to her owner in the same level and within range.
            if (viewer instanceof ServerPlayer sp
                    && (maid.m_9236_() != sp.m_9236_()
                            || !Events.isMaidOwner(maid, sp) || maid.m_20280_(sp) > 64.0)) {
                return ItemStack.f_41583_;
            }
            // A maid without MaidBackpackData also yields an empty stack.
            return MaidBackpackData.of(maid)
                    .map(d -> d.getStackInSlot(slot))
                    .orElse(ItemStack.f_41583_);
        } catch (IllegalArgumentException ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * Opens the native Sophisticated Backpacks GUI for one of the maid's held
     * backpacks on the server. Re-validates the level, ownership and distance here
     * rather than trusting the request.
     */
    public static void openBackpackGui(ServerPlayer player, LivingEntity maid, int slot) {
        // These are the same slot, level, owner and distance checks that stackOfMaidSlot applies.
        // A request that passes here also resolves when the container looks the slot up.
        if (slot < 0 || slot >= MaidBackpackData.SLOTS) {
            return;
        }
        if (maid.m_213877_() || maid.m_9236_() != player.m_9236_()
                || !Events.isMaidOwner(maid, player)
                || maid.m_20280_(player) > 64.0D) {
            return;
        }
        ItemStack back = MaidBackpackData.of(maid)
                .map(d -> d.getStackInSlot(slot))
                .orElse(ItemStack.f_41583_);
        if (back.m_41619_()) {
            return;
        }

        // The UUID string here is parsed back by stackOfMaidSlot, so the two formats must stay in
        // step.
        BackpackContext.Item context = new BackpackContext.Item(HANDLER_NAME, maid.m_20148_().toString(), slot, false);
        NetworkHooks.openScreen(player, new SimpleMenuProvider((windowId, inv, p) ->
                new BackpackContainer(windowId, p, context), context.getDisplayName(player)),
                buf -> context.toBuffer(buf, player));
        // Persist the maid's backpack data to the entity.
        MaidBackpackData.of(maid).ifPresent(MaidBackpackData::saveToEntity);
    }

    public static ItemStack insertIntoBackpack(ItemStack back, ItemStack stack) {
        if (stack.m_41619_() || back.m_41619_()) {
            return stack;
        }
        return inventoryHandler(back)
                .map(h -> insertIntoAnySlot(h, stack, false))
                .orElse(stack);
    }

    /**
     * Whether {@code back} would accept any of {@code stack}. Simulates the same insert
     * as {@link #insertIntoBackpack}.
     */
    public static boolean canAccept(ItemStack back, ItemStack stack) {
        if (stack.m_41619_() || back.m_41619_()) {
            return false;
        }
        return inventoryHandler(back)
                .map(h -> insertIntoAnySlot(h, stack, true).m_41613_() < stack.m_41613_())
                .orElse(false);
    }

    /** Pulls one tool/weapon out of {@code back} for the maid to wield, or empty. */
    public static ItemStack extractToolForMaid(ItemStack back) {
        if (back.m_41619_()) {
            return ItemStack.f_41583_;
        }
        LazyOptional<IBackpackWrapper> optWrapper = back.getCapability(CapabilityBackpackWrapper.getCapabilityInstance());
        return optWrapper.map(wrapper -> {
            InventoryHandler handler = wrapper.getInventoryHandler();
            // Only the first matching slot in index order is used, and only one item is taken from
            // it.
            for (int s = 0; s < handler.getSlots(); s++) {
                ItemStack st = handler.getStackInSlot(s);
                if (Events.isToolOrWeapon(st)) {
                    return handler.extractItem(s, 1, false);
                }
            }
            return ItemStack.f_41583_;
        }).orElse(ItemStack.f_41583_);
    }

    /**
     * Empty when back is empty or has no backpack wrapper capability.
     */
    public static Optional<IItemHandlerModifiable> inventoryHandler(ItemStack back) {
        if (back.m_41619_()) {
            return Optional.empty();
        }
        return back.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                .map(wrapper -> wrapper.getInventoryHandler())
                .map(h -> (IItemHandlerModifiable) h);
    }

    /**
     * Slots are filled in index order, and each slot's remainder is fed to the next. The loop
     * stops once nothing remains. With simulate true, nothing is stored.
     */
    private static ItemStack insertIntoAnySlot(IItemHandlerModifiable handler, ItemStack stack, boolean simulate) {
        ItemStack remaining = stack.m_41777_();
        for (int s = 0; s < handler.getSlots() && !remaining.m_41619_(); s++) {
            remaining = handler.insertItem(s, remaining, simulate);
        }
        return remaining;
    }

    /**
     * Inserts {@code stack} into the backpack. Returns whether anything was stored and
     * shrinks {@code stack} to the remainder.
     */
    public static boolean insertAnywhere(ItemStack back, ItemStack stack) {
        if (stack.m_41619_() || back.m_41619_()) {
            return false;
        }
        return inventoryHandler(back)
                .map(h -> {
                    ItemStack remaining = insertIntoAnySlot(h, stack, false);
                    // For example, 64 offered with 40 left over gives 24 accepted, and stack is
                    // set to 40. If nothing fit, stack is left unchanged.
                    int accepted = stack.m_41613_() - remaining.m_41613_();
                    if (accepted <= 0) {
                        return false;
                    }
                    stack.m_41764_(remaining.m_41613_());
                    return true;
                })
                .orElse(false);
    }
}
