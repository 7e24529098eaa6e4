// Stand-in for Sophisticated Core (not served here): a storage's slots, kept in its stack's tag under "contents".
package net.p3pp3rf1y.sophisticatedcore.inventory;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Slot limits come only from Forge's ItemStackHandler, so stacks stop at their usual size; the
 * mod's handler raises those limits through stack upgrades, which this stub lacks.
 */
public class InventoryHandler extends ItemStackHandler {
    private static final String CONTENTS = "contents";
    private final ItemStack storage;
    private final int slots;
    /** The contents tag last loaded or written; another one in the stack's tag means it was replaced, so reload. */
    @Nullable private CompoundTag known;
    private boolean loaded;

    public InventoryHandler(int slots, ItemStack storage) {
        super(slots);
        this.slots = slots;
        this.storage = storage;
    }

    private void sync() {
        CompoundTag tag = storage.getTag();
        CompoundTag contents = tag != null && tag.m_128441_(CONTENTS) ? tag.m_128469_(CONTENTS) : null;
        if (loaded && contents == known) return;
        loaded = true;
        known = contents;
        if (contents == null) {
            setSize(slots);
            return;
        }
        CompoundTag sized = contents.copy();
        sized.m_128405_("Size", slots);
        deserializeNBT(sized);
    }

    @Override protected void onContentsChanged(int slot) {
        known = serializeNBT();
        storage.getOrCreateTag().m_128365_(CONTENTS, known);
    }

    @Override @Nonnull public ItemStack getStackInSlot(int slot) {
        sync();
        return super.getStackInSlot(slot);
    }

    @Override public void setStackInSlot(int slot, @Nonnull ItemStack stack) {
        sync();
        super.setStackInSlot(slot, stack);
    }

    @Override @Nonnull public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
        sync();
        return super.insertItem(slot, stack, simulate);
    }

    @Override @Nonnull public ItemStack extractItem(int slot, int amount, boolean simulate) {
        sync();
        return super.extractItem(slot, amount, simulate);
    }
}
