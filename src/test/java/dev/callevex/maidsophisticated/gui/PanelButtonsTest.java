/*
 * Drives the panel's buttons by clicking at fixed offsets from the screen's corner. The buttons
 * covered are the toggle for showing the Sophisticated backpack on the maid, the button that opens
 * SB's own backpack screen, TLM's tabs, schedule and switches, and the info, sound and skin
 * buttons. Each test opens the panel with the buckle and clicks. It then checks the server menu,
 * the client screen or the maid's state.
 */
package dev.callevex.maidsophisticated.gui;

import static com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid.MAID_CONFIG_CONTAINER;
import static com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid.MAID_MAIN_CONTAINER;
import static com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid.TASK_CONFIG_CONTAINER;
import static com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule.NIGHT;
import static net.minecraft.world.item.Items.*;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.model.MaidModelGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.sound.MaidSoundPackGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidBackpackView;

import io.netty.buffer.Unpooled;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.BackpackScreen;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;

import org.junit.jupiter.api.Test;

/** The display choice, opening SB's screen and TLM's controls in the open panel. */
class PanelButtonsTest extends PanelBase {
    @Test
    void mainBackpackButtonSwitchesOnlyWithHerOwnTlmBackpack() {
        EntityMaid maid = spawnMaid();
        MaidBackpackData d = data(maid);
        d.setStackInSlot(0, pack(BACKPACK));
        open(maid);
        // (114, 43) is the display toggle, and while she has no TLM backpack of her own, clicking
        // it changes nothing.
        click(114, 43, 0);
        assertFalse(d.isShowSophisticated());
        assertFalse(screen().getMenu().showSophisticated());
        // Giving her TLM's small backpack by right-click is what lets the same button turn the
        // flag on.
        hand(new ItemStack(TouhouLittleMaid.SMALL_BACKPACK));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        click(114, 43, 0);
        assertTrue(d.isShowSophisticated());
        // The flag is written to her persistent data under SAVE_TAG and pushed to the client view
        // in the same click.
        assertTrue(maid.getPersistentData().m_128469_(MaidBackpackData.SAVE_TAG).m_128471_("show_sophisticated"));
        assertTrue(MaidBackpackView.get(maid.m_19879_()).showSophisticated());
        // The open menu's copy of the flag only catches up after a tick.
        host.tick();
        assertTrue(screen().getMenu().showSophisticated());
        click(114, 43, 0);
        assertFalse(d.isShowSophisticated());
        assertFalse(MaidBackpackView.get(maid.m_19879_()).showSophisticated());
    }

    @Test
    void openButtonOpensSbScreenOnTheSelectedBackpackOnlyInRange() {
        EntityMaid maid = spawnMaid();
        data(maid).setStackInSlot(1, pack(IRON_BACKPACK, new ItemStack(DIAMOND, 7)));
        MaidSophTabScreen panel = open(maid);
        // At x = 22 the open button at (241, 43) is ignored, so the panel and its server menu
        // stay.
        maid.setPos(22, 64, 0);
        click(241, 43, 0);
        assertInstanceOf(MaidSophTabContainer.class, owner.f_36096_);
        assertEquals(panel, screen());
        maid.setPos(2, 64, 0);
        click(241, 43, 0);
        // The backpack context written to a buffer gives its kind, the maid's UUID and backpack
        // slot 1, in that order.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ((BackpackContainer) owner.f_36096_).getBackpackContext().toBuffer(buf, owner);
        assertEquals("maid_backpack", buf.readUtf());
        assertEquals(maid.m_20148_().toString(), buf.readUtf());
        assertEquals(1, buf.readInt());
        BackpackContainer shown = ((BackpackScreen) host.client.f_91080_).getMenu();
        // The iron backpack shows 54 slots, and the first one holds the 7 diamonds.
        assertEquals(54, shown.getBackpackSlotCount());
        assertEquals("7 minecraft:diamond", shown.m_38853_(0).m_7993_().toString());
    }

    @Test
    void tlmTabsTaskScheduleAndSwitchesReachTheServer() {
        EntityMaid maid = spawnMaid();
        // Each tab position is paired with the menu type it must open; the fourth, lower position
        // leads back to the main container.
        int[][] tabs = {{106, 18}, {131, 18}, {156, 18}, {39, 169}};
        var types = java.util.List.of(MAID_MAIN_CONTAINER, TASK_CONFIG_CONTAINER, MAID_CONFIG_CONTAINER, MAID_MAIN_CONTAINER);
        for (int i = 0; i < 4; i++) {
            // The panel is reopened each time because every tab replaces it with another menu.
            open(maid);
            click(tabs[i][0], tabs[i][1], 0);
            assertEquals(types.get(i), owner.f_36096_.getType());
        }
        open(maid);
        for (int x : new int[] {39, 19, 40, 61}) { // schedule, then the home, pickup and ride switches
            // The schedule button sits at y = 193 and the three switches at y = 216; a tick after
            // each click lets the change reach the server.
            click(x, x == 39 ? 193 : 216, 0);
            host.tick();
        }
        assertEquals(NIGHT, maid.getSchedule());
        assertTrue(maid.isHomeModeEnable());
        assertFalse(maid.isPickup());
        assertFalse(maid.isRideable());
    }

    @Test
    void infoTooltipListsStatsAndSoundAndSkinButtonsOpenTlmScreens() {
        EntityMaid maid = spawnMaid();
        maid.setExperience(250);
        maid.setFavorability(100);
        MaidSophTabScreen s = open(maid);
        // Hovering at (12, 18) and rendering once puts the tooltip among the lines recorded by the
        // graphics object.
        s.mouseMoved(s.f_97735_ + 12, s.f_97736_ + 18);
        GuiGraphics g = new GuiGraphics(host.client, host.client.m_91269_().m_110104_());
        s.m_88315_(g, s.f_97735_ + 12, s.f_97736_ + 18, 1);
        String tip = g.drawn.stream().filter(l -> l.startsWith("tooltip:")).findFirst().orElseThrow();
        assertTrue(tip.contains("experience: 250") && tip.contains("favorability: 100"), tip);
        // (56, 18) opens TLM's sound pack screen; the panel must be reopened before (66, 18) can
        // open the model screen.
        click(56, 18, 0);
        assertInstanceOf(MaidSoundPackGui.class, host.client.f_91080_);
        open(maid);
        click(66, 18, 0);
        assertInstanceOf(MaidModelGui.class, host.client.f_91080_);
    }
}
