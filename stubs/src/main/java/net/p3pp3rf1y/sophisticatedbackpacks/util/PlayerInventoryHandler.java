// Stand-in for Sophisticated Backpacks (not served here): one named place where a player's backpacks can be found.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record PlayerInventoryHandler(Function<Player, Set<String>> identifiers, BiFunction<Player, String, Integer> slotCount,
        IStackGetter stackGetter, boolean visibleInGui, boolean rendered, boolean ownRenderer, boolean accessibleByAnotherPlayer) {

    @FunctionalInterface
    public interface IStackGetter {
        ItemStack getStackInSlot(Player viewer, String identifier, int slot);
    }

    /** The stack in that slot, or empty when the slot is outside the handler's slot count for the identifier. */
    public ItemStack getStackInSlot(Player player, String identifier, int slot) {
        Integer count = slotCount.apply(player, identifier);
        if (slot < 0 || count == null || slot >= count) return ItemStack.f_41583_;
        ItemStack stack = stackGetter.getStackInSlot(player, identifier, slot);
        return stack == null ? ItemStack.f_41583_ : stack;
    }
}
