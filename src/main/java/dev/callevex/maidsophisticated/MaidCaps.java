/*
 * Holds the capability handle used to look up a maid's backpack data; the anonymous token carries
 * the MaidBackpackData type that CapabilityManager resolves.
 */
package dev.callevex.maidsophisticated;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * 持有模组自身的 Capability。
 */
public final class MaidCaps {

    /** 女仆身上的 Sophisticated 多重背包数据。 */
    public static final Capability<MaidBackpackData> MAID_BACKPACK =
            CapabilityManager.get(new CapabilityToken<MaidBackpackData>() {
            });

    private MaidCaps() {
    }
}
