// Stand-in for Minecraft (not served here): a mob with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    @Nullable private UUID owner;

    public TamableAnimal(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Nullable public UUID m_21805_() { return owner; }

    public void setOwnerUUID(@Nullable UUID owner) { this.owner = owner; }

    @Nullable public LivingEntity m_269323_() { return owner == null ? null : m_9236_().getPlayerByUUID(owner); }

    @Override public void syncFrom(Entity server) {
        super.syncFrom(server);
        if (server instanceof TamableAnimal tamable) owner = tamable.owner;
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        // Stores the owner as a UUID string, unlike Minecraft, which writes it with putUUID as an
        // int array.
        if (owner != null) tag.putString("Owner", owner.toString());
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        owner = tag.m_128441_("Owner") ? UUID.fromString(tag.getString("Owner")) : null;
    }
}
