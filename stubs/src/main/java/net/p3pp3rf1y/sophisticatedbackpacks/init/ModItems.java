// Stand-in for Sophisticated Backpacks (not served here): the backpack items by tier and the backpack menu type.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;

/**
 * Builds each backpack item directly in a static field with a fixed slot count, unlike the mod,
 * which creates and registers its items through a Forge deferred register.
 */
public final class ModItems {
    public static final BackpackItem BACKPACK = new BackpackItem(27);
    public static final BackpackItem COPPER_BACKPACK = new BackpackItem(45);
    public static final BackpackItem IRON_BACKPACK = new BackpackItem(54);
    public static final BackpackItem GOLD_BACKPACK = new BackpackItem(81);
    public static final BackpackItem DIAMOND_BACKPACK = new BackpackItem(108);
    public static final BackpackItem NETHERITE_BACKPACK = new BackpackItem(120);
    /** Registry path to item, in tier order. */
    public static final Map<String, BackpackItem> BACKPACKS = new LinkedHashMap<>();
    public static final MenuType<BackpackContainer> BACKPACK_CONTAINER_TYPE = IForgeMenuType.create(
            (id, inv, buf) -> new BackpackContainer(id, inv.f_35978_, BackpackContext.fromBuffer(buf)));

    static {
        BACKPACKS.put("backpack", BACKPACK);
        BACKPACKS.put("copper_backpack", COPPER_BACKPACK);
        BACKPACKS.put("iron_backpack", IRON_BACKPACK);
        BACKPACKS.put("gold_backpack", GOLD_BACKPACK);
        BACKPACKS.put("diamond_backpack", DIAMOND_BACKPACK);
        BACKPACKS.put("netherite_backpack", NETHERITE_BACKPACK);
    }

    private ModItems() {
    }
}
