// Stand-in for Forge (not served here): asks each attached provider in turn.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Only looks up capabilities; Forge's dispatcher also saves and loads provider data.
 */
public final class CapabilityDispatcher implements ICapabilityProvider {
    private final List<ICapabilityProvider> providers;

    public CapabilityDispatcher(List<ICapabilityProvider> providers) { this.providers = new ArrayList<>(providers); }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : providers) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
