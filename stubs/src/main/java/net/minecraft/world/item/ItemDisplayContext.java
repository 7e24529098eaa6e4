// Stand-in for Minecraft (not served here): how an item is shown; mods add their own values (Forge's extension).
package net.minecraft.world.item;

public final class ItemDisplayContext {
    public static final ItemDisplayContext GUI = new ItemDisplayContext("gui");
    public static final ItemDisplayContext GROUND = new ItemDisplayContext("ground");

    private final String name;

    public ItemDisplayContext(String name) { this.name = name; }

    public String getSerializedName() { return name; }

    @Override public String toString() { return name; }
}
