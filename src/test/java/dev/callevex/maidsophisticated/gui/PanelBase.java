package dev.callevex.maidsophisticated.gui;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.HostTestBase;
import dev.callevex.maidsophisticated.ModItems;
import dev.callevex.maidsophisticated.SbCompat;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

/** The owner's open panel: opening it with the buckle, clicks at panel positions, backpacks with contents. */
abstract class PanelBase extends HostTestBase {
    static MaidSophTabScreen open(EntityMaid maid) {
        hand(new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        hand(ItemStack.f_41583_);
        return screen();
    }

    static void hand(ItemStack s) { owner.getInventory().m_6836_(owner.getInventory().selected, s); }

    static MaidSophTabScreen screen() { return (MaidSophTabScreen) host.client.f_91080_; }

    static MaidSophTabContainer server() { return (MaidSophTabContainer) owner.f_36096_; }

    /** Mouse to (x, y) of the open screen, press and release button b there. */
    static void click(int x, int y, int b) {
        AbstractContainerScreen<?> s = (AbstractContainerScreen<?>) host.client.f_91080_;
        s.mouseMoved(s.f_97735_ + x, s.f_97736_ + y);
        s.m_6375_(s.f_97735_ + x, s.f_97736_ + y, b);
        s.m_6348_(s.f_97735_ + x, s.f_97736_ + y, b);
    }

    /** Clicks the middle of menu slot i. */
    static void clickSlot(int i, int b) {
        var sl = screen().getMenu().m_38853_(i);
        click(sl.f_40220_ + 8, sl.f_40221_ + 8, b);
    }

    /** What the client's grid cell l shows. */
    static ItemStack cell(int l) { return screen().getMenu().m_38853_(MaidSophTabContainer.CONTENT_BASE + l).m_7993_(); }

    static ItemStack st(Item item, int n) { return new ItemStack(item, n); }

    static ItemStack pack(Item tier, ItemStack... content) {
        ItemStack bp = new ItemStack(tier);
        for (int i = 0; i < content.length; i++) inv(bp).setStackInSlot(i, content[i]);
        return bp;
    }

    static IItemHandlerModifiable inv(ItemStack bp) { return SbCompat.inventoryHandler(bp).orElseThrow(); }
}
