/*
 * Opens the panel by right-clicking the maid with the buckle, draws one frame into a GuiGraphics
 * whose drawn list keeps each draw as a string, and checks those strings along with the menu's
 * slots. Locked rows are matched by the exact fill rectangle and colour that lockedRow builds, so
 * a change to the grid's layout or lock colour must be made here too.
 */
package dev.callevex.maidsophisticated.gui;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK;
import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.IRON_BACKPACK;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.HostTestBase;
import dev.callevex.maidsophisticated.ModItems;
import dev.callevex.maidsophisticated.SbCompat;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the panel shows. */
class PanelViewTest extends HostTestBase {
    /**
     * Colour suffix of the fill marking a locked row; filtering draws by it yields only the lock
     * fills.
     */
    private static final String LOCK = "#aa222222";

    @BeforeEach
    void closeScreen() {
        // Closes a panel left open by an earlier test, so each test starts from its own
        // right-click.
        if (host.client.f_91080_ != null) host.client.f_91080_.m_7379_();
    }

    /** Opens the panel with the buckle, lets the content sync arrive and draws the screen as a frame does. */
    private static List<String> openAndDraw(EntityMaid maid) {
        // The buckle is placed in the owner's slot 0 before the right-click with the main hand.
        owner.getInventory().m_6836_(0, new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()));
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        host.tick();
        GuiGraphics g = new GuiGraphics(host.client, host.client.m_91269_().m_110104_());
        host.client.f_91080_.m_88315_(g, 0, 0, 1.0F);
        return g.drawn;
    }

    private static String lockedRow(MaidSophTabScreen s, int row) {
        // The fill starts one pixel above the row's ROW_Y entry, is 18 high and spans x 87 to 231
        // from the panel's left edge.
        int y = s.f_97736_ + MaidSophTabContainer.ROW_Y[row] - 1;
        return "fill:" + (s.f_97735_ + 87) + "," + y + "," + (s.f_97735_ + 231) + "," + (y + 18) + LOCK;
    }

    @Test
    void panelShowsBackpacksSelectedContentsNameLockedRowsStatsAndTask() {
        // Gives the backpack's name key English text, so the drawn name can be matched as
        // Backpack.
        Language.getInstance().putAll(Map.of("item.sophisticatedbackpacks.backpack", "Backpack"));
        EntityMaid maid = spawnMaid();
        maid.setHealth(13);
        maid.setExperience(250);
        maid.setTask(new IMaidTask() {
            @Override public ItemStack getIcon() { return new ItemStack(Items.IRON_SWORD); }

            @Override public MutableComponent getName() { return Component.m_237113_("Farm"); }
        });
        ItemStack small = new ItemStack(BACKPACK);
        IItemHandlerModifiable inv = SbCompat.inventoryHandler(small).orElseThrow();
        inv.setStackInSlot(0, new ItemStack(Items.STONE, 5));
        inv.setStackInSlot(26, new ItemStack(Items.APPLE, 3));
        data(maid).setStackInSlot(0, new ItemStack(IRON_BACKPACK));
        data(maid).setStackInSlot(1, small);
        // Main slot 1 is the plain backpack: its 27 slots take rows 0 to 3 at 8 a row, so only row
        // 4 is locked and the highest scroll row is 0.
        data(maid).setMainSlot(1);
        List<String> drawn = openAndDraw(maid);
        MaidSophTabScreen screen = (MaidSophTabScreen) host.client.f_91080_;
        MaidSophTabContainer menu = screen.getMenu();
        assertEquals(1, menu.selectedSlot());
        // Menu slots 36 and 37 hold the two worn backpacks and 38 holds nothing; the selected
        // backpack's cells begin at 39, so its slot 26 is menu slot 65 and 66 lies past its 27.
        assertSame(IRON_BACKPACK, menu.m_38853_(36).m_7993_().m_41720_());
        assertSame(BACKPACK, menu.m_38853_(37).m_7993_().m_41720_());
        assertTrue(menu.m_38853_(38).m_7993_().m_41619_());
        assertEquals("5 minecraft:stone", menu.m_38853_(39).m_7993_().toString());
        assertEquals("3 minecraft:apple", menu.m_38853_(65).m_7993_().toString());
        assertTrue(menu.m_38853_(66).m_7993_().m_41619_());
        assertEquals(27, menu.currentContentSize());
        assertEquals(0, menu.maxScrollRow());
        assertTrue(drawn.containsAll(List.of("item:1 sophisticatedbackpacks:iron_backpack", "item:1 sophisticatedbackpacks:backpack",
                "item:5 minecraft:stone", "item:3 minecraft:apple", "text:Backpack")), drawn::toString);
        assertEquals(List.of(lockedRow(screen, 4)), drawn.stream().filter(s -> s.endsWith(LOCK)).toList());
        // Health 13 is drawn, along with the task's sword icon and Farm name, and text:02.
        assertTrue(drawn.containsAll(List.of("text:13", "text:02", "item:1 minecraft:iron_sword", "text:Farm")), drawn::toString);
    }

    @Test
    void withoutBackpackEveryRowIsLockedAndToolbarSaysSo() {
        List<String> drawn = openAndDraw(spawnMaid());
        MaidSophTabScreen screen = (MaidSophTabScreen) host.client.f_91080_;
        // With no backpack worn, all five rows carry the lock fill, in row order.
        assertEquals(List.of(0, 1, 2, 3, 4).stream().map(r -> lockedRow(screen, r)).toList(),
                drawn.stream().filter(s -> s.endsWith(LOCK)).toList());
        assertTrue(drawn.contains("text:" + Component.m_237115_("gui.maid_sophisticated.toolbar.empty").getString()));
    }
}
