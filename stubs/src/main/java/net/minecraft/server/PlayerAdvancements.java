// Stand-in for Minecraft (not served here): the criteria a player has completed, per advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public boolean award(Advancement advancement, String criterion) {
        return done.computeIfAbsent(advancement.id(), k -> new HashSet<>()).add(criterion);
    }

    /** Whether every criterion of the advancement is done. */
    public boolean isDone(Advancement advancement) {
        return done.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.criteria().keySet());
    }

    public ServerPlayer getPlayer() { return player; }
}
