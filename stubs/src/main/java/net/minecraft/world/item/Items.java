// Stand-in for Minecraft (not served here): vanilla items, registered under "minecraft" when this class loads.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(new Item.Properties().m_41487_(1)));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(new Item.Properties().m_41487_(1)));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(new Item.Properties().m_41487_(1)));
    /**
     * Unlike Minecraft, where the shield is a ShieldItem with durability, it is a plain Item here,
     * so it is no ShieldItem.
     */
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41487_(1)));

    private Items() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
