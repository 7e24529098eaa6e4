// Stand-in for Sophisticated Backpacks (not served here): the client handler's display context for a worn backpack.
package net.p3pp3rf1y.sophisticatedbackpacks.client;

import net.minecraft.world.item.ItemDisplayContext;

public final class ClientEventHandler {
    public static final ItemDisplayContext WORN = new ItemDisplayContext("sophisticatedbackpacks:worn");

    private ClientEventHandler() {
    }
}
