// Stand-in for Sophisticated Backpacks (not served here): the registry of named player inventory handlers.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.world.entity.player.Player;

public final class PlayerInventoryProvider {
    private static final PlayerInventoryProvider INSTANCE = new PlayerInventoryProvider();
    private final Map<String, PlayerInventoryHandler> handlers = new ConcurrentHashMap<>();

    private PlayerInventoryProvider() {
    }

    public static PlayerInventoryProvider get() { return INSTANCE; }

    /** Adds (or replaces) the handler of that name. */
    public void addPlayerInventoryHandler(String name, Function<Player, Set<String>> identifiers,
            BiFunction<Player, String, Integer> slotCount, PlayerInventoryHandler.IStackGetter stackGetter,
            boolean visibleInGui, boolean rendered, boolean ownRenderer, boolean accessibleByAnotherPlayer) {
        handlers.put(name, new PlayerInventoryHandler(identifiers, slotCount, stackGetter, visibleInGui, rendered,
                ownRenderer, accessibleByAnotherPlayer));
    }

    public Optional<PlayerInventoryHandler> getPlayerInventoryHandler(String name) {
        return Optional.ofNullable(handlers.get(name));
    }
}
