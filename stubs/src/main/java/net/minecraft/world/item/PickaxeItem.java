// Stand-in for Minecraft (not served here): the pickaxe tool kind.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) {
        super(properties);
    }
}
