// Stand-in for Sophisticated Backpacks (not served here): the mod's start, registering its items, menu and screen.
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.BackpackScreen;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;

public final class SophisticatedBackpacks {
    public static final String MOD_ID = "sophisticatedbackpacks";

    private SophisticatedBackpacks() {
    }

    /** Registers the six backpack items and the backpack menu type (once per registry). */
    public static void init() {
        if (ForgeRegistries.ITEMS.getValue(id("backpack")) == ModItems.BACKPACK) return;
        ModItems.BACKPACKS.forEach((path, item) -> ForgeRegistries.ITEMS.register(id(path), item));
        ForgeRegistries.MENU_TYPES.register(id("backpack"), ModItems.BACKPACK_CONTAINER_TYPE);
    }

    public static void initClient() {
        MenuScreens.m_96206_(ModItems.BACKPACK_CONTAINER_TYPE, BackpackScreen::new);
    }

    private static ResourceLocation id(String path) { return new ResourceLocation(MOD_ID, path); }
}
