// Stand-in for Minecraft (not served here): the sword tool kind.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
