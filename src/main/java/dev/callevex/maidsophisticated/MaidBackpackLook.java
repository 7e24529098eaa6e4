/*
 * Remembers, per maid entity id, the backpack type a maid really has while the type on the entity
 * is swapped, and puts it back later. record stores the first type seen plus a weak maid
 * reference. trueType answers from that record. restore and restoreAll write the type back onto
 * living maids and drop their records. Both maps are shared static HashMaps.
 */
package dev.callevex.maidsophisticated;

import com.github.tartaricacid.touhoulittlemaid.api.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录「女仆真正背着的背包类型」，以便背包类型被临时替换后再还原。
 *
 * <ul>
 *   <li>{@link #record} 记下真实背包类型（只记第一次）。</li>
 *   <li>{@link #restore} 还原单只女仆的真背包类型。</li>
 *   <li>{@link #trueType} 供判断“是否有背包”。{@link #restoreAll()} 一次还原全部记录。</li>
 * </ul>
 */
public final class MaidBackpackLook {

    /** 女仆 entityId → 真正的背包类型。 */
    private static final Map<Integer, IMaidBackpack> ORIGINAL = new HashMap<>();
    /** entityId → 对应女仆（弱引用，防泄漏）；restoreAll 时据此把类型还回去。 */
    private static final Map<Integer, WeakReference<EntityMaid>> MAIDS = new HashMap<>();

    private MaidBackpackLook() {
    }

    /**
     * 记录女仆的真背包类型（仅首次；之后只刷新女仆引用）。
     */
    public static void record(EntityMaid maid, IMaidBackpack original) {
        int id = maid.m_19879_();
        // Keeping only the first type matters: a later call would otherwise store an already
        // swapped type as the real one.
        if (ORIGINAL.containsKey(id)) {
            MAIDS.put(id, new WeakReference<>(maid));
            return;
        }
        ORIGINAL.put(id, original);
        MAIDS.put(id, new WeakReference<>(maid));
    }

    /** 取该女仆的真背包类型：有记录时用记录值，未记录则现读。 */
    public static IMaidBackpack trueType(EntityMaid maid) {
        IMaidBackpack recorded = ORIGINAL.get(maid.m_19879_());
        // Without a record, the maid's current type is taken as the real one.
        return recorded != null ? recorded : maid.getMaidBackpackType();
    }

    /**
     * 还原女仆的真背包类型，并移除该女仆的记录。
     */
    public static void restore(EntityMaid maid) {
        IMaidBackpack original = ORIGINAL.remove(maid.m_19879_());
        MAIDS.remove(maid.m_19879_());
        // The record is dropped even for a dead maid, so a later restore does nothing.
        if (original != null && maid.m_6084_()) {
            maid.setMaidBackpackType(original);
        }
    }

    /**
     * 把所有仍存活女仆的背包类型还回去，并清空全部记录。
     */
    public static void restoreAll() {
        if (ORIGINAL.isEmpty()) return;
        // Iterates over a copied key array because entries are removed inside the loop; removing
        // through keySet during iteration would throw ConcurrentModificationException.
        for (Integer id : ORIGINAL.keySet().toArray(new Integer[0])) {
            WeakReference<EntityMaid> ref = MAIDS.get(id);
            EntityMaid maid = ref == null ? null : ref.get();
            IMaidBackpack original = ORIGINAL.get(id);
            if (maid != null && original != null && maid.m_6084_()) {
                maid.setMaidBackpackType(original);
            }
            ORIGINAL.remove(id);
            MAIDS.remove(id);
        }
    }

}
