// Stand-in for Touhou Little Maid (not served here): the maid: inventory, backpack type, config, stats, right-click, pickup.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskIdle;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;
import net.minecraftforge.network.NetworkHooks;

public class EntityMaid extends TamableAnimal implements IMaid {
    public static final EntityType<EntityMaid> TYPE = new EntityType<>(EntityMaid::new, 0.6F, 1.5F);
    public static final String DEFAULT_MODEL_ID = "touhou_little_maid:hakurei_reimu";

    private final ItemStackHandler maidInv = new ItemStackHandler(24);
    private IMaidBackpack backpackType = BackpackManager.getEmptyBackpack();
    private final ConfigManager config = new ConfigManager();
    private final FavorabilityManager favorabilityManager = new FavorabilityManager();
    private final GameRecordManager gameRecordManager = new GameRecordManager();
    private boolean pickup = true, homeMode, rideable = true, sitting, struckByLightning;
    private MaidSchedule schedule = MaidSchedule.DAY;
    private int experience, favorability;
    private String modelId = DEFAULT_MODEL_ID;
    private IMaidTask task = TaskIdle.INSTANCE;

    public EntityMaid(EntityType<EntityMaid> type, Level level) {
        super(type, level);
    }

    public EntityMaid(Level level) {
        this(TYPE, level);
    }

    @Override public Mob asEntity() { return this; }

    public ItemStackHandler getMaidInv() { return maidInv; }

    /** The slots she can use: from 0 up to her backpack type's limit. */
    public IItemHandlerModifiable getAvailableInv(boolean handsAndArmor) {
        // The argument is ignored in this stub, which gives only this slot range; TLM's handler
        // also holds the maid's hand slots, ordered by the flag.
        return new RangedWrapper(maidInv, 0, backpackOrEmpty().getAvailableMaxContainerIndex());
    }

    public IMaidBackpack getMaidBackpackType() { return backpackType; }

    public void setMaidBackpackType(IMaidBackpack type) { this.backpackType = type; }

    private IMaidBackpack backpackOrEmpty() { return backpackType == null ? BackpackManager.getEmptyBackpack() : backpackType; }

    private boolean isEmptyBackpack() { return BackpackManager.getEmptyBackpack().getId().equals(backpackOrEmpty().getId()); }

    public ConfigManager getConfigManager() { return config; }

    public boolean isPickup() { return pickup; }

    public void setPickup(boolean pickup) { this.pickup = pickup; }

    public boolean isHomeModeEnable() { return homeMode; }

    public void setHomeModeEnable(boolean homeMode) { this.homeMode = homeMode; }

    public boolean isRideable() { return rideable; }

    public void setRideable(boolean rideable) { this.rideable = rideable; }

    public MaidSchedule getSchedule() { return schedule; }

    public void setSchedule(MaidSchedule schedule) { this.schedule = schedule; }

    public boolean isMaidInSittingPose() { return sitting; }

    public void setInSittingPose(boolean sitting) { this.sitting = sitting; }

    public int getExperience() { return experience; }

    public void setExperience(int experience) { this.experience = experience; }

    public int getFavorability() { return favorability; }

    public void setFavorability(int favorability) { this.favorability = Math.max(0, favorability); }

    public FavorabilityManager getFavorabilityManager() { return favorabilityManager; }

    public GameRecordManager getGameRecordManager() { return gameRecordManager; }

    public String getModelId() { return modelId; }

    public void setModelId(String modelId) { this.modelId = modelId; }

    public boolean isStruckByLightning() { return struckByLightning; }

    public void setStruckByLightning(boolean struck) { this.struckByLightning = struck; }

    public IMaidTask getTask() { return task; }

    public void setTask(IMaidTask task) { this.task = task; }

    public void tryPlayMaidPickupSound() {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /** TLM keeps its photo out of maid inventories. */
    public static boolean canInsertItem(ItemStack stack) {
        return stack.m_41720_() != TouhouLittleMaid.PHOTO;
    }

    private boolean isOwner(Player player) {
        UUID owner = m_21805_();
        return owner != null && owner.equals(player.m_20148_());
    }

    @Override public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (MinecraftForge.EVENT_BUS.post(new InteractMaidEvent(player, this, stack))) return InteractionResult.SUCCESS;
        if (!isOwner(player)) return InteractionResult.PASS;
        if (stack.m_41619_()) {
            if (!m_9236_().f_46443_ && player instanceof ServerPlayer server) {
                NetworkHooks.openScreen(server, backpackOrEmpty().getGuiProvider(m_19879_()), buf -> buf.writeInt(m_19879_()));
            }
            return InteractionResult.SUCCESS;
        }
        IMaidBackpack type = BackpackManager.findBackpack(stack.m_41720_())
                .filter(b -> !BackpackManager.getEmptyBackpack().getId().equals(b.getId())).orElse(null);
        if (type == null) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) {
            takeOffBackpack(player);
            setMaidBackpackType(type);
            type.onPutOn(stack, player, this);
            stack.m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** Takes the worn type off: its stack goes to the player's inventory and is returned. */
    public ItemStack takeOffBackpack(Player player) {
        if (isEmptyBackpack()) return ItemStack.f_41583_;
        IMaidBackpack type = backpackType;
        ItemStack stack = type.getTakeOffItemStack(new ItemStack(type.getItem()), player, this);
        type.onTakeOff(stack, player, this);
        setMaidBackpackType(BackpackManager.getEmptyBackpack());
        ItemStack result = stack.m_41777_();
        if (!stack.m_41619_()) player.getInventory().add(stack);
        return result;
    }

    @Override public void tick() {
        super.tick();
        if (m_9236_().f_46443_ || !pickup || sitting || !config.getPickupType().canPickItem()) return;
        for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82400_(1.0), e -> e instanceof ItemEntity)) {
            ItemEntity item = (ItemEntity) entity;
            if (!item.m_213877_() && !item.m_32063_() && !item.m_32055_().m_41619_()) pickUp(item);
        }
    }

    private void pickUp(ItemEntity item) {
        ItemStack stack = item.m_32055_();
        MaidPickupEvent.ItemResultPre ask = new MaidPickupEvent.ItemResultPre(this, item, true);
        boolean can = MinecraftForge.EVENT_BUS.post(ask) ? ask.canPickup() : canInsertItem(stack)
                && ItemHandlerHelper.insertItemStacked(getAvailableInv(false), stack.m_41777_(), true).m_41613_() < stack.m_41613_();
        if (!can || MinecraftForge.EVENT_BUS.post(new MaidPickupEvent.ItemResultPre(this, item, false))) return;
        if (item.m_213877_()) return;
        stack = item.m_32055_();
        int taken = stack.m_41613_() - ItemHandlerHelper.insertItemStacked(getAvailableInv(false), stack.m_41777_(), false).m_41613_();
        if (taken <= 0) return;
        ItemStack picked = stack.copyWithCount(taken);
        m_7938_(item, taken);
        stack.m_41774_(taken);
        if (stack.m_41619_()) item.m_146870_();
        tryPlayMaidPickupSound();
        MinecraftForge.EVENT_BUS.post(new MaidPickupEvent.ItemResultPost(this, picked));
    }

    @Override public void syncFrom(Entity server) {
        super.syncFrom(server);
        if (!(server instanceof EntityMaid maid)) return;
        for (int i = 0; i < maidInv.getSlots(); i++) maidInv.setStackInSlot(i, maid.maidInv.getStackInSlot(i).m_41777_());
        backpackType = maid.backpackType;
        config.showBackpack = maid.config.showBackpack;
        config.pickupType = maid.config.pickupType;
        pickup = maid.pickup;
        homeMode = maid.homeMode;
        rideable = maid.rideable;
        sitting = maid.sitting;
        struckByLightning = maid.struckByLightning;
        schedule = maid.schedule;
        experience = maid.experience;
        favorability = maid.favorability;
        gameRecordManager.gomokuWins = maid.gameRecordManager.gomokuWins;
        modelId = maid.modelId;
        task = maid.task;
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ResourceLocation id = backpackOrEmpty().getId();
        tag.putString("MaidBackpackType", String.valueOf(id == null ? BackpackManager.getEmptyBackpack().getId() : id));
        tag.m_128365_("MaidInventory", maidInv.serializeNBT());
        tag.m_128379_("ShowBackpack", config.showBackpack);
        tag.putString("PickupType", config.pickupType.name());
        tag.m_128379_("Pickup", pickup);
        tag.m_128379_("HomeMode", homeMode);
        tag.m_128379_("Rideable", rideable);
        tag.m_128379_("Sitting", sitting);
        tag.m_128379_("StruckByLightning", struckByLightning);
        tag.putString("Schedule", schedule.name());
        tag.m_128405_("Experience", experience);
        tag.m_128405_("Favorability", favorability);
        tag.m_128405_("GomokuWins", gameRecordManager.gomokuWins);
        tag.putString("ModelId", modelId);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (!tag.m_128441_("MaidBackpackType")) return;
        backpackType = BackpackManager.findBackpack(new ResourceLocation(tag.getString("MaidBackpackType")))
                .orElse(BackpackManager.getEmptyBackpack());
        maidInv.deserializeNBT(tag.m_128469_("MaidInventory"));
        config.showBackpack = tag.m_128471_("ShowBackpack");
        config.pickupType = PickupType.valueOf(tag.getString("PickupType"));
        pickup = tag.m_128471_("Pickup");
        homeMode = tag.m_128471_("HomeMode");
        rideable = tag.m_128471_("Rideable");
        sitting = tag.m_128471_("Sitting");
        struckByLightning = tag.m_128471_("StruckByLightning");
        schedule = MaidSchedule.valueOf(tag.getString("Schedule"));
        experience = tag.m_128451_("Experience");
        favorability = tag.m_128451_("Favorability");
        gameRecordManager.gomokuWins = tag.m_128451_("GomokuWins");
        modelId = tag.getString("ModelId");
    }

    /** What the maid picks up. */
    public enum PickupType {
        ALL, ITEM, EXP_ORB, NONE;

        public boolean canPickItem() { return this == ALL || this == ITEM; }
    }

    /** The maid's display and pickup settings. */
    public static final class ConfigManager {
        private boolean showBackpack = true;
        private PickupType pickupType = PickupType.ALL;

        public boolean isShowBackpack() { return showBackpack; }

        public void setShowBackpack(boolean show) { this.showBackpack = show; }

        public PickupType getPickupType() { return pickupType; }

        public void setPickupType(PickupType type) { this.pickupType = type; }
    }

    /** Favorability levels 0-3, reached at 64, 192 and 384 points. */
    public final class FavorabilityManager {
        private static final int[] LEVEL_START = {0, 64, 192, 384};

        public int getLevel() {
            int level = 0;
            while (level + 1 < LEVEL_START.length && favorability >= LEVEL_START[level + 1]) level++;
            return level;
        }

        /** Progress through the current level, 0 to 1; the top level is full. */
        public double getLevelPercent() {
            int level = getLevel();
            if (level + 1 >= LEVEL_START.length) return 1.0;
            return (favorability - LEVEL_START[level]) / (double) (LEVEL_START[level + 1] - LEVEL_START[level]);
        }
    }

    /** Game records: gomoku wins. */
    public static final class GameRecordManager {
        private int gomokuWins;

        public int getGomokuWinCount() { return gomokuWins; }

        public void setGomokuWinCount(int wins) { this.gomokuWins = wins; }
    }
}
