// Stand-in for Minecraft (not served here): the server's level; ticks its entities and tells the host of spawns.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** The host's view of spawns and removals, so that clients get and lose their copies. */
    public interface Listener {
        void added(Entity entity);

        void removed(Entity entity);
    }

    /** Particles sent to clients ("particle id x count" per call); nothing is drawn. */
    public final List<String> sentParticles = new ArrayList<>();
    @Nullable private Listener listener;

    public ServerLevel() {
        super(false);
    }

    public void setListener(@Nullable Listener listener) { this.listener = listener; }

    @Nullable public Entity m_8791_(UUID uuid) {
        for (Entity e : entities.values()) {
            if (e.m_20148_().equals(uuid)) return e;
        }
        return null;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sentParticles.add(particle.name() + " x" + count);
        return count;
    }

    public void tickEntities() {
        for (Entity e : getAllEntities()) {
            if (!e.m_213877_()) e.tick();
        }
        gameTime++;
    }

    @Override protected void onEntityAdded(Entity entity) {
        if (listener != null) listener.added(entity);
    }

    @Override protected void onEntityRemoved(Entity entity) {
        if (listener != null) listener.removed(entity);
    }
}
