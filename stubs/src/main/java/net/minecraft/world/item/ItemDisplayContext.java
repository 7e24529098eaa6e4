// Stand-in for Minecraft (not served here): how an item is shown; mods add their own values (Forge's extension).
package net.minecraft.world.item;

public final class ItemDisplayContext {
    private final String name;

    public ItemDisplayContext(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
