package dev.callevex.maidsophisticated;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Maps maid UUIDs to entity ids so a maid can be found on the client. Hits are
 * verified against the UUID before they are returned.
 */
public final class ClientMaidIndex {

    /**
     * Keyed by UUID. An entity id can be reused by another entity, so a stored id is never trusted
     * without the UUID recheck in resolve.
     */
    private static final Map<UUID, Integer> BY_UUID = new ConcurrentHashMap<>();

    private ClientMaidIndex() {
    }

    static void track(Entity entity) {
        if (Events.isMaid(entity)) {
            BY_UUID.put(entity.m_20148_(), entity.m_19879_());
        }
    }

    static void untrack(Entity entity) {
        BY_UUID.remove(entity.m_20148_());
    }

    /** The living maid for {@code uuid}, or null. */
    public static LivingEntity resolve(Level level, UUID uuid) {
        // A server level can look maids up by UUID directly, so the index is only consulted off
        // the server.
        if (level instanceof ServerLevel server) {
            return server.m_8791_(uuid) instanceof LivingEntity living ? living : null;
        }
        Integer id = BY_UUID.get(uuid);
        // The UUID comparison rejects a stale id that now belongs to a different entity.
        if (id != null && level.m_6815_(id) instanceof LivingEntity living
                && living.m_20148_().equals(uuid)) {
            return living;
        }
        return null;
    }
}
