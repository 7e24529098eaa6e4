// Stand-in for Forge (not served here): which mods are loaded; the host sets it.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> loaded;

    private ModList(Set<String> loaded) { this.loaded = Set.copyOf(loaded); }

    public static ModList get() { return instance; }

    public static void set(Set<String> modIds) { instance = new ModList(modIds); }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
