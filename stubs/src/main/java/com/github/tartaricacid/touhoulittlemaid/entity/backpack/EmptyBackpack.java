// Stand-in for Touhou Little Maid (not served here): "no backpack": 6 usable slots and the maid's main menu.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidMainContainer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class EmptyBackpack extends IMaidBackpack {
    private static final ResourceLocation ID = new ResourceLocation("touhou_little_maid", "empty");

    @Override public ResourceLocation getId() { return ID; }

    @Override public Item getItem() { return Items.f_41852_; }

    @Override public MenuProvider getGuiProvider(int entityId) { return mainMenu(entityId); }

    /** TLM's main maid page: her inventory and the player's. */
    static MenuProvider mainMenu(int entityId) {
        return new SimpleMenuProvider((id, inv, player) -> new MaidMainContainer(id, inv, entityId),
                Component.m_237115_("gui.touhou_little_maid.maid_main"));
    }

    @Override public int getAvailableMaxContainerIndex() { return 6; }

    @Override public EntityModel<EntityMaid> getBackpackModel(EntityModelSet modelSet) { return null; }

    @Override public ResourceLocation getBackpackTexture() { return null; }
}
