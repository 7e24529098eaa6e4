// Stand-in for Minecraft (not served here): the shovel tool kind.
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}
