/*
 * Adds the buckle item to one vanilla creative tab while tab contents are built; it listens on the
 * mod event bus.
 */
package dev.callevex.maidsophisticated;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 将带扣加入原版创造模式物品栏分类，用户可直接从物品栏拿取。 */
@Mod.EventBusSubscriber(modid = MaidSophisticated.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCreativeTab {

    private ModCreativeTab() {
    }

    @SubscribeEvent
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // Only the tab with this key gets the item; events for every other tab leave it unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            // The RegistryObject is passed as a supplier, so the registered item is resolved by
            // the event.
            event.accept(ModItems.MAID_BACKPACK_BUCKLE);
        }
    }
}
