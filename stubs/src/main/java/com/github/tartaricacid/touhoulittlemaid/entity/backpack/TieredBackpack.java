// Stand-in for Touhou Little Maid (not served here): TLM's own small, middle and big backpacks.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.client.model.DrawCountingModel;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.Item;

public class TieredBackpack extends IMaidBackpack {
    public static final TieredBackpack SMALL = new TieredBackpack("small", TouhouLittleMaid.SMALL_BACKPACK, 12);
    public static final TieredBackpack MIDDLE = new TieredBackpack("middle", TouhouLittleMaid.MIDDLE_BACKPACK, 18);
    public static final TieredBackpack BIG = new TieredBackpack("big", TouhouLittleMaid.BIG_BACKPACK, 24);
    static final List<TieredBackpack> ALL = List.of(SMALL, MIDDLE, BIG);

    private final ResourceLocation id;
    private final Item item;
    private final int maxIndex;
    private final ResourceLocation texture;
    private DrawCountingModel model;

    private TieredBackpack(String size, Item item, int maxIndex) {
        this.id = new ResourceLocation("touhou_little_maid", size + "_backpack");
        this.item = item;
        this.maxIndex = maxIndex;
        this.texture = new ResourceLocation("touhou_little_maid", "textures/entity/maid_backpack_" + size + ".png");
    }

    @Override public ResourceLocation getId() { return id; }

    @Override public Item getItem() { return item; }

    /**
     * Every tier opens the main maid page in this stub; TLM gives each backpack tier its own
     * backpack page.
     */
    @Override public MenuProvider getGuiProvider(int entityId) { return EmptyBackpack.mainMenu(entityId); }

    @Override public int getAvailableMaxContainerIndex() { return maxIndex; }

    /**
     * Ignores modelSet and reuses one model per tier that draws nothing; TLM bakes its backpack
     * model from the set.
     */
    @Override public EntityModel<EntityMaid> getBackpackModel(EntityModelSet modelSet) {
        if (model == null) model = new DrawCountingModel();
        return model;
    }

    @Override public ResourceLocation getBackpackTexture() { return texture; }
}
