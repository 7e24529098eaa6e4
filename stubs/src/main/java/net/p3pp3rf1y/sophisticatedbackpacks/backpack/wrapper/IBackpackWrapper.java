// Stand-in for Sophisticated Backpacks (not served here): a storage wrapper around one backpack stack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public interface IBackpackWrapper extends IStorageWrapper {
    ItemStack getBackpack();
}
