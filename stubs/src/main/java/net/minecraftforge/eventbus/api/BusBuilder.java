// Stand-in for Forge's event bus (not served here): makes a new bus.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    private BusBuilder() {
    }

    public static IEventBus newBus() { return new EventBus(); }
}
