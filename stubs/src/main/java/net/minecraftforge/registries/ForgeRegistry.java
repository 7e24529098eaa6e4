// Stand-in for Forge (not served here): a registry backed by a bidirectional map.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final BiMap<ResourceLocation, V> entries = Maps.synchronizedBiMap(HashBiMap.create());

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override public ResourceLocation getRegistryName() { return name; }

    @Override public void register(ResourceLocation key, V value) {
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        entries.put(key, value);
    }

    @Override public ResourceLocation getKey(V value) { return entries.inverse().get(value); }

    /**
     * A missing key gives null here, while Forge's item registry falls back to its default entry,
     * air.
     */
    @Override public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }

    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(entries.keySet()); }
}
