// Stand-in for Touhou Little Maid (not served here): the registered backpack types, TLM's own and the mods'.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BackpackManager {
    private static final IMaidBackpack EMPTY = new EmptyBackpack();
    private static BackpackManager instance = new BackpackManager();
    private final List<IMaidBackpack> backpacks = new ArrayList<>();

    private BackpackManager() {
        backpacks.add(EMPTY);
        backpacks.addAll(TieredBackpack.ALL);
    }

    public static BackpackManager getInstance() { return instance; }

    /** A fresh manager with only TLM's own types; TLM's load starts from it before handing it to extensions. */
    public static void reset() { instance = new BackpackManager(); }

    public static IMaidBackpack getEmptyBackpack() { return EMPTY; }

    public void add(IMaidBackpack backpack) {
        for (IMaidBackpack known : backpacks) {
            if (Objects.equals(known.getId(), backpack.getId())) {
                throw new IllegalArgumentException("Backpack type already registered: " + backpack.getId());
            }
        }
        backpacks.add(backpack);
    }

    public List<IMaidBackpack> getBackpackList() { return Collections.unmodifiableList(backpacks); }

    /** The first registered type worn with this item. */
    public static Optional<IMaidBackpack> findBackpack(Item item) {
        return instance.backpacks.stream().filter(b -> b.getItem() == item).findFirst();
    }

    public static Optional<IMaidBackpack> findBackpack(ResourceLocation id) {
        return instance.backpacks.stream().filter(b -> id.equals(b.getId())).findFirst();
    }
}
