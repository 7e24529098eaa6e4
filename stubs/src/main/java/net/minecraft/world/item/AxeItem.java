// Stand-in for Minecraft (not served here): the axe tool kind.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
