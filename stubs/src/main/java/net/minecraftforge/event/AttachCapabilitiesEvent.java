// Stand-in for Forge (not served here): lets mods attach capability providers to a new object.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.GenericEvent;

public class AttachCapabilitiesEvent<T> extends GenericEvent<T> {
    private final T object;
    private final List<ICapabilityProvider> providers = new ArrayList<>();
    private final List<ResourceLocation> keys = new ArrayList<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) {
        super(type);
        this.object = object;
    }

    public T getObject() { return object; }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (keys.contains(key)) throw new IllegalStateException("Duplicate Capability Key: " + key + " " + provider);
        keys.add(key);
        providers.add(provider);
    }

    /**
     * Forge offers getCapabilities, a map from key to provider; here only the providers are given,
     * in order.
     */
    public List<ICapabilityProvider> getProviders() { return Collections.unmodifiableList(providers); }
}
