// Stand-in for Sophisticated Backpacks (not served here): the capability through which a backpack stack gives its wrapper.
package net.p3pp3rf1y.sophisticatedbackpacks.api;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

public final class CapabilityBackpackWrapper {
    private static final Capability<IBackpackWrapper> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private CapabilityBackpackWrapper() {
    }

    public static Capability<IBackpackWrapper> getCapabilityInstance() { return INSTANCE; }
}
