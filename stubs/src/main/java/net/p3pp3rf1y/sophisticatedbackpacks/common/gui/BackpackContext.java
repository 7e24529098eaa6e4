// Stand-in for Sophisticated Backpacks (not served here): where an open backpack menu finds its backpack.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public abstract class BackpackContext {
    public abstract Optional<IBackpackWrapper> getBackpackWrapper(Player player);

    public abstract Component getDisplayName(Player player);

    public abstract void toBuffer(FriendlyByteBuf buf, Player player);

    public static BackpackContext fromBuffer(FriendlyByteBuf buf) {
        // This stub always rebuilds an Item context, while the mod first reads a context type from
        // the buffer and builds the matching kind of context.
        return new Item(buf.readUtf(), buf.readUtf(), buf.readInt(), buf.readBoolean());
    }

    /** A backpack in slot {@code backpackSlotIndex} of the named player inventory handler, under {@code identifier}. */
    public static class Item extends BackpackContext {
        private final String handlerName;
        private final String identifier;
        private final int backpackSlotIndex;
        private final boolean openFromInventory;

        public Item(String handlerName, String identifier, int backpackSlotIndex, boolean openFromInventory) {
            this.handlerName = handlerName;
            this.identifier = identifier;
            this.backpackSlotIndex = backpackSlotIndex;
            this.openFromInventory = openFromInventory;
        }

        private ItemStack getBackpack(Player player) {
            return PlayerInventoryProvider.get().getPlayerInventoryHandler(handlerName)
                    .map(h -> h.getStackInSlot(player, identifier, backpackSlotIndex)).orElse(ItemStack.f_41583_);
        }

        @Override public Optional<IBackpackWrapper> getBackpackWrapper(Player player) {
            ItemStack backpack = getBackpack(player);
            if (backpack.m_41619_()) return Optional.empty();
            return backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance()).resolve();
        }

        @Override public Component getDisplayName(Player player) { return getBackpack(player).m_41786_(); }

        @Override public void toBuffer(FriendlyByteBuf buf, Player player) {
            buf.writeUtf(handlerName);
            buf.writeUtf(identifier);
            buf.writeInt(backpackSlotIndex);
            buf.writeBoolean(openFromInventory);
        }
    }
}
