// Stand-in for Sophisticated Backpacks (not served here): a backpack item of one tier; each stack offers its wrapper.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

public class BackpackItem extends Item {
    private final int slotCount;

    public BackpackItem(int slotCount) {
        super(new Item.Properties().m_41487_(1));
        this.slotCount = slotCount;
    }

    public int getSlotCount() { return slotCount; }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ICapabilityProvider() {
            private final LazyOptional<IBackpackWrapper> wrapper = LazyOptional.of(() -> new BackpackWrapper(stack));

            @Nonnull @Override
            public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
                // Only the backpack wrapper capability is given in this stub, while the mod's item
                // also exposes its inventory through Forge's item handler capability.
                return cap == CapabilityBackpackWrapper.getCapabilityInstance() ? wrapper.cast() : LazyOptional.empty();
            }
        };
    }
}
