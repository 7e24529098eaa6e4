// Stand-in for Touhou Little Maid (not served here): a backpack type a maid can wear: item, slots, menu and look.
package com.github.tartaricacid.touhoulittlemaid.api.backpack;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityTombstone;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class IMaidBackpack {
    public abstract ResourceLocation getId();

    public abstract Item getItem();

    /** Called once the maid wears this type, with the stack used to put it on. */
    public void onPutOn(ItemStack stack, Player player, EntityMaid maid) {
    }

    /** The stack handed back when the type is taken off. */
    public ItemStack getTakeOffItemStack(ItemStack stack, @Nullable Player player, EntityMaid maid) {
        return new ItemStack(getItem());
    }

    public void onTakeOff(ItemStack stack, Player player, EntityMaid maid) {
    }

    public void onSpawnTombstone(EntityMaid maid, EntityTombstone tombstone) {
    }

    /** The menu opened as the maid's main page while she wears this type. */
    public abstract MenuProvider getGuiProvider(int entityId);

    /** How many of the maid's inventory slots (from 0) she can use while wearing this type. */
    public abstract int getAvailableMaxContainerIndex();

    public void offsetBackpackItem(PoseStack poseStack) {
    }

    /** The model drawn on the maid's back, or null for none. */
    @Nullable public abstract EntityModel<EntityMaid> getBackpackModel(EntityModelSet modelSet);

    @Nullable public abstract ResourceLocation getBackpackTexture();
}
