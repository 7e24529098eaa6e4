/*
 * Client-side cache of the backpack state the server last sent for each maid entity id: the slot
 * stacks, the display flag and the raw main slot. update copies the incoming stacks into an
 * immutable Entry, which readers fetch through get. clear and clearAll drop entries together with
 * the once-per-maid logging mark. Both maps are concurrent collections.
 */
package dev.callevex.maidsophisticated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * 客户端缓存「服务端权威的女仆背包状态」（SB 三槽 + 显示类型 + 主背包槽位），按实体 id 索引。
 */
public final class MaidBackpackView {

    /** 服务端权威状态的不可变快照（stacks 已拷贝，调用方只读）。*/
    public static final class Entry {
        /**
         * Owned copy made by update; stacks returned from top are the cached objects themselves.
         */
        private final List<ItemStack> stacks;
        /** 显示类型：true=SB，false=TLM 原版。*/
        private final boolean showSophisticated;
        /** 收到的主背包槽位（原始值）。*/
        private final int mainSlot;

        Entry(List<ItemStack> stacks, boolean showSophisticated, int mainSlot) {
            this.stacks = stacks;
            this.showSophisticated = showSophisticated;
            this.mainSlot = mainSlot;
        }

        /** 显示类型快照。*/
        public boolean showSophisticated() {
            return showSophisticated;
        }

        /** 有效主背包槽位（所指槽位为空时取第一个非空槽，无非空则 -1）。*/
        public int mainSlot() {
            // Same fallback rule as MaidBackpackData.getMainSlot, but bounded by the list size.
            // For example, a stored 0 with slot 0 empty and slot 1 filled gives 1.
            if (mainSlot >= 0 && mainSlot < stacks.size() && !stacks.get(mainSlot).m_41619_()) {
                return mainSlot;
            }
            for (int i = 0; i < stacks.size(); i++) {
                if (!stacks.get(i).m_41619_()) return i;
            }
            return -1;
        }

        /** 主背包（{@link #mainSlot()} 指向的槽位）。*/
        public ItemStack top() {
            int idx = mainSlot();
            return idx >= 0 ? stacks.get(idx) : ItemStack.f_41583_;
        }

        /** 是否存在任意非空槽。*/
        public boolean hasAny() {
            for (ItemStack s : stacks) {
                if (!s.m_41619_()) return true;
            }
            return false;
        }
    }

    private static final Map<Integer, Entry> VIEWS = new ConcurrentHashMap<>();
    /** 每个女仆自上次清理后是否已记录过「首次收到状态」（只记一次 INFO）。*/
    private static final Set<Integer> LOGGED = ConcurrentHashMap.newKeySet();

    private MaidBackpackView() {
    }

    /**
     * 仅当该女仆自上次清理后首次收包时记一条 INFO
     * （id + 显示类型/主背包槽位 + 各槽物品一览）。
     */
    public static void logFirstReception(int entityId, List<ItemStack> stacks,
                                  boolean showSophisticated, int mainSlot) {
        // Set.add returns false for an id already present, so each maid logs once until clear
        // removes its id.
        if (!LOGGED.add(entityId)) return;
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : stacks) {
            if (!s.m_41619_()) {
                if (sb.length() > 0) sb.append(", ");
                // Lists item and count pairs for non-empty slots only; when all slots are empty,
                // it logs backpacks=[].
                sb.append(s.m_41720_()).append(" x").append(s.m_41613_());
            }
        }
        MaidSophisticated.LOGGER.info(
                "Maid backpack state received: id={}, showSophisticated={}, mainSlot={}, backpacks=[{}]",
                entityId, showSophisticated, mainSlot, sb);
    }

    /** 收到服务端同步，覆盖该女仆的缓存（拷贝 stacks）。*/
    public static void update(int entityId, List<ItemStack> stacks,
                              boolean showSophisticated, int mainSlot) {
        // Copies each stack so that later changes to the received list or its stacks do not alter
        // the cached entry.
        List<ItemStack> copy = new ArrayList<>(stacks.size());
        for (ItemStack s : stacks) {
            copy.add(s.m_41777_());
        }
        // Replaces any earlier entry; the raw main slot is stored unclamped and resolved when
        // read.
        VIEWS.put(entityId, new Entry(copy, showSophisticated, mainSlot));
    }

    /** 获取缓存；未同步过则 null。*/
    public static Entry get(int entityId) {
        return VIEWS.get(entityId);
    }

    /** 清理对应条目。*/
    public static void clear(int entityId) {
        VIEWS.remove(entityId);
        LOGGED.remove(entityId);
    }

    /** 清空全部缓存。*/
    public static void clearAll() {
        VIEWS.clear();
        LOGGED.clear();
    }
}
