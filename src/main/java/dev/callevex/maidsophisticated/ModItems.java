/*
 * Declares the mod's two items on the shared deferred register. The entries are added when this
 * class loads, and init forces that before the register is attached to the bus.
 */
package dev.callevex.maidsophisticated;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS = MaidSophisticated.ITEMS;

    /**
     * 女仆背包带扣（最大堆叠 1）。
     */
    public static final RegistryObject<Item> MAID_BACKPACK_BUCKLE =
            ITEMS.register("maid_backpack_buckle",
                    () -> new MaidBackpackBuckleItem(new Item.Properties().m_41487_(1)));

    /**
     * 背包标记物品。
     */
    public static final RegistryObject<Item> MAID_BACKPACK_MARKER =
            ITEMS.register("maid_backpack_marker",
                    () -> new Item(new Item.Properties()));

    private ModItems() {
    }

    /** 空方法，调用一次以触发类加载。*/
    public static void init() {
    }
}
