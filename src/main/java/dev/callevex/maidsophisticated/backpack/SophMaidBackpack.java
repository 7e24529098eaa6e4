/*
 * Models each Sophisticated backpack tier as a TLM maid backpack type, so a maid can show that
 * tier's look. forStack maps a backpack stack to its tier by registry path, and the client
 * renderer sets that type on the maid. Every type hands out a shared marker item and takes off one
 * stored backpack at a time from MaidBackpackData. All tiers also reuse the empty backpack's GUI
 * and draw through a single shared MaidBackpackItemModel.
 */
package dev.callevex.maidsophisticated.backpack;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityTombstone;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * TLM 背包类型，对应 Sophisticated 的一个背包等级。
 * 模型由 {@link MaidBackpackItemModel} 渲染实际的背包物品。
 *
 * <p>Model/texture members are client-only.
 */
public final class SophMaidBackpack extends IMaidBackpack {

    // 每个等级一个类型，以 Sophisticated 背包物品路径对应
    public static final SophMaidBackpack LEATHER = new SophMaidBackpack("leather", "backpack");
    public static final SophMaidBackpack COPPER = new SophMaidBackpack("copper", "copper_backpack");
    public static final SophMaidBackpack IRON = new SophMaidBackpack("iron", "iron_backpack");
    public static final SophMaidBackpack GOLD = new SophMaidBackpack("gold", "gold_backpack");
    public static final SophMaidBackpack DIAMOND = new SophMaidBackpack("diamond", "diamond_backpack");
    public static final SophMaidBackpack NETHERITE = new SophMaidBackpack("netherite", "netherite_backpack");

    /**
     * Static fields initialize in textual order, so the six constants must stay above this array,
     * and the array above the static block that reads it.
     */
    public static final SophMaidBackpack[] ALL = {
            LEATHER, COPPER, IRON, GOLD, DIAMOND, NETHERITE
    };

    /** sophisticated backpack item path -> the matching TLM backpack style */
    private static final Map<String, SophMaidBackpack> BY_ITEM_PATH = new HashMap<>();
    static {
        // Keys are the item paths, which are distinct for the six tiers, so no entry overwrites
        // another.
        for (SophMaidBackpack b : ALL) {
            BY_ITEM_PATH.put(b.itemPath, b);
        }
    }

    /** Look up the TLM backpack style matching a sophisticated backpack stack. */
    public static SophMaidBackpack forStack(ItemStack stack) {
        // Only the path of the registry key is compared, so the namespace is ignored. A key with
        // path gold_backpack returns GOLD, while an empty stack, an unregistered item or an
        // unknown path falls back to LEATHER.
        if (!stack.m_41619_()) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key != null) {
                SophMaidBackpack hit = BY_ITEM_PATH.get(key.m_135815_());
                if (hit != null) {
                    return hit;
                }
            }
        }
        return LEATHER;
    }

    public static boolean isSophType(IMaidBackpack type) {
        return type instanceof SophMaidBackpack;
    }

    private final ResourceLocation id;
    private final ResourceLocation texture;
    private final String itemPath;
    /**
     * One model serves every tier, built on the first client request. Tiers differ only in texture
     * and in the stack the model draws.
     */
    private static EntityModel<EntityMaid> itemModel;

    private SophMaidBackpack(String tier, String itemPath) {
        // For tier iron this gives the id sophisticated_backpack_iron and the texture
        // textures/entity/backpack/iron.png, both in this mod's namespace.
        this.id = new ResourceLocation(MaidSophisticated.MOD_ID, "sophisticated_backpack_" + tier);
        this.texture = new ResourceLocation(MaidSophisticated.MOD_ID, "textures/entity/backpack/" + tier + ".png");
        this.itemPath = itemPath;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public Item getItem() {
        // same marker item for every tier
        return ModItems.MAID_BACKPACK_MARKER.get();
    }

    /**
     * 服务端把女仆的背包类型重置为空背包。
     */
    @Override
    public void onPutOn(ItemStack stack, Player player, EntityMaid maid) {
        // The level check limits the reset to the server side, as the method comment states; a
        // null maid is skipped.
        if (maid != null && !maid.m_9236_().f_46443_) {
            maid.setMaidBackpackType(BackpackManager.getEmptyBackpack());
        }
    }

    @Override
    public ItemStack getTakeOffItemStack(ItemStack sophPack, Player player, EntityMaid maid) {
        // If either the player or the maid is missing, the result is an empty stack and the maid's
        // data is left unchanged.
        if (player == null || maid == null) {
            return ItemStack.f_41583_;
        }
        // only the top (worn) backpack is taken off
        // Pops from the maid's data, so each call removes one backpack; empty when the maid has no
        // data or no backpack.
        return MaidBackpackData.of(maid).map(MaidBackpackData::popTopBackpack).orElse(ItemStack.f_41583_);
    }

    @Override
    public void onTakeOff(ItemStack stack, Player player, EntityMaid maid) {
        // intentionally empty
    }

    @Override
    public void onSpawnTombstone(EntityMaid maid, EntityTombstone tombstone) {
        // intentionally empty
    }

    /**
     * Every tier opens the same menu as TLM's empty backpack for the given entity id.
     */
    @Override
    public MenuProvider getGuiProvider(int entityId) {
        // 使用 TLM 空背包的 GUI
        return BackpackManager.getEmptyBackpack().getGuiProvider(entityId);
    }

    @Override
    public int getAvailableMaxContainerIndex() {
        return 6;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void offsetBackpackItem(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.25, -0.25);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public EntityModel<EntityMaid> getBackpackModel(EntityModelSet modelSet) {
        // Created lazily and cached in a static field shared by all six instances, so later calls
        // return the same object.
        if (itemModel == null) {
            itemModel = new MaidBackpackItemModel();
        }
        return itemModel;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public ResourceLocation getBackpackTexture() {
        return texture;
    }
}
