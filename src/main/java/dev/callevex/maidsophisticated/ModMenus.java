/*
 * Holds the menu-type register and the single menu handle; filling the handle is delegated to the
 * TLM compatibility code, and only when that mod is loaded.
 */
package dev.callevex.maidsophisticated;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组菜单类型注册表。仅当 TLM 在场时才注册菜单。
 */
public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MaidSophisticated.MOD_ID);

    /** 女仆背包 tab 菜单类型；未注册时为 null。*/
    public static RegistryObject<MenuType<?>> MAID_SOPH_TAB;

    private ModMenus() {
    }

    public static void init() {
        // 仅当 TLM 在场时才在注册阶段创建菜单类型。
        if (ModList.get().isLoaded(MaidSophisticated.TLM_MOD_ID)) {
            // Checked here so that the TLM-dependent class is loaded only when TLM is present.
            TlmCompat.registerMenu();
        }
    }
}
