package dev.callevex.maidsophisticated;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;

import org.junit.jupiter.api.BeforeAll;

/** Boots the example's host (TLM and SB present) once for a test class; each class runs in a JVM of its own. */
public abstract class HostTestBase {
    protected static GameHost host;
    protected static ServerPlayer owner;

    @BeforeAll
    static void bootHost() {
        host = GameHost.start(MaidSophisticated.class, GameHost.TLM, GameHost.SB);
        owner = host.addPlayer("Owner", true, 0, 64, 0);
    }

    /** A maid owned by the owner, two blocks from her, added to the server level (the client gets its copy). */
    protected static EntityMaid spawnMaid() {
        EntityMaid maid = new EntityMaid(host.level);
        maid.setOwnerUUID(owner.m_20148_());
        maid.setPos(2, 64, 0);
        return host.spawn(maid);
    }

    protected static MaidBackpackData data(Entity maid) {
        return MaidBackpackData.of(maid).orElseThrow();
    }
}
