// Stand-in for Sophisticated Core (not served here): a storage with an inventory handler.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public interface IStorageWrapper {
    InventoryHandler getInventoryHandler();
}
