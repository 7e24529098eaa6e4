/*
 * Mod entry point. The constructor registers items and menus on the mod bus, adds SB hooks only
 * when that mod is present, and subscribes the setup listeners and game event handlers. Common
 * setup later registers the advancement trigger and the network channel on the main thread. Client
 * setup starts the TLM client integration only when TLM is installed.
 */
package dev.callevex.maidsophisticated;

import dev.callevex.maidsophisticated.advancement.FirstMaidBackpackTrigger;
import dev.callevex.maidsophisticated.client.TlmClient;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 入口类。
 *
 * <p>功能：在女仆身上实现多个 Sophisticated Backpack 的存取。
 */
@Mod(MaidSophisticated.MOD_ID)
public final class MaidSophisticated {

    public static final String MOD_ID = "maid_sophisticated";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /** Sophisticated Backpacks 的 modId。*/
    public static final String SB_MOD_ID = "sophisticatedbackpacks";

    /** Touhou Little Maid 的 modId。*/
    public static final String TLM_MOD_ID = "touhou_little_maid";

    /** 物品注册表：无论 SB 是否加载都注册。*/
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    public MaidSophisticated() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 物品无条件注册。
        ModItems.init();
        // Runs before the registers are attached to the bus, so any menu entry it adds already
        // exists when MENUS is registered.
        ModMenus.init();
        // ITEMS is the same register ModItems fills, so it is attached only after ModItems.init
        // has loaded that class.
        ITEMS.register(modBus);
        ModMenus.MENUS.register(modBus);

        // 仅当 SB 已安装时才注册对应的兼容逻辑。
        if (sophisticatedBackpacksLoaded()) {
            SbCompat.registerProvider();
        }

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);
        MinecraftForge.EVENT_BUS.register(Events.class);

        // PickupEvents 会用到 TLM 的类，只在 TLM 在场时注册。
        if (touhouLittleMaidLoaded()) {
            // Registered by class, so only its static handler methods receive events.
            MinecraftForge.EVENT_BUS.register(PickupEvents.class);
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // 在主线程上注册自定义 trigger 与网络通道。
        event.enqueueWork(() -> {
            CriteriaTriggers.m_10595_(FirstMaidBackpackTrigger.INSTANCE);
            ModNetwork.register();
        });
    }

    /** 客户端启动：仅在物理客户端触发，因此专用服务端不会加载客户端类。*/
    private void clientSetup(final FMLClientSetupEvent event) {
        if (touhouLittleMaidLoaded()) {
            // Deferred with enqueueWork so that TlmClient::init runs on the main thread.
            event.enqueueWork(TlmClient::init);
        }
    }

    /** SB 是否在场。*/
    public static boolean sophisticatedBackpacksLoaded() {
        return ModList.get().isLoaded(SB_MOD_ID);
    }

    /** TLM 是否在场。*/
    public static boolean touhouLittleMaidLoaded() {
        return ModList.get().isLoaded(TLM_MOD_ID);
    }
}
