// Stand-in for Minecraft (not served here): the player condition of a criterion; ANY holds for every player.
package net.minecraft.advancements.critereon;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

public final class ContextAwarePredicate {
    public static final ContextAwarePredicate ANY = new ContextAwarePredicate(p -> true);

    private final Predicate<ServerPlayer> test;

    public ContextAwarePredicate(Predicate<ServerPlayer> test) { this.test = test; }

    public boolean matches(ServerPlayer player) { return test.test(player); }
}
