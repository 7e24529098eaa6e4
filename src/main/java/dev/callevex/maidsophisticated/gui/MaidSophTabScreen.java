/*
 * Draws a 256-by-256 container screen for one maid. It combines the maid's model, stats and
 * control buttons with a selector for its backpack slots and a scrollable, searchable, sortable
 * grid of the selected backpack's contents. Tab, mode and schedule buttons send messages to the
 * server, while backpack selection, sorting, scrolling, search text and open requests go through
 * the container's client methods or ModNetwork. Each frame the background pass draws textures, the
 * model, stat bars, slot frames, locked-row tint and the scrollbar, and the render pass then adds
 * the task text and one tooltip. searchOpen and searchText outlive a widget rebuild, and
 * draggingScroll links a press on the scrollbar to the drag and release events after it.
 */
package dev.callevex.maidsophisticated.gui;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.cache.CacheIconManager;
import com.github.tartaricacid.touhoulittlemaid.client.gui.sound.MaidSoundPackGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button.MaidDownloadButton;
import com.github.tartaricacid.touhoulittlemaid.client.resource.CustomPackLoader;
import com.github.tartaricacid.touhoulittlemaid.compat.ysm.YsmCompat;
import com.github.tartaricacid.touhoulittlemaid.compat.ysm.event.OpenYsmMaidScreenEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidGomokuAI;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.network.NetworkHandler;
import com.github.tartaricacid.touhoulittlemaid.network.message.MaidConfigMessage;
import com.github.tartaricacid.touhoulittlemaid.network.message.ToggleTabMessage;
import com.github.tartaricacid.touhoulittlemaid.util.GuiTools;
import com.github.tartaricacid.touhoulittlemaid.util.ParseI18n;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModItems;
import dev.callevex.maidsophisticated.ModNetwork;
import dev.callevex.maidsophisticated.TlmCompat;
import dev.callevex.maidsophisticated.client.MaidSophTabButton;
import dev.callevex.maidsophisticated.client.SophBackpackRender;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.StateSwitchingButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class MaidSophTabScreen extends AbstractContainerScreen<MaidSophTabContainer> {
    private static final ResourceLocation MAIN = new ResourceLocation(MaidSophisticated.TLM_MOD_ID, "textures/gui/maid_gui_main.png");
    private static final ResourceLocation BACKPACK = new ResourceLocation(MaidSophisticated.TLM_MOD_ID, "textures/gui/maid_gui_backpack.png");
    private static final ResourceLocation SIDE = new ResourceLocation(MaidSophisticated.TLM_MOD_ID, "textures/gui/maid_gui_side.png");
    /** TLM button sprite sheet. */
    private static final ResourceLocation BUTTON = new ResourceLocation(MaidSophisticated.TLM_MOD_ID, "textures/gui/maid_gui_button.png");
    private static final ResourceLocation BUCKLE = new ResourceLocation(MaidSophisticated.MOD_ID, "textures/item/maid_backpack_buckle.png");
    private static final ResourceLocation SB_ICONS = new ResourceLocation("sophisticatedcore", "textures/gui/icons.png");

    /** Icon crops in the SB icons sheet. */
    private static final int ICON_SORT_U = 0, ICON_SORT_V = 144;
    /**
     * Crop offsets inside the 256-square icons sheet; the sort button picks its pair from these
     * according to the current sort mode.
     */
    private static final int ICON_BY_NAME_U = 24, ICON_BY_COUNT_U = 36, ICON_BY_MOD_U = 0, ICON_SORT_ROW_V = 144, ICON_SORT_ROW2_V = 156;
    /** Size and padding of the small 12x12 sheet icons. */
    private static final int SMALL_ICON = 12;
    private static final int SMALL_ICON_PAD = 2;
    /** SB magnifier crop in the icons sheet. */
    private static final int SEARCH_ICON_U = 208, SEARCH_ICON_V = 32;

    /**
     * Pads small numbers to at least two digits, so formatScale draws 7 as 07.
     */
    private static final DecimalFormat SCALE_FORMAT = new DecimalFormat("00");
    /**
     * Scrollbar rectangle relative to the screen corner, used both for drawing and for hit-testing
     * presses and the wheel; its inner track is SCROLL_H - 2 pixels tall.
     */
    private static final int SCROLL_X = 238, SCROLL_Y = 72, SCROLL_W = 6, SCROLL_H = 89;
    /**
     * Bounds of the content grid: the wheel scrolls while the cursor is inside them, and
     * fillLocked uses the horizontal pair for the width of its tint.
     */
    private static final int GRID_X = 88, GRID_Y = 72, GRID_RIGHT = 231, GRID_BOTTOM = 161;
    /**
     * Top-left of the first backpack-slot frame; each further slot sits 18 pixels to the right,
     * which both the frames and the selection highlight rely on.
     */
    private static final int BP_X = 143, BP_Y = 35;

    /**
     * Set by a left press on the scrollbar and cleared by a left release; while it is true, left
     * drags move the scroll row.
     */
    private boolean draggingScroll;
    /** Shows the maid info tooltip on hover. */
    private ImageButton infoButton;

    /**
     * Recreated on every widget rebuild and still null when there is no maid, which the null
     * checks in toggleSearch and isSearchFocused allow for.
     */
    private EditBox searchBox;
    /** Whether the search box is shown. */
    private boolean searchOpen;
    /** Last search text; restored when the widgets are rebuilt. */
    private String searchText = "";

    public MaidSophTabScreen(MaidSophTabContainer container, Inventory playerInventory, Component titleIn) {
        super(container, playerInventory, titleIn);
        // These two 256 values are the width and height read back in m_7286_ when the main texture
        // is drawn.
        f_97727_ = 256;
        f_97726_ = 256;
        // Move the default title and inventory labels out of view.
        f_97731_ = 10000;
        f_97729_ = 10000;
    }

    @Override
    protected void m_7856_() {
        // Runs first, because every widget below is placed relative to the screen position it sets.
        super.m_7856_();
        // Without a maid the method stops here, so no tabs, buttons or search box are added by
        // this class.
        LivingEntity maid = f_97732_.getMaid();
        if (maid == null) return;
        // Captured by the tab lambdas so that each ToggleTabMessage names this maid.
        int entityId = maid.m_19879_();

        // The three tabs send page indices 0, 1 and 2; the second number is each tab's icon column
        // in the side texture.
        addTab(94, 107, "main", b -> NetworkHandler.CHANNEL.sendToServer(new ToggleTabMessage(entityId, 0)));
        addTab(119, 132, "task_config", b -> NetworkHandler.CHANNEL.sendToServer(new ToggleTabMessage(entityId, 1)));
        addTab(144, 157, "maid_config", b -> NetworkHandler.CHANNEL.sendToServer(new ToggleTabMessage(entityId, 2)));
        // Tab for this screen (already open).
        m_142416_(new MaidSophTabButton(f_97735_ + 169, f_97736_ + 5, true, b -> { }));

        // Backpack slot nav buttons (right of our 3 backpack slots): empty-skipping.
        addMiniButton(197, 35, "gui.maid_sophisticated.prev", b -> f_97732_.clientSelect(f_97732_.nextNonEmptySlot(-1)));
        // nextNonEmptySlot gets a direction of -1 or 1 and its result goes straight to
        // clientSelect, so the skip rule and any wrapping live in the container.
        addMiniButton(215, 35, "gui.maid_sophisticated.next", b -> f_97732_.clientSelect(f_97732_.nextNonEmptySlot(1)));
        // Open the selected backpack natively (SB screen) — only when non-empty.
        addMiniButton(233, 35, "gui.maid_sophisticated.open_native", b -> {
            // A press while the selected slot is empty does nothing, so no open request is sent
            // for a slot without a backpack.
            if (!f_97732_.currentBackpack().m_41619_()) ModNetwork.sendOpenNative();
        });

        // Main-backpack toggle.
        m_142416_(new MainBackpackButton(86, 35));

        // The toolbar is built for any maid; the preview and left-column widgets below need a TLM
        // EntityMaid and are skipped otherwise.
        addToolbar();

        if (maid instanceof EntityMaid tlm) {
            addPreviewButtons(tlm);
            addLeftColumnWidgets(tlm);
        }
    }

    /** SB preview-pane buttons over the maid model (TLM button textures). */
    private void addPreviewButtons(EntityMaid maid) {
        // Maid info: hover tooltip only (rendered in the tooltip pass).
        infoButton = new ImageButton(
            f_97735_ + 8, f_97736_ + 14, 9, 9, 72, 65, 10, BUTTON, GuiTools.NO_ACTION);
        // Pressing this button does nothing; its only effect is the stats tooltip that m_280072_
        // shows while it is hovered, which is why the screen keeps a reference to it.
        m_142416_(infoButton);
        boolean ysm = YsmCompat.isInstalled();
        // With YSM installed, the sound button moves left to x 42 and a YSM skin button takes x
        // 52. Without YSM, the sound button sits at 52. The model skin button stays at 62 in both
        // cases.
        int soundX = ysm ? 42 : 52;
        ImageButton sound = new ImageButton(
            f_97735_ + soundX, f_97736_ + 14, 9, 9, 144, 43, 10, BUTTON,
            b -> Minecraft.m_91087_().m_91152_(new MaidSoundPackGui(maid)));
        sound.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_little_maid.button.sound")));
        m_142416_(sound);
        if (ysm) {
            ImageButton ysmSkin = new ImageButton(
                f_97735_ + 52, f_97736_ + 14, 9, 9, 144, 65, 10, BUTTON,
                b -> MinecraftForge.EVENT_BUS.post(new OpenYsmMaidScreenEvent(maid)));
            ysmSkin.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_little_maid.button.ysm_skin")));
            m_142416_(ysmSkin);
        }
        ImageButton skin = new ImageButton(
            f_97735_ + 62, f_97736_ + 14, 9, 9, 72, 43, 10, BUTTON,
            b -> CacheIconManager.openMaidModelGui(maid));
        skin.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_little_maid.button.skin")));
        m_142416_(skin);
    }

    /** Tooltip with the maid stats. */
    private void renderMaidInfoTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Checked again here as well as in the caller, so this draws nothing if the button is not
        // hovered or the maid is not a TLM maid.
        if (infoButton == null || !infoButton.m_198029_()) return;
        if (!(f_97732_.getMaid() instanceof EntityMaid maid)) return;
        List<Component> list = new ArrayList<>();
        // Starts from an empty literal so that extra markers can be appended after the gold
        // underlined heading and its trailing reset text.
        MutableComponent title = Component.m_237113_("")
                .m_7220_(Component.m_237115_("tooltips.touhou_little_maid.info.title")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.UNDERLINE))
                .m_7220_(Component.m_237113_("§r "));
        // Each marker appears only when its flag on the maid is set; with both set, both follow
        // the title in this order.
        if (maid.isStruckByLightning()) title.m_7220_(Component.m_237113_("❀").m_130940_(ChatFormatting.DARK_RED));
        if (maid.m_20145_()) title.m_7220_(Component.m_237113_("✟").m_130940_(ChatFormatting.BLUE));
        list.add(title);
        LivingEntity owner = maid.m_269323_();
        // The owner line is left out when m_269323_ gives no owner entity on this client.
        if (owner != null) list.add(infoLine("tooltips.touhou_little_maid.info.owner", owner.m_7755_()));
        // The model name line appears only if the pack loader has info for the maid's model id.
        CustomPackLoader.MAID_MODELS.getInfo(maid.getModelId())
                .ifPresent(info -> list.add(infoLine("tooltips.touhou_little_maid.info.model_name",
                        ParseI18n.parse(info.getName()))));
        list.add(infoLine("tooltips.touhou_little_maid.info.experience",
                Component.m_237113_(String.valueOf(maid.getExperience()))));
        list.add(infoLine("tooltips.touhou_little_maid.info.favorability",
                Component.m_237113_(String.valueOf(maid.getFavorability()))));
        list.add(infoLine("block.touhou_little_maid.gomoku", Component.m_237110_(
                "tooltips.touhou_little_maid.info.game_skill.gomoku",
                maid.getGameRecordManager().getGomokuWinCount(),
                MaidGomokuAI.getRank(maid))));
        graphics.m_280677_(f_96547_, list, Optional.empty(), mouseX, mouseY);
    }

    /**
     * Builds one stats line: a colored marker on white, then the translated key with a colon in
     * aqua, then the value appended with its own styling.
     */
    private static Component infoLine(String key, Component value) {
        return Component.m_237113_("§a█ ").m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237115_(key).m_130946_(": ").m_130940_(ChatFormatting.AQUA))
                .m_7220_(value);
    }

    // -------------------- Toolbar (drawn by us; widgets stacked right on top) --------------------

    private void addToolbar() {
        // Search box, hidden until toggled.
        searchBox = new EditBox(f_96547_, f_97735_ + 88, f_97736_ + MaidSophTabContainer.TOOLBAR_Y + 2, 86, 14, Component.m_237115_("gui.maid_sophisticated.search"));
        // The box accepts at most 32 characters.
        searchBox.m_94199_(32);
        // The saved text is restored before the responder is attached below, so rebuilding the
        // widgets does not send the same search again.
        searchBox.m_94144_(searchText);
        // Visibility follows searchOpen, so an open search stays open across a rebuild.
        searchBox.m_94194_(searchOpen);
        searchBox.m_94151_(s -> {
            String cleaned = s == null ? "" : s;
            // Only real changes are stored and sent; setting an equal value sends nothing.
            if (!cleaned.equals(searchText)) {
                searchText = cleaned;
                ModNetwork.sendSearch(cleaned);
            }
        });
        m_142416_(searchBox);

        // The search toggle draws a 16-pixel icon that fills the face, while the other toolbar
        // buttons use 12-pixel icons centred with a 2-pixel pad.
        addToolButton(f_97735_ + 178, f_97736_ + MaidSophTabContainer.TOOLBAR_Y + 1, () -> SEARCH_ICON_U, () -> SEARCH_ICON_V, 16, b -> toggleSearch(),
            "gui.maid_sophisticated.search.tip");
        // This button re-sorts with the current mode's ordinal instead of advancing the mode,
        // unlike the sort button beside it.
        addToolButton(f_97735_ + 196, f_97736_ + MaidSophTabContainer.TOOLBAR_Y + 1, () -> ICON_SORT_U, () -> ICON_SORT_ROW_V, SMALL_ICON,
            b -> f_97732_.clientSort(f_97732_.sortMode().ordinal()), "gui.maid_sophisticated.compact");
        m_142416_(new SortToolButton(f_97735_ + 214, f_97736_ + MaidSophTabContainer.TOOLBAR_Y + 1));
    }

    /** Opens the box with keyboard focus (type immediately); closing clears the filter. */
    private void toggleSearch() {
        // The flag flips before the null check, so the state is kept even when no box exists yet,
        // and the next rebuild shows the box accordingly.
        searchOpen = !searchOpen;
        if (searchBox == null) return;
        searchBox.m_94194_(searchOpen);
        if (searchOpen) {
            // Focusing the box and moving its cursor to the end lets typing continue after any
            // restored text.
            m_7522_(searchBox);
            searchBox.m_94196_(searchBox.m_94155_().length());
        } else {
            m_7522_(null);
            // Clearing the value fires the responder, which sends an empty search and so drops the
            // filter; an already empty box is left alone, so nothing is sent.
            if (!searchBox.m_94155_().isEmpty()) searchBox.m_94144_("");
        }
    }

    /** True while the filter box is open and focused — typed characters belong to it. */
    private boolean isSearchFocused() {
        // All four checks must pass; a box that is open but no longer focused, for example after a
        // click elsewhere, lets keys go to the normal handling again.
        return searchOpen && searchBox != null && searchBox.m_94213_() && searchBox.m_93696_();
    }

    /** 16px toolbar button with a flat face and a sheet icon (no vanilla button). */
    private void addToolButton(int x, int y, IntSupplier u, IntSupplier v, int iconSize,
                               Button.OnPress onPress, String tooltipKey) {
        // The icon crop is read through suppliers on every draw, so it can follow state; both
        // current callers pass constants.
        Button b = new Button(Button.m_253074_(Component.m_237119_(), onPress).m_252987_(x, y, 16, 16)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)))) {
            @Override
            protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // Frame colors: 0xFF373737 border, hover ? 0xFFE8E8E8 : 0xFFC6C6C6 fill.
                drawToolFace(graphics, this);
                // Centres the icon: a 12-pixel icon gets a 2-pixel pad and a 16-pixel icon none.
                int pad = (16 - iconSize) / 2;
                graphics.m_280163_(SB_ICONS, m_252754_() + pad, m_252907_() + pad, u.getAsInt(), v.getAsInt(),
                    iconSize, iconSize, 256, 256);
            }
        };
        m_142416_(b);
    }

    /** Flat face: 0xFF373737 border, hover ? 0xFFE8E8E8 : 0xFFC6C6C6 fill. */
    private static void drawToolFace(GuiGraphics g, Button b) {
        int x = b.m_252754_(), y = b.m_252907_();
        // The fill is inset one pixel on every side, leaving a one-pixel border around a 14-by-14
        // face.
        g.m_280509_(x, y, x + 16, y + 16, 0xFF373737);
        g.m_280509_(x + 1, y + 1, x + 15, y + 15, b.m_274382_() ? 0xFFE8E8E8 : 0xFFC6C6C6);
    }

    /** Sort button: face = current mode icon, click = rotate, tooltip = current sort. */
    private final class SortToolButton extends Button {
        /**
         * Null until the first draw and after each press, so the tooltip is rebuilt the next time
         * the button is drawn.
         */
        private MaidSophTabContainer.SortMode lastMode;

        SortToolButton(int x, int y) {
            // A press asks for the mode after the current one; the icon and tooltip follow
            // whatever sortMode() returns, not the requested mode.
            super(Button.m_253074_(Component.m_237119_(),
                    b -> MaidSophTabScreen.this.f_97732_.clientSort(MaidSophTabScreen.this.f_97732_.sortMode().next().ordinal()))
                .m_252987_(x, y, 16, 16));
        }

        private int iconU() {
            // Every SortMode value needs a case here and in modeKey, because both are exhaustive
            // switch expressions without a default.
            return switch (f_97732_.sortMode()) {
                case NAME -> ICON_BY_NAME_U;
                case COUNT -> ICON_BY_COUNT_U;
                case CATEGORY -> ICON_BY_MOD_U;
            };
        }

        private int iconV() {
            // Only CATEGORY takes its icon from the second icon row.
            return f_97732_.sortMode() == MaidSophTabContainer.SortMode.CATEGORY ? ICON_SORT_ROW2_V : ICON_SORT_ROW_V;
        }

        private String modeKey() {
            return switch (f_97732_.sortMode()) {
                case NAME -> "gui.maid_sophisticated.sort.name";
                case COUNT -> "gui.maid_sophisticated.sort.count";
                case CATEGORY -> "gui.maid_sophisticated.sort.category";
            };
        }

        @Override
        public void m_5691_() {
            super.m_5691_();
            lastMode = null; // tooltip rebuild on next frame
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The tooltip is rebuilt only when the mode differs from the last one seen, so no new
            // tooltip is made every frame.
            if (lastMode != f_97732_.sortMode()) {
                lastMode = f_97732_.sortMode();
                m_257544_(Tooltip.m_257550_(Component.m_237110_("gui.maid_sophisticated.sort.tip",
                        Component.m_237115_(modeKey()))));
            }
            drawToolFace(graphics, this);
            graphics.m_280163_(SB_ICONS, m_252754_() + SMALL_ICON_PAD, m_252907_() + SMALL_ICON_PAD,
                iconU(), iconV(), SMALL_ICON, SMALL_ICON, 256, 256);
        }
    }

    private void addTab(int xOff, int u, String key, Button.OnPress onPress) {
        // All tabs share a y of 5; only the x offset and the icon column differ.
        m_142416_(new VanillaTabButton(f_97735_ + xOff, f_97736_ + 5, u, key, onPress));
    }

    /** Small 16x16 button with only a hover highlight. Tooltip on hover. */
    private void addMiniButton(int relX, int relY, String tooltipKey, Button.OnPress onPress) {
        Button b = new Button(Button.m_253074_(Component.m_237119_(), onPress)
                .m_252987_(f_97735_ + relX, f_97736_ + relY, 16, 16)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)))) {
            @Override
            public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // Flat hover highlight only — the stock vanilla button face is never drawn.
                if (m_274382_()) {
                    // A translucent white overlay over the whole button is drawn only while
                    // hovered; otherwise the button draws nothing and relies on art that
                    // drawMiniButtonIcons paints.
                    graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0x66FFFFFF);
                }
            }
        };
        m_142416_(b);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the call before super goes beneath everything, and the tooltip comes
        // after the task text so it sits above it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (f_97732_.getMaid() instanceof EntityMaid maid) {
            drawCurrentTaskText(graphics, maid);
        }
        this.m_280072_(graphics, mouseX, mouseY);
    }

    /** Backpack slots get main-backpack hints; the info button shows the maid stats; otherwise the vanilla tooltip. */
    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // A hovered backpack slot that holds an item gets its item tooltip plus hint lines; an
        // empty backpack slot falls through to the other cases.
        if (f_97734_ instanceof MaidSophTabContainer.MaidBackpackSlot bp && bp.m_6657_()) {
            List<Component> lines = new ArrayList<>(m_280553_(bp.m_7993_()));
            // Whether this slot is the selected main backpack decides which of the two hint lines
            // is added.
            if (f_97732_.selectedSlot() == bp.getSlotIndex()) {
                lines.add(Component.m_237115_("gui.maid_sophisticated.main_backpack.is_main").m_130940_(ChatFormatting.YELLOW));
            } else {
                lines.add(Component.m_237115_("gui.maid_sophisticated.main_backpack.set_main").m_130940_(ChatFormatting.GRAY));
            }
            // Shift-click hint.
            lines.add(Component.m_237115_("gui.maid_sophisticated.main_backpack.shift_take").m_130940_(ChatFormatting.DARK_GRAY));
            graphics.m_280677_(f_96547_, lines, Optional.empty(), mouseX, mouseY);
        } else if (infoButton != null && infoButton.m_198029_()) {
            renderMaidInfoTooltip(graphics, mouseX, mouseY);
        } else {
            super.m_280072_(graphics, mouseX, mouseY);
        }
    }

    // -------------------- Main backpack toggle --------------------

    /**
     * Toggles between showing the maid's own TLM backpack and the Sophisticated backpack.
     */
    private final class MainBackpackButton extends Button {
        private static final String KEY = "gui.maid_sophisticated.main_backpack.";
        /**
         * Boxed so that null can mean no tooltip built yet; any real state differs from null, so
         * the first draw always builds one.
         */
        private Boolean lastState;

        MainBackpackButton(int relX, int relY) {
            // The press action is empty because m_5691_ is overridden below to do the toggling.
            super(Button.m_253074_(Component.m_237119_(), b -> { })
                .m_252987_(MaidSophTabScreen.this.f_97735_ + relX, MaidSophTabScreen.this.f_97736_ + relY, 56, 16));
        }

        private EntityMaid maidEntity() {
            return f_97732_.getMaid() instanceof EntityMaid tlm ? tlm : null;
        }

        private boolean hasOwnBackpack() {
            EntityMaid maid = maidEntity();
            return maid != null && TlmCompat.hasOwnBackpack(maid);
        }

        private boolean showsSophisticated() {
            // Without an own TLM backpack this is true whatever the container's flag says; with no
            // TLM maid it is false.
            return maidEntity() != null && (!hasOwnBackpack() || f_97732_.showSophisticated());
        }

        private Component label() {
            return Component.m_237115_(KEY + (showsSophisticated() ? "soph" : "own"));
        }

        private ItemStack icon() {
            if (showsSophisticated()) {
                ItemStack stack = f_97732_.currentBackpack();
                // Empty = buckle item as placeholder.
                return stack.m_41619_() ? new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()) : stack;
            }
            EntityMaid maid = maidEntity();
            return maid == null ? ItemStack.f_41583_ : TlmCompat.ownBackpackItem(maid);
        }

        @Override
        public void m_5691_() {
            // With no own backpack there is nothing to switch to, so the press is ignored; the
            // face is then drawn darker and never highlighted.
            if (!hasOwnBackpack()) return;
            f_97732_.clientToggleShowSophisticated();
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (lastState == null || lastState != showsSophisticated()) {
                lastState = showsSophisticated();
                m_257544_(Tooltip.m_257550_(tooltipText()));
            }
            int x = m_252754_(), y = m_252907_();
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF373737);
            // The lighter fill appears only while hovered and while toggling is possible.
            graphics.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1,
                m_274382_() && hasOwnBackpack() ? 0xFFC6C6C6 : 0xFF8B8B8B);
            ItemStack icon = icon();
            // The item sits at the left edge, and the label starts at x + 19, just past the
            // 16-pixel item.
            if (!icon.m_41619_()) graphics.m_280480_(icon, x + 2, y);
            int color = hasOwnBackpack() ? 0xFF2B2B2B : 0xFF6B6B6B;
            graphics.m_280614_(MaidSophTabScreen.this.f_96547_, label(), x + 19, y + 4, color, false);
        }

        private Component tooltipText() {
            Component head = Component.m_237110_(KEY + "tip", label()).m_130940_(ChatFormatting.WHITE);
            Component body;
            if (!hasOwnBackpack()) {
                body = Component.m_237115_(KEY + "no_own").m_130940_(ChatFormatting.GRAY);
            } else {
                // The body names the side a press would switch to, which is the opposite of the
                // current label.
                Component next = Component.m_237115_(KEY + (showsSophisticated() ? "own" : "soph"));
                body = Component.m_237110_(KEY + "toggle", next).m_130940_(ChatFormatting.GRAY);
            }
            return head.m_6881_().m_130946_("\n").m_7220_(body);
        }
    }

    // -------------------- Left column (TLM widgets) --------------------

    private void addLeftColumnWidgets(EntityMaid maid) {
        // Captured for the task button's message.
        int entityId = maid.m_19879_();
        // TLM-style TASK button (opens the task page).
        ImageButton task = new ImageButton(
                f_97735_ + 4, f_97736_ + 159, 71, 21, 0, 42, 22, BUTTON,
                b -> NetworkHandler.CHANNEL.sendToServer(new ToggleTabMessage(entityId, 0)));
        // This button sends the same page index 0 as the first tab.
        task.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.maid_sophisticated.open_task_page")));
        m_142416_(task);

        // Schedule button: click cycles the schedule modes.
        m_142416_(new SophScheduleButton(f_97735_ + 9, f_97736_ + 187, maid));

        // Home / pickup / ride mode toggles, sent through TLM's config message.
        m_142416_(modeSwitch(f_97735_ + 9, f_97736_ + 206, 0, maid, Mode.HOME, "gui.touhou_little_maid.button.home"));
        // The third argument is each toggle's icon column in the button texture; the three toggles
        // sit 21 pixels apart.
        m_142416_(modeSwitch(f_97735_ + 30, f_97736_ + 206, 42, maid, Mode.PICKUP, "gui.touhou_little_maid.button.pickup"));
        m_142416_(modeSwitch(f_97735_ + 51, f_97736_ + 206, 84, maid, Mode.RIDE, "gui.touhou_little_maid.button.maid_riding_set"));

        // TLM download button.
        m_142416_(new MaidDownloadButton(f_97735_ + 20, f_97736_ + 230, BUTTON, maid));
    }

    private enum Mode { HOME, PICKUP, RIDE }

    private StateSwitchingButton modeSwitch(
            int x, int y, int iconX, EntityMaid maid, Mode mode, String tooltipKey) {
        // The starting state is read from the maid once, when the widgets are built.
        boolean initial = switch (mode) {
            case HOME -> maid.isHomeModeEnable();
            case PICKUP -> maid.isPickup();
            case RIDE -> maid.isRideable();
        };
        StateSwitchingButton btn = new StateSwitchingButton(x, y, 20, 20, initial) {
            @Override
            public void m_5716_(double mouseX, double mouseY) {
                // The visual state flips at once, without waiting for the server.
                f_94609_ = !f_94609_;
                m_257544_(modeTooltip(tooltipKey, f_94609_));
                // Only the toggled flag comes from the button; the other two flags and the
                // schedule are read from the maid, so the message resends their current values.
                boolean home = mode == Mode.HOME ? f_94609_ : maid.isHomeModeEnable();
                boolean pick = mode == Mode.PICKUP ? f_94609_ : maid.isPickup();
                boolean ride = mode == Mode.RIDE ? f_94609_ : maid.isRideable();
                NetworkHandler.CHANNEL.sendToServer(new MaidConfigMessage(
                        maid.m_19879_(), home, pick, ride, maid.getSchedule()));
            }
        };
        btn.m_94624_(iconX, 0, 21, 21, BUTTON);
        btn.m_257544_(modeTooltip(tooltipKey, initial));
        return btn;
    }

    private static Tooltip modeTooltip(String key, boolean on) {
        // Looks up key.true or key.false for the state line and key.desc for the description
        // beneath it.
        return Tooltip.m_257550_(
                Component.m_237115_(key + "." + on)
                        .m_130946_("\n").m_7220_(Component.m_237115_(key + ".desc")));
    }

    /** TLM's schedule button: one icon variant per schedule, cycled on click. */
    static class SophScheduleButton extends Button {
        private final EntityMaid maid;
        /**
         * A copy taken from the maid when the button is built; presses advance this copy and send
         * it, and it is not re-read from the maid afterwards.
         */
        private MaidSchedule mode;

        SophScheduleButton(int x, int y, EntityMaid maid) {
            super(Button.m_253074_(Component.m_237119_(), b -> { }).m_252987_(x, y, 61, 13));
            this.maid = maid;
            this.mode = maid.getSchedule();
            m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.maid_sophisticated.schedule.desc")));
        }

        @Override
        public void m_5691_() {
            MaidSchedule[] values = MaidSchedule.values();
            // Wraps past the last schedule back to the first; for example, with three schedules,
            // ordinal 2 moves to 0.
            mode = values[(mode.ordinal() + 1) % values.length];
            NetworkHandler.CHANNEL.sendToServer(new MaidConfigMessage(
                    maid.m_19879_(), maid.isHomeModeEnable(), maid.isPickup(), maid.isRideable(), mode));
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Each schedule's strip lies 14 pixels below the previous one, so ordinal 2 reads from
            // v = 43 + 28 = 71.
            graphics.m_280163_(BUTTON, m_252754_(), m_252907_(), 82, 43 + 14 * mode.ordinal(), f_93618_, f_93619_, 256, 256);
        }
    }

    // -------------------- Custom tab widgets --------------------

    /** Tab button drawn with an icon from TLM's side texture. */
    static class VanillaTabButton extends Button {
        private final int u;

        VanillaTabButton(int x, int y, int u, String key, OnPress onPress) {
            super(Button.m_253074_(Component.m_237119_(), onPress)
                    .m_252987_(x, y, 24, 26)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_little_maid.button." + key))));
            this.u = u;
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Icon drawn at a (+4, +6) offset inside the tab.
            graphics.m_280163_(SIDE, m_252754_() + 4, m_252907_() + 6, u, 47, 16, 16, 256, 256);
        }
    }

    // -------------------- Drawing --------------------

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        guiGraphics.m_280218_(MAIN, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        LivingEntity maid = f_97732_.getMaid();
        if (maid != null) {
            // pushBuffers reports whether it set buffers up; popBuffers runs only then, and the
            // finally block makes it run even if drawing the entity throws.
            boolean forcedBuffer = SophBackpackRender.pushBuffers(guiGraphics.m_280091_());
            try {
                // The last two arguments are the cursor's offset from a point 40 right and 50 down
                // from the panel corner, so the model turns toward the mouse.
                InventoryScreen.m_274545_(guiGraphics, f_97735_ + 40, f_97736_ + 100, 40,
                    f_97735_ + 40 - mouseX, f_97736_ + 50 - mouseY, maid);
            } finally {
                if (forcedBuffer) SophBackpackRender.popBuffers();
            }
        }
        if (maid instanceof EntityMaid tlmMaid) {
            drawLeftColumnInfo(guiGraphics, tlmMaid);
        }
        // Slot frames are drawn before the locked-row tint, so the tint covers the frames of rows
        // without content.
        drawSlotSquares(guiGraphics);
        // Grey out the 5 visible rows beyond content (all of them without a backpack).
        boolean hasBackpack = f_97732_.hasAnyBackpack();
        if (!hasBackpack) {
            for (int r = 0; r < MaidSophTabContainer.ROWS; r++) fillLocked(guiGraphics, r);
        } else {
            // Rows of content are ceil(size / COLS) minus the scroll row, clamped to 0..ROWS; for
            // example, with 8 columns and 23 items there are 3 rows, and at scroll row 1 only 2
            // rows are live while the rest are tinted.
            int visibleRows = Math.min(MaidSophTabContainer.ROWS, Math.max(0,
                (f_97732_.currentContentSize() + MaidSophTabContainer.COLS - 1) / MaidSophTabContainer.COLS
                    - f_97732_.scrollRow()));
            for (int r = visibleRows; r < MaidSophTabContainer.ROWS; r++) fillLocked(guiGraphics, r);
        }
        // Highlight the selected main-backpack slot.
        int sel = f_97732_.selectedSlot();
        // The highlight needs a selected index inside the slot range and a non-empty backpack in
        // that selection.
        if (sel >= 0 && sel < MaidBackpackData.SLOTS && !f_97732_.currentBackpack().m_41619_()) {
            // For slot 2, hx is left + 143 + 36 - 1, one pixel left of the slot; the four 1-pixel
            // fills then draw an 18-by-18 outline.
            int hx = f_97735_ + BP_X + sel * 18 - 1;
            int hy = f_97736_ + BP_Y - 1;
            guiGraphics.m_280509_(hx, hy, hx + 18, hy + 1, 0xFFF0E6A1);
            guiGraphics.m_280509_(hx, hy + 17, hx + 18, hy + 18, 0xFFF0E6A1);
            guiGraphics.m_280509_(hx, hy, hx + 1, hy + 18, 0xFFF0E6A1);
            guiGraphics.m_280509_(hx + 17, hy, hx + 18, hy + 18, 0xFFF0E6A1);
        }
        // The toolbar strip comes last in this pass, so it covers anything drawn earlier in its
        // area.
        drawScrollBar(guiGraphics);
        drawMiniButtonIcons(guiGraphics);
        drawToolbarBar(guiGraphics);
    }

    /** Flat toolbar strip with the current backpack name. */
    private void drawToolbarBar(GuiGraphics guiGraphics) {
        int x = f_97735_ + MaidSophTabContainer.TOOLBAR_X, y = f_97736_ + MaidSophTabContainer.TOOLBAR_Y;
        int w = MaidSophTabContainer.TOOLBAR_W, h = MaidSophTabContainer.TOOLBAR_H;
        guiGraphics.m_280509_(x, y, x + w, y + h, 0xFF373737);
        guiGraphics.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);
        // The strip is still drawn while searching; only the title text is skipped.
        if (searchOpen) return; // the search box takes the place of the title
        String text;
        int color = 0xFF3F3F3F;
        // An empty selection shows a translated placeholder in a lighter grey instead of an item
        // name.
        if (f_97732_.currentBackpack().m_41619_()) {
            text = Component.m_237115_("gui.maid_sophisticated.toolbar.empty").getString();
            color = 0xFF6B6B6B;
        } else {
            text = f_97732_.currentBackpack().m_41786_().getString();
        }
        // The text goes through m_92834_ with a width of 86, the same width as the search box that
        // replaces it.
        guiGraphics.m_280056_(f_96547_, f_96547_.m_92834_(text, 86), x + 4, y + 5, color, false);
    }

    /** Icons for the prev / next / open-native mini buttons. */
    private void drawMiniButtonIcons(GuiGraphics guiGraphics) {
        // This y matches the row where the prev, next and open buttons were placed, since those
        // buttons draw only a hover overlay.
        int y = f_97736_ + 35;
        // Prev / next backpack slot as centered text arrows.
        guiGraphics.m_280137_(f_96547_, "<", f_97735_ + 197 + 8, y + 4, 0xFFE0E0E0);
        // x + 8 is the middle of each 16-pixel button.
        guiGraphics.m_280137_(f_96547_, ">", f_97735_ + 215 + 8, y + 4, 0xFFE0E0E0);
        // "Open native": the buckle item icon at full 1:1 scale.
        guiGraphics.m_280163_(BUCKLE, f_97735_ + 233, y, 0, 0, 16, 16, 16, 16);
    }

    private void drawSlotSquares(GuiGraphics guiGraphics) {
        int cell = 18;
        // Backpack-slot frames are drawn only when backpackData() is non-null; content frames are
        // drawn either way.
        if (f_97732_.backpackData() != null) {
            for (int i = 0; i < MaidBackpackData.SLOTS; i++) {
                drawSlotSquare(guiGraphics, f_97735_ + BP_X + i * cell, f_97736_ + BP_Y);
            }
        }
        // Content slots start at menu index 39; frame only the active ones.
        int base = MaidSophTabContainer.CONTENT_BASE;
        // The loop stops at VISIBLE or at the end of the slot list, whichever comes first, so a
        // shorter slot list is not overrun.
        for (int k = 0; k < MaidSophTabContainer.VISIBLE
                && base + k < f_97732_.f_38839_.size(); k++) {
            Slot slot = f_97732_.f_38839_.get(base + k);
            // Frames use each slot's own position, so the grid layout comes from the container.
            if (slot.m_6659_()) drawSlotSquare(guiGraphics, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        }
    }

    /** Slot frame: mid-gray fill, white bottom/right edges, dark top/left edges. */
    private void drawSlotSquare(GuiGraphics g, int x, int y) {
        int dim = 0xFF8B8B8B, light = 0xFFFFFFFF, base = 0xFF373737;
        // Frame hangs 1px outside the 16px item cell.
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, dim);
        // The four edge fills do not overlap each other, which leaves the top-right and
        // bottom-left corner pixels in the mid-grey of the first fill.
        g.m_280509_(x + 16, y, x + 17, y + 17, light);
        g.m_280509_(x, y + 16, x + 17, y + 17, light);
        // Dark top and left edges.
        g.m_280509_(x - 1, y - 1, x + 16, y, base);
        g.m_280509_(x - 1, y - 1, x, y + 16, base);
    }

    /**
     * Stat bars with half-scale numbers: health, armor, level and favorability.
     */
    private void drawLeftColumnInfo(GuiGraphics g, EntityMaid maid) {
        // HP bar + value.
        bar(g, 113, 0, 18, maid.m_21223_() / Math.max(1.0F, maid.m_21233_()));
        // The divisor is at least 1, so a maximum health of zero cannot divide by zero; with 10 of
        // 20 health the fill is (int)(43 × 0.5) = 21 pixels.
        number(g, maid.m_21223_(), 63, 114);
        // Armor (full bar at 20).
        double armor = Math.min(maid.m_21133_(Attributes.f_22284_) / 20.0, 1.0);
        bar(g, 124, 9, 23, armor);
        number(g, maid.m_21230_(), 63, 125);
        // Level (xp bar within level; number = total/120).
        int exp = maid.getExperience();
        // With 250 experience the number is 250 / 120 = 2, and the bar fills 10 / 120 of its
        // width, (int)(43 × 0.083) = 3 pixels.
        bar(g, 135, 18, 28, (exp % 120) / 120.0);
        number(g, exp / 120, 63, 136);
        // Favorability level.
        bar(g, 146, 27, 33, maid.getFavorabilityManager().getLevelPercent());
        number(g, maid.getFavorabilityManager().getLevel(), 63, 147);
        // Frame below the bars.
        g.m_280218_(SIDE, f_97735_ + 6, f_97736_ + 178, 0, 47, 67, 25);
    }

    /** Stat bar: icon, background and a fill up to 43px wide. */
    private void bar(GuiGraphics g, int y, int u, int v, double progress) {
        // y is the bar's row; u picks the icon column in the texture's first row and v the fill
        // row, so callers choose both per stat.
        g.m_280218_(SIDE, f_97735_ + 53, f_97736_ + y, u, 0, 9, 9);      // icon
        g.m_280218_(SIDE, f_97735_ + 5, f_97736_ + y, 0, 9, 47, 9);      // background
        // Progress is clamped to 0..1 first, so values out of range give an empty or full bar
        // instead of a negative or oversized width.
        int w = (int) (43.0 * Mth.m_14008_(progress, 0.0, 1.0));
        // A zero width is skipped instead of being drawn.
        if (w > 0) g.m_280218_(SIDE, f_97735_ + 7, f_97736_ + y + 2, 2, v, w, 5); // fill
    }

    /** Draws a value at half scale in dark gray. */
    private void number(GuiGraphics g, double value, int x, int y) {
        // The cast to long truncates, so 19.7 health is shown as 19.
        String text = formatScale((long) value);
        g.m_280168_().m_85836_();
        // Coordinates are doubled because the pose is scaled by one half, so the text lands at (x,
        // y + 2) on screen.
        g.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
        g.m_280056_(f_96547_, text, x * 2, y * 2 + 4, ChatFormatting.DARK_GRAY.m_126665_(), false);
        // Restores the pose pushed above, so later drawing is not scaled.
        g.m_280168_().m_85849_();
    }

    /** Abbreviates large values with K/M/G suffixes (one decimal below 10 units). */
    private static String formatScale(long v) {
        // Below ten units one truncated decimal is kept: 1234 gives 1.2K, 15000 gives 15K and
        // 2500000 gives 2.5M.
        if (v >= 1_000_000_000L) {
            long unit = v / 1_000_000_000L;
            return unit < 10 ? unit + "." + (v % 1_000_000_000L) / 100_000_000L + "G" : unit + "G";
        } else if (v >= 1_000_000L) {
            long unit = v / 1_000_000L;
            return unit < 10 ? unit + "." + (v % 1_000_000L) / 100_000L + "M" : unit + "M";
        } else if (v >= 1_000L) {
            long unit = v / 1_000L;
            return unit < 10 ? unit + "." + (v % 1_000L) / 100L + "K" : unit + "K";
        }
        // Values under 1000 go through SCALE_FORMAT, so 5 becomes 05 and 120 stays 120.
        return SCALE_FORMAT.format(v);
    }

    private void drawCurrentTaskText(GuiGraphics graphics, EntityMaid maid) {
        IMaidTask task = maid.getTask();
        // A maid with no task draws neither icon nor name.
        if (task == null) return;
        // Task icon (16x16) + first line of task name.
        graphics.m_280480_(task.getIcon(), f_97735_ + 6, f_97736_ + 161);
        // The name is wrapped to 42 pixels and only the first wrapped line is drawn, so a longer
        // name is cut at its first break.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(task.getName(), 42);
        if (!lines.isEmpty()) {
            graphics.m_280649_(f_96547_, lines.get(0), f_97735_ + 28, f_97736_ + 165, 0x333333, false);
        }
    }

    /** Dims an entire row: flat lock tint + one centered lock sprite. */
    private void fillLocked(GuiGraphics g, int row) {
        // The row top moves up one pixel to cover the slot frame, which hangs one pixel outside
        // the item cell; 18 pixels is one slot row.
        int y0 = f_97736_ + MaidSophTabContainer.ROW_Y[row] - 1;
        int y1 = y0 + 18;
        g.m_280509_(f_97735_ + GRID_X - 1, y0, f_97735_ + GRID_RIGHT, y1, 0xAA222222);
        // One lock sprite per row at a fixed x near the grid's middle, drawn over the tint.
        g.m_280218_(BACKPACK, f_97735_ + 159 - 5, y0 + 4, 165, 0, 11, 11);
    }

    /** Flat scrollbar; position/size come from geometry (not a sprite). Dragging via mouse. */
    private void drawScrollBar(GuiGraphics g) {
        int x = f_97735_ + SCROLL_X, y = f_97736_ + SCROLL_Y;
        // Dark border, slightly lighter track.
        g.m_280509_(x, y, x + SCROLL_W, y + SCROLL_H, 0xFF17181C);
        g.m_280509_(x + 1, y + 1, x + SCROLL_W - 1, y + SCROLL_H - 1, 0xFF3A3D44);
        int max = f_97732_.maxScrollRow();
        // Knob shrinks with the number of scrollable rows beyond the 5 visible ones.
        int knobH = max <= 0 ? SCROLL_H - 2 : Math.max(10, 435 / (MaidSophTabContainer.ROWS + max));
        int travel = SCROLL_H - 2 - knobH;
        // The knob moves over the leftover travel in proportion to scrollRow / max; with a travel
        // of 44, row 2 of 5 puts it 88 / 5 = 17 pixels down by integer division.
        int knobY = y + 1 + (max <= 0 ? 0 : travel * f_97732_.scrollRow() / max);
        g.m_280509_(x + 1, knobY, x + SCROLL_W - 1, knobY + knobH, 0xFFC6C6C6);
    }

    // -------------------- Input --------------------

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scrollbar is checked first, so a left press there never reaches slots or widgets; it
        // jumps to the pressed position and starts a drag.
        if (button == 0 && isOverScroll(mouseX, mouseY)) {
            draggingScroll = true;
            applyScrollFromMouse(mouseY);
            return true;
        }
        // Click-away clears the filter focus.
        if (isSearchFocused() && !searchBox.m_5953_(mouseX, mouseY)) m_7522_(null);
        // Backpack slot click with an empty cursor: select that slot (shift still takes the item via vanilla).
        Slot hovered = getSlotUnderMouse();
        // The press selects instead of picking up only when m_96638_ is false, nothing is carried
        // and the slot holds an item; any other case falls through to super.
        if (button == 0 && !m_96638_() && f_97732_.m_142621_().m_41619_()
                && hovered instanceof MaidSophTabContainer.MaidBackpackSlot bp && bp.m_6657_()) {
            f_97732_.clientSelect(bp.getSlotIndex());
            return true;
        }
        boolean wasOpen = searchOpen;
        // The result from super is kept so that the refocusing below does not change what is
        // returned.
        boolean handled = super.m_6375_(mouseX, mouseY, button);
        // The pressed button takes the focus after its press, so the box this click opened gets it back.
        if (searchOpen && !wasOpen) m_7522_(searchBox);
        return handled;
    }

    /** While the filter is focused, keystrokes go to it (Escape closes it). */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (isSearchFocused()) {
            if (keyCode == 256) { toggleSearch(); return true; }
            // The box's own result is ignored and true is returned for every key, so while typing,
            // no key reaches super or this screen's other bindings.
            searchBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // A release ends the drag only for the left button, matching how the drag was started.
        if (button == 0) draggingScroll = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags from other buttons, or with no scrollbar press before them, go to super.
        if (draggingScroll && button == 0) {
            applyScrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The wheel scrolls only over the grid or the scrollbar; everywhere else it goes to super.
        if (delta != 0 && (isOverContent(mouseX, mouseY) || isOverScroll(mouseX, mouseY))) {
            // Wheel up = row-1, wheel down = row+1.
            f_97732_.clientScroll(f_97732_.scrollRow() + (delta < 0 ? 1 : -1));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /** Maps the cursor position on the track to a scroll row. */
    private void applyScrollFromMouse(double mouseY) {
        int max = f_97732_.maxScrollRow();
        // When max is zero or less there is nothing to scroll, so no request is made.
        if (max <= 0) return;
        // rel is the cursor's fraction of the track and is not clamped here; the clamp below keeps
        // the row in 0..max even when a drag leaves the bar. With max 4, a cursor 44.5 pixels down
        // gives rel 0.5 and row 2.
        double rel = (mouseY - (f_97736_ + SCROLL_Y)) / SCROLL_H;
        f_97732_.clientScroll(Mth.m_14045_((int) Math.round(rel * max), 0, max));
    }

    private boolean isOverScroll(double mouseX, double mouseY) {
        int x = f_97735_ + SCROLL_X, y = f_97736_ + SCROLL_Y;
        // The right and bottom edges are exclusive, so the hit area is exactly SCROLL_W by
        // SCROLL_H pixels.
        return mouseX >= x && mouseX < x + SCROLL_W && mouseY >= y && mouseY < y + SCROLL_H;
    }

    private boolean isOverContent(double mouseX, double mouseY) {
        // Uses the same half-open test as isOverScroll, over the grid rectangle.
        return mouseX >= f_97735_ + GRID_X && mouseX < f_97735_ + GRID_RIGHT
            && mouseY >= f_97736_ + GRID_Y && mouseY < f_97736_ + GRID_BOTTOM;
    }
}
