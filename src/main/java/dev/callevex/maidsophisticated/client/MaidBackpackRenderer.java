package dev.callevex.maidsophisticated.client;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.RenderMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidBackpackLook;
import dev.callevex.maidsophisticated.MaidBackpackView;
import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModNetwork;
import dev.callevex.maidsophisticated.TlmCompat;
import dev.callevex.maidsophisticated.backpack.SophMaidBackpack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 客户端渲染时把女仆的背包类型临时切换为对应的 Sophisticated 类型，帧结束时恢复；
 * 客户端世界卸载时清空缓存。
 */
@OnlyIn(Dist.CLIENT)
public final class MaidBackpackRenderer {

    /**
     * Entity ids whose backpack type was swapped this frame; restoreAll puts them back and clears
     * the set.
     */
    private static final Set<Integer> SWAPPED = new HashSet<>();
    /**
     * Time of the last state request per entity id, used for throttling; entries go when the
     * entity leaves or on reset.
     */
    private static final Map<Integer, Long> LAST_REQUEST = new HashMap<>();
    private static boolean loggedDecision;

    // 当前正在渲染的女仆，供 MaidBackpackItemModel 读取
    private static EntityMaid CURRENT_MAID;

    private MaidBackpackRenderer() {
    }

    public static EntityMaid currentMaid() {
        return CURRENT_MAID;
    }

    @SubscribeEvent
    public static void onRenderMaid(RenderMaidEvent event) {
        final EntityMaid maid = asMaid(event.getMaid());
        if (maid == null) {
            return;
        }
        // Set before applyTo so the backpack model drawn during this render can find the maid.
        CURRENT_MAID = maid;
        applyTo(maid);
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        // provide this maid's buffer source to the backpack item renderer while its layers draw
        if (event.getEntity() instanceof EntityMaid maid) {
            CURRENT_MAID = maid;
            applyTo(maid);
            // Pushed here and popped in onRenderLivingPost; pushes and pops must stay paired per
            // maid.
            SophBackpackRender.pushBuffers(event.getMultiBufferSource());
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        if (event.getEntity() instanceof EntityMaid) {
            SophBackpackRender.popBuffers();
            // Cleared only if it still points at this maid, so a pointer set for another maid is
            // kept.
            if (CURRENT_MAID != null && CURRENT_MAID == event.getEntity()) {
                CURRENT_MAID = null;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // swap at frame start, restore at frame end, so every render in the frame sees the same type
        if (event.phase == TickEvent.Phase.START) {
            applyForWholeFrame();
        } else {
            // The end phase undoes every swap, so the swapped type does not carry over between
            // frames.
            restoreAll();
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) {
            reset();
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(
            EntityLeaveLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            return;
        }
        // Keeps the throttle map from growing with departed entities.
        LAST_REQUEST.remove(event.getEntity().m_19879_());
    }

    private static void applyTo(EntityMaid maid) {
        // Runs only in the client level and only while Sophisticated Backpacks is loaded.
        if (!maid.m_9236_().f_46443_ || !MaidSophisticated.sophisticatedBackpacksLoaded()) {
            return;
        }
        if (!maid.getConfigManager().isShowBackpack() || maid.m_20145_()) {
            return;
        }
        // Skips maids already swapped, so MaidBackpackLook.record never stores our own type as the
        // original.
        if (SophMaidBackpack.isSophType(maid.getMaidBackpackType())) {
            return; // already ours
        }
        final ItemStack top = topBackpack(maid);
        if (top.m_41619_()) {
            // nothing known yet: ask the server for this maid's state
            requestState(maid);
            return;
        }
        if (!shouldShowSophisticated(maid)) {
            return; // sophisticated look hidden for this maid
        }
        // The original type is recorded before the swap; restore and restoreAll put it back.
        MaidBackpackLook.record(maid, maid.getMaidBackpackType());
        maid.setMaidBackpackType(SophMaidBackpack.forStack(top));
        // Tracked by id so restoreAll can find the maid again at frame end.
        SWAPPED.add(maid.m_19879_());

        if (!loggedDecision) {
            loggedDecision = true;
            MaidSophisticated.LOGGER.info("Maid backpack appearance -> sophisticated: {} on maid {}",
                    top.m_41720_(), maid.m_19879_());
        }
    }

    /** Frame-long swap of every maid in the client level (see {@link #onRenderTick}). */
    private static void applyForWholeFrame() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !MaidSophisticated.sophisticatedBackpacksLoaded()) {
            return;
        }
        ClientLevel level = mc.f_91073_;
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof EntityMaid maid) {
                applyTo(maid);
            }
        }
    }

    private static boolean shouldShowSophisticated(EntityMaid maid) {
        final MaidBackpackView.Entry view = MaidBackpackView.get(maid.m_19879_());
        // The server mirror wins over local data; with neither, the flag defaults to false.
        final boolean showFlag = view != null
                ? view.showSophisticated()
                : MaidBackpackData.of(maid).map(MaidBackpackData::isShowSophisticated).orElse(false);
        // The hide flag only takes effect while the maid also has its own TLM backpack.
        return !TlmCompat.hasOwnBackpack(maid) || showFlag;
    }

    /** Top backpack of this maid; the server mirror if received, else local data. */
    private static ItemStack topBackpack(EntityMaid maid) {
        final MaidBackpackView.Entry view = MaidBackpackView.get(maid.m_19879_());
        if (view != null) {
            return view.top(); // mirror is authoritative once received
        }
        return MaidBackpackData.of(maid).map(MaidBackpackData::topBackpack).orElse(ItemStack.f_41583_);
    }

    /**
     * The Sophisticated backpack this maid should display in its backpack slot, or empty.
     * Mirrors the conditions that switch the model, so the backpack model knows what to draw.
     */
    public static ItemStack backpackToShow(EntityMaid maid) {
        // Keep these checks in step with applyTo, so the model only draws when the swap conditions
        // hold.
        if (maid == null || !maid.m_9236_().f_46443_
                || !MaidSophisticated.sophisticatedBackpacksLoaded()
                || maid.m_20145_() || !maid.getConfigManager().isShowBackpack()) {
            return ItemStack.f_41583_;
        }
        final ItemStack top = topBackpack(maid);
        if (top.m_41619_() || !shouldShowSophisticated(maid)) {
            return ItemStack.f_41583_;
        }
        return top;
    }

    private static void requestState(EntityMaid maid) {
        if (MaidBackpackView.get(maid.m_19879_()) != null) {
            return; // already have a server answer
        }
        long now = Util.m_137550_();
        Long last = LAST_REQUEST.get(maid.m_19879_());
        // At most one request per maid every 2000 ms: a request at t=0 allows the next one from
        // t=2000.
        if (last != null && now - last < 2000L) {
            return; // throttle: don't spam while the answer is in flight
        }
        LAST_REQUEST.put(maid.m_19879_(), now);
        ModNetwork.sendRequestMaidState(maid.m_19879_());
    }

    private static void restoreAll() {
        // Cleared first so nothing reads a stale maid or buffer after the frame.
        CURRENT_MAID = null;
        SophBackpackRender.clearBuffers();
        if (!SWAPPED.isEmpty()) {
            // Maids no longer found in the level are skipped here; restoreAll below still covers
            // them.
            for (Integer id : SWAPPED.toArray(new Integer[0])) {
                final EntityMaid maid = findMaid(id);
                if (maid != null) {
                    MaidBackpackLook.restore(maid);
                }
            }
            SWAPPED.clear();
        }
        // restore anything still recorded, including maids no longer found in the level
        MaidBackpackLook.restoreAll();
    }

    private static EntityMaid findMaid(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return null;
        }
        return mc.f_91073_.m_6815_(entityId) instanceof EntityMaid maid ? maid : null;
    }

    /** Resolve the underlying maid entity. */
    private static EntityMaid asMaid(IMaid iMaid) {
        if (iMaid == null) {
            return null;
        }
        final var entity = iMaid.asEntity();
        return entity instanceof EntityMaid maid ? maid : null;
    }

    public static void reset() {
        SWAPPED.clear();
        LAST_REQUEST.clear();
        CURRENT_MAID = null;
        // Also restores recorded looks, so no maid keeps the swapped type after the client level
        // unloads.
        MaidBackpackLook.restoreAll();
    }
}
