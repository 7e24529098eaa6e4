// Stand-in for Minecraft (not served here): a screen over a menu: slots, hovered slot, clicks sent to the server menu.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuAccess;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHost;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T f_97732_;
    public int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;
    protected int f_97729_ = 6, f_97731_ = f_97727_ - 94;
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override public T getMenu() { return f_97732_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_()) graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        }
        f_97734_ = slotAt(mouseX, mouseY);
        graphics.m_280614_(f_96547_, title, f_97735_ + 8, f_97736_ + f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), f_97735_ + 8, f_97736_ + f_97731_, 0x404040, false);
        graphics.m_280480_(f_97732_.m_142621_(), mouseX - 8, mouseY - 8);
    }

    private Slot slotAt(double mx, double my) {
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            if (slot.m_6659_() && mx >= x && my >= y && mx < x + 16 && my < y + 16) return slot;
        }
        return null;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(mouseX, mouseY);
        f_97734_ = slotAt(mouseX, mouseY);
    }

    public Slot getSlotUnderMouse() { return f_97734_; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = slotAt(mouseX, mouseY);
        // A click off every slot does nothing here; Minecraft throws the carried stack when the
        // click lands outside the panel.
        if (slot == null) return false;
        // Only pickup and Shift quick-move are sent; Minecraft also handles double-click
        // collecting, drag splitting and number-key swaps.
        NetworkHost.clickOnServer(f_97732_.f_38840_, slot.index, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97734_ != null && f_97734_.m_6657_() && f_97732_.m_142621_().m_41619_()) {
            graphics.m_280677_(f_96547_, m_280553_(f_97734_.m_7993_()), Optional.empty(), mouseX, mouseY);
        }
    }

    protected List<Component> m_280553_(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Only the name line; Minecraft builds the item's full tooltip.
        lines.add(stack.m_41786_());
        return lines;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Closes on one fixed key code; Minecraft checks the player's bound inventory key.
        if (keyCode != 69) return false;
        m_7379_();
        return true;
    }

    @Override
    public void m_7379_() {
        NetworkHost.closeOnServer(f_97732_.f_38840_);
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.closeContainer();
        super.m_7379_();
    }
}
