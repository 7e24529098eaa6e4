// Stand-in for Sophisticated Core (not served here): a modifiable item handler whose contents are tracked.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface ITrackedContentsItemHandler extends IItemHandlerModifiable {
}
