// Stand-in for Touhou Little Maid (not served here): TLM's start: its registrations and client setup, run by the host.
package com.github.tartaricacid.touhoulittlemaid;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.MaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.EntityMaidRenderer;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityTombstone;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidConfigContainer;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidMainContainer;
import com.github.tartaricacid.touhoulittlemaid.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class TouhouLittleMaid {
    public static final String MOD_ID = "touhou_little_maid";
    public static final Item SMALL_BACKPACK = new Item(new Item.Properties().m_41487_(1));
    public static final Item MIDDLE_BACKPACK = new Item(new Item.Properties().m_41487_(1));
    public static final Item BIG_BACKPACK = new Item(new Item.Properties().m_41487_(1));
    public static final Item PHOTO = new Item(new Item.Properties().m_41487_(1));
    public static final MenuType<MaidMainContainer> MAID_MAIN_CONTAINER =
            IForgeMenuType.create((id, inv, buf) -> new MaidMainContainer(id, inv, buf.readInt()));
    public static final MenuType<MaidConfigContainer> TASK_CONFIG_CONTAINER =
            IForgeMenuType.create((id, inv, buf) -> new MaidConfigContainer(TouhouLittleMaid.TASK_CONFIG_CONTAINER, id, inv, buf.readInt()));
    public static final MenuType<MaidConfigContainer> MAID_CONFIG_CONTAINER =
            IForgeMenuType.create((id, inv, buf) -> new MaidConfigContainer(TouhouLittleMaid.MAID_CONFIG_CONTAINER, id, inv, buf.readInt()));

    private TouhouLittleMaid() {
    }

    /** Registers TLM's entities, items, menus and messages, and starts a fresh backpack manager. */
    public static void init() {
        // Registers directly into the registries when the host calls init, unlike TLM, which
        // queues its entries in deferred registers that Forge fills during its registration event.
        register(ForgeRegistries.ENTITY_TYPES, "maid", EntityMaid.TYPE);
        register(ForgeRegistries.ENTITY_TYPES, "tombstone", EntityTombstone.TYPE);
        register(ForgeRegistries.ITEMS, "maid_backpack_small", SMALL_BACKPACK);
        register(ForgeRegistries.ITEMS, "maid_backpack_middle", MIDDLE_BACKPACK);
        register(ForgeRegistries.ITEMS, "maid_backpack_big", BIG_BACKPACK);
        register(ForgeRegistries.ITEMS, "photo", PHOTO);
        register(ForgeRegistries.MENU_TYPES, "maid_main_container", MAID_MAIN_CONTAINER);
        register(ForgeRegistries.MENU_TYPES, "task_config_container", TASK_CONFIG_CONTAINER);
        register(ForgeRegistries.MENU_TYPES, "maid_config_container", MAID_CONFIG_CONTAINER);
        BackpackManager.reset();
        NetworkHandler.init();
    }

    /** Client side: TLM's screens and the maid renderer. */
    public static void initClient() {
        // Each menu gets MaidContainerGui, which draws no background, unlike TLM's maid screens.
        screen(MAID_MAIN_CONTAINER);
        screen(TASK_CONFIG_CONTAINER);
        screen(MAID_CONFIG_CONTAINER);
        Minecraft.m_91087_().entityRenderDispatcher.register(EntityMaid.TYPE, new EntityMaidRenderer());
    }

    private static <T extends AbstractMaidContainer> void screen(MenuType<T> type) {
        MenuScreens.<T, MaidContainerGui<T>>m_96206_(type, MaidContainerGui::new);
    }

    /** Registers once per run; a second start of the host finds the same objects already there. */
    private static <V> void register(IForgeRegistry<V> registry, String path, V value) {
        ResourceLocation key = new ResourceLocation(MOD_ID, path);
        if (!registry.containsKey(key)) registry.register(key, value);
    }
}
