// Stand-in for Touhou Little Maid (not served here): a maid's item pickup, asked first (simulate) then done.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class MaidPickupEvent extends Event {
    private final EntityMaid maid;

    protected MaidPickupEvent(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }

    /** Cancelled with simulate: canPickup is the answer. Cancelled without: a listener did the pickup. */
    @Cancelable
    public static class ItemResultPre extends MaidPickupEvent {
        private final ItemEntity entityItem;
        private final boolean simulate;
        private boolean canPickup;

        public ItemResultPre(EntityMaid maid, ItemEntity entityItem, boolean simulate) {
            super(maid);
            this.entityItem = entityItem;
            this.simulate = simulate;
        }

        public ItemEntity getEntityItem() { return entityItem; }

        public boolean isSimulate() { return simulate; }

        public boolean canPickup() { return canPickup; }

        public void setCanPickup(boolean canPickup) { this.canPickup = canPickup; }
    }

    /** The items a maid has picked up. */
    public static class ItemResultPost extends MaidPickupEvent {
        private final ItemStack stack;

        public ItemResultPost(EntityMaid maid, ItemStack stack) {
            super(maid);
            this.stack = stack;
        }

        public ItemStack getStack() { return stack; }
    }
}
