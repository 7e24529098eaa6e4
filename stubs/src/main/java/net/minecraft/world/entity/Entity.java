// Stand-in for Minecraft (not served here): an entity with id, UUID, position, removal, saved data and capabilities.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean invisible;
    @Nullable private RemovalReason removalReason;
    private CompoundTag persistentData = new CompoundTag();
    private final CapabilityDispatcher capabilities;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new CapabilityDispatcher(event.getProviders());
    }

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_20145_() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean m_213877_() { return removalReason != null; }

    @Nullable public RemovalReason m_146911_() { return removalReason; }

    public boolean m_6084_() { return !m_213877_(); }

    /** Sets the reason and takes the entity out of its level, which posts EntityLeaveLevelEvent. */
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }

    public void m_146870_() { remove(RemovalReason.DISCARDED); }

    /** Forge: the tag that the game saves with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public Component m_7755_() { return Component.m_237115_(type.getDescriptionId()); }

    /**
     * Empty, unlike Minecraft's Entity.tick, which runs baseTick for the entity's base upkeep.
     */
    public void tick() {
    }

    /** What the game's spawn and data packets copy to the client's copy of this entity. */
    public void syncFrom(Entity server) {
        setPos(server.x, server.y, server.z);
        invisible = server.invisible;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves UUID and Pos as strings, unlike Minecraft, which stores the UUID as an int array
        // and Pos as a list of three doubles; load reads back only these string forms.
        tag.putString("UUID", uuid.toString());
        tag.putString("Pos", x + "," + y + "," + z);
        tag.m_128365_("ForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = UUID.fromString(tag.getString("UUID"));
        String[] pos = tag.getString("Pos").split(",");
        setPos(Double.parseDouble(pos[0]), Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        persistentData = tag.m_128469_("ForgeData").copy();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return capabilities.getCapability(cap, side);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id; }
}
