// Stand-in for Minecraft (not served here): the hoe tool kind.
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
