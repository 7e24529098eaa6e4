// Stand-in for Forge (not served here): who a client-bound message goes to.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(target -> player -> player == target.get());
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(target -> player -> player == target.get() || NetworkHost.tracking.test(player, target.get()));

    private final Function<Supplier<T>, Predicate<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, Predicate<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(targets.apply(target)); }

    /**
     * Forge's target sends packets itself; this one only answers whether the single connected
     * client is reached.
     */
    public static final class PacketTarget {
        private final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) { this.reaches = reaches; }

        public boolean reaches(ServerPlayer player) { return reaches.test(player); }
    }
}
