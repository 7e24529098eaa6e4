/*
 * Covers the ways the panel is opened: right-clicking the maid with the buckle, clicking the tab
 * button in TLM's screen, and a sendOpenTab request. That request is refused from too far away or
 * for another owner's maid. After opening, the server menu and the client screen must refer to the
 * same maid. Her backpacks are listed from menu slot 36, and the shown backpack's contents follow.
 */
package dev.callevex.maidsophisticated;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.IRON_BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.client.MaidSophTabButton;
import dev.callevex.maidsophisticated.gui.MaidSophTabContainer;
import dev.callevex.maidsophisticated.gui.MaidSophTabScreen;

import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The buckle opens the panel, and so does the Sophisticated tab in TLM's maid screen. */
class TabTest extends HostTestBase {
    @BeforeEach
    void closeScreen() {
        // Deals with any screen left by an earlier test and empties the owner's first slot, so the
        // null-screen and buckle checks start from a known state.
        if (host.client.f_91080_ != null) host.client.f_91080_.m_7379_();
        owner.getInventory().m_6836_(0, ItemStack.f_41583_);
    }

    @Test
    void buckleOpensPanelOnBothSides() {
        EntityMaid maid = spawnMaid();
        ItemStack iron = new ItemStack(IRON_BACKPACK);
        SbCompat.inventoryHandler(iron).orElseThrow().setStackInSlot(2, new ItemStack(Items.STONE, 5));
        data(maid).setStackInSlot(0, iron);
        data(maid).setStackInSlot(1, new ItemStack(BACKPACK));
        owner.getInventory().m_6836_(0, new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        // One tick lets the opened menu reach the client before the screen is inspected.
        host.tick();
        assertSame(maid, assertInstanceOf(MaidSophTabContainer.class, owner.f_36096_).getMaid());
        MaidSophTabContainer menu = assertInstanceOf(MaidSophTabScreen.class, host.client.f_91080_).getMenu();
        assertSame(host.clientCopy(maid), menu.getMaid());
        // Slots 36 onward list her backpack slots: iron in 36, leather in 37, and 38 empty.
        assertSame(IRON_BACKPACK, menu.m_38853_(36).m_7993_().m_41720_());
        assertSame(BACKPACK, menu.m_38853_(37).m_7993_().m_41720_());
        assertTrue(menu.m_38853_(38).m_7993_().m_41619_());
        // Slot 40 is empty and 41 shows the 5 stone placed in the iron backpack's slot 2, so the
        // shown contents begin at 39.
        assertTrue(menu.m_38853_(40).m_7993_().m_41619_());
        assertEquals("5 minecraft:stone", menu.m_38853_(41).m_7993_().toString());
        // 54 is the content size the menu reports while the iron backpack's contents are shown.
        assertEquals(54, menu.currentContentSize());
    }

    @Test
    void openSophTabFromTooFarDoesNothing() {
        EntityMaid maid = spawnMaid();
        // Requests sent from x = 9 and from x = 20 must both be refused, opening neither a menu
        // nor a screen.
        maid.setPos(9, 64, 0);
        ModNetwork.sendOpenTab(maid.m_19879_());
        maid.setPos(20, 64, 0);
        ModNetwork.sendOpenTab(maid.m_19879_());
        assertSame(owner.inventoryMenu, owner.f_36096_);
        assertNull(host.client.f_91080_);
    }

    @Test
    void tabButtonInTlmScreenOpensPanel() {
        EntityMaid maid = spawnMaid();
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        Screen tlm = assertInstanceOf(AbstractMaidContainerGui.class, host.client.f_91080_);
        MaidSophTabButton tab = (MaidSophTabButton) tlm.children().stream()
                .filter(w -> w instanceof MaidSophTabButton).findFirst().orElseThrow();
        // Clicks 3 pixels inside the tab's corner; the press must be handled and must replace
        // TLM's screen with the panel.
        assertTrue(tlm.m_6375_(tab.m_252754_() + 3, tab.m_252907_() + 3, 0));
        assertInstanceOf(MaidSophTabScreen.class, host.client.f_91080_);
        assertSame(maid, assertInstanceOf(MaidSophTabContainer.class, owner.f_36096_).getMaid());
    }

    @Test
    void openSophTabForAnotherOwnersMaidIsIgnored() {
        EntityMaid maid = spawnMaid();
        // A random owner id makes her another owner's maid, so the open request changes nothing.
        maid.setOwnerUUID(UUID.randomUUID());
        ModNetwork.sendOpenTab(maid.m_19879_());
        assertSame(owner.inventoryMenu, owner.f_36096_);
        assertNull(host.client.f_91080_);
    }
}
