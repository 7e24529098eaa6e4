// Stand-in for Minecraft (not served here): the vanilla creative tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds just two tab keys, unlike Minecraft, which defines many more.
 */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("tools_and_utilities");

    private CreativeModeTabs() {
    }

    public static List<ResourceKey<CreativeModeTab>> allKeys() { return List.of(BUILDING_BLOCKS, f_256788_); }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return ResourceKey.create(new ResourceLocation("minecraft", path));
    }
}
