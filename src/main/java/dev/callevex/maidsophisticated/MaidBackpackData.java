/*
 * Keeps up to three Sophisticated Backpack stacks on a maid entity as an item handler, together
 * with a display flag and a chosen main slot, and mirrors all of it into the entity's persistent
 * data. Changes go through onContentsChanged or the setters. These save to the entity and, only on
 * the server side, push a sync packet. The client applies those packets through loadRemote. The
 * applyingRemote flag is raised around bulk slot writes from NBT, packets or clearing, so those
 * writes neither save nor sync again.
 */
package dev.callevex.maidsophisticated;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 女仆内置的多槽 Sophisticated Backpack 数据（最多 {@value #SLOTS} 个），作为女仆实体的 Capability 存在。
 *
 * <p>除物品外还持有：显示类型标志 {@link #showSophisticated}（
 * {@code true} 画显示绑定的 SB，{@code false} 画 TLM 原版背包）与主背包槽位 {@link #mainSlot}，
 * 均随 {@link #serializeNBT}/{@link #deserializeNBT} 一起持久化。
 */
public class MaidBackpackData extends ItemStackHandler {

    /** 女仆内置的常规 Sophisticated Backpack 槽数。 */
    public static final int SLOTS = 3;

    /** 实体 persistent-data 中保存背包数据的键。 */
    public static final String SAVE_TAG = "maid_sb_backpacks";

    /**
     * Extra keys written into the same compound as the parent's item list, so one tag round-trips
     * the items, the display flag and the main slot.
     */
    private static final String TAG_SHOW_SOPHISTICATED = "show_sophisticated";
    private static final String TAG_MAIN_SLOT = "main_slot";

    /**
     * Entity whose level decides server versus client, and whose persistent data holds the saved
     * tag.
     */
    private final LivingEntity owner;
    /** 应用远程/磁盘数据期间置 true，抑制 onContentsChanged 触发的回写与同步，避免递归。 */
    private boolean applyingRemote = false;

    /** 背包面板显示类型：true=显示绑定的 SB，false=显示 TLM 原版背包。*/
    private boolean showSophisticated = false;
    /** 用户选定的主背包槽位索引（0~{@value #SLOTS}-1）；-1=未设置 → 默认取第一个有东西的槽。*/
    private int mainSlot = -1;
    /** 空状态是否已同步（不持久化）。*/
    private transient boolean emptyStateSynced = false;

    public MaidBackpackData(LivingEntity owner) {
        super(SLOTS);
        this.owner = owner;
    }

    /** 取得女仆身上的背包数据；非 LivingEntity 或尚未挂载 cap 则返回 empty。 */
    public static Optional<MaidBackpackData> of(Entity entity) {
        if (entity instanceof LivingEntity le) {
            // A missing capability gives null from orElse, which ofNullable turns into an empty
            // Optional.
            return Optional.ofNullable(le.getCapability(MaidCaps.MAID_BACKPACK).orElse(null));
        }
        return Optional.empty();
    }

    /** 物品是否为 Sophisticated Backpacks 的普通背包。 */
    public static boolean isSophisticatedBackpack(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Accepts only items registered under the SB namespace whose path ends in backpack; an
        // item with no registry key is rejected.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null
                && id.m_135827_().equals(MaidSophisticated.SB_MOD_ID)
                && id.m_135815_().endsWith("backpack");
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
        // Inserts through the handler API accept backpacks only.
        return isSophisticatedBackpack(stack);
    }

    /** 所有槽位是否全为空。 */
    public static boolean isEmptyHandler(ItemStackHandler h) {
        for (int i = 0; i < h.getSlots(); i++) {
            if (!h.getStackInSlot(i).m_41619_()) return false;
        }
        return true;
    }

    /** 各槽位 ItemStack 的拷贝列表。*/
    public List<ItemStack> copyStacks() {
        List<ItemStack> list = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            list.add(getStackInSlot(i).m_41777_());
        }
        return list;
    }

    /** 第一个空槽索引，若全满返回 -1。*/
    public int firstEmptySlot() {
        for (int i = 0; i < SLOTS; i++) {
            if (getStackInSlot(i).m_41619_()) return i;
        }
        return -1;
    }

    /** 取当前主背包槽位：优先用户设置的 {@link #mainSlot}，否则取第一个非空槽；全空返回 -1。*/
    public int getMainSlot() {
        // A stored preference wins only while its slot holds something. For example, mainSlot 1
        // with slot 1 empty and slot 2 filled falls through to the loop and returns 2, while the
        // stored value stays 1.
        if (mainSlot >= 0 && mainSlot < SLOTS && !getStackInSlot(mainSlot).m_41619_()) {
            return mainSlot;
        }
        for (int i = 0; i < SLOTS; i++) {
            if (!getStackInSlot(i).m_41619_()) return i;
        }
        return -1;
    }

    /** 用户显式设置的主背包槽位（-1 表示未设，此时有效值由 {@link #getMainSlot()} 推断）。*/
    public int rawMainSlot() {
        return mainSlot;
    }

    /** 设置主背包槽位：改值后落盘并同步，未改动则直接返回；空槽也允许作为用户偏好。*/
    public void setMainSlot(int slot) {
        // Values outside -1..2 are ignored without error, and -1 clears the preference so
        // getMainSlot falls back to the first filled slot.
        if (slot < -1 || slot >= SLOTS || mainSlot == slot) return;
        this.mainSlot = slot;
        saveToEntity();
        // Only the server side pushes the new state to clients.
        if (owner != null && !owner.m_9236_().f_46443_) {
            ModNetwork.syncMaidBackpack(owner, this);
        }
    }

    /** 取主背包。空槽返回空 ItemStack。*/
    public ItemStack topBackpack() {
        int idx = getMainSlot();
        return idx >= 0 ? getStackInSlot(idx) : ItemStack.f_41583_;
    }

    /** 取出主背包（一件，从 {@link #getMainSlot()}）。空槽返回空 ItemStack。*/
    public ItemStack popTopBackpack() {
        int idx = getMainSlot();
        // Takes one item only, and extractItem fires onContentsChanged, which saves and syncs.
        if (idx >= 0) return extractItem(idx, 1, false);
        // 兜底：按槽位从高到低取一个非空的。
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (!getStackInSlot(i).m_41619_()) return extractItem(i, 1, false);
        }
        return ItemStack.f_41583_;
    }

    /** 背包面板当前显示类型：true=SB，false=TLM。*/
    public boolean isShowSophisticated() {
        return showSophisticated;
    }

    /** 设置显示类型：改值后立刻落盘并同步。*/
    public void setShowSophisticated(boolean value) {
        if (this.showSophisticated == value) return;
        this.showSophisticated = value;
        saveToEntity();
        if (owner != null && !owner.m_9236_().f_46443_) {
            ModNetwork.syncMaidBackpack(owner, this);
        }
    }

    /** 翻转显示类型。*/
    public void toggleShowSophisticated() {
        setShowSophisticated(!showSophisticated);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // Written into the parent's tag so that serializeNBT and deserializeNBT stay symmetric.
        tag.m_128379_(TAG_SHOW_SOPHISTICATED, showSophisticated);
        tag.m_128405_(TAG_MAIN_SLOT, mainSlot);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        applyingRemote = true;
        // The flag is raised only for the parent's load, so any change callback during it returns
        // early.
        super.deserializeNBT(nbt);
        applyingRemote = false;
        // 读显示/槽位字段（super 不会碰这两个 key，各自读自己的）。
        this.showSophisticated = nbt.m_128471_(TAG_SHOW_SOPHISTICATED);
        // A missing key means no preference, so this uses -1 rather than getInt's default of 0,
        // which would pin slot 0.
        this.mainSlot = nbt.m_128441_(TAG_MAIN_SLOT) ? nbt.m_128451_(TAG_MAIN_SLOT) : -1;
    }

    /** 设置「空状态已同步」标志。*/
    public void markEmptyStateSynced(boolean nowEmpty) {
        // Not written by serializeNBT, so it starts as false again after a reload; clearAndDetach
        // also resets it.
        this.emptyStateSynced = nowEmpty;
    }

    /** 当前 {@code emptyStateSynced} 状态。*/
    public boolean isEmptyStateSynced() {
        return emptyStateSynced;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Skips saving and syncing while a bulk load is in progress; any other slot change saves
        // at once.
        if (applyingRemote) return;
        saveToEntity();
        // 仅服务端推送同步（远程入槽会忽略，见 loadRemote）。
        if (owner != null && !owner.m_9236_().f_46443_) {
            ModNetwork.syncMaidBackpack(owner, this);
        }
    }

    /**
     * 应用客户端收到的服务端权威状态（仅更新本地背包格显示，不回写磁盘、不触发同步）。
     *
     * @param stacks         长度 {@value #SLOTS} 的 SB 三槽（不足则补空）
     * @param showSophisticated 背包面板显示类型快照
     * @param mainSlot       主背包槽位（夹到 -1~{@value #SLOTS}-1）
     */
    public void loadRemote(List<ItemStack> stacks, boolean showSophisticated, int mainSlot) {
        applyingRemote = true;
        for (int i = 0; i < SLOTS; i++) {
            // A short list is padded with empty stacks and entries past the third are ignored; the
            // given stacks are set directly, with no copy made here.
            setStackInSlot(i, i < stacks.size() ? stacks.get(i) : ItemStack.f_41583_);
        }
        applyingRemote = false;
        this.showSophisticated = showSophisticated;
        // Clamps into -1..2: for example, 5 becomes 2 and -7 becomes -1. Nothing is saved or
        // synced from here.
        this.mainSlot = Math.max(-1, Math.min(mainSlot, SLOTS - 1));
    }

    /** 从给定 NBT 还原。*/
    public void loadFromEntity(CompoundTag entityData) {
        deserializeNBT(entityData);
    }

    /** 把当前数据写回实体 persistent-data（仅服务端）。*/
    public void saveToEntity() {
        // The client side returns early, so only the server copy of persistent data is written.
        if (owner == null || owner.m_9236_() == null || owner.m_9236_().f_46443_) return;
        owner.getPersistentData().m_128365_(SAVE_TAG, serializeNBT());
    }

    /** 从实体 persistent-data 还原（如有）。*/
    public void readFromEntity() {
        CompoundTag data = owner.getPersistentData();
        // With no saved tag, the handler keeps its current contents.
        if (data.m_128441_(SAVE_TAG)) {
            loadFromEntity(data.m_128469_(SAVE_TAG));
        }
    }

    /**
     * 清空全部槽位并从实体数据中移除本 cap 的持久化记录。
     */
    public void clearAndDetach() {
        // Slots are emptied under the flag so no save or sync fires; afterwards the saved tag is
        // removed instead of being rewritten.
        applyingRemote = true;
        for (int i = 0; i < SLOTS; i++) {
            setStackInSlot(i, ItemStack.f_41583_);
        }
        applyingRemote = false;
        this.showSophisticated = false;
        this.mainSlot = -1;
        this.emptyStateSynced = false;
        if (owner != null) {
            owner.getPersistentData().m_128473_(SAVE_TAG);
        }
    }
}
