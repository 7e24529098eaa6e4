// Stand-in for Touhou Little Maid (not served here): asks Yes Steve Model to open its skin screen for a maid.
package com.github.tartaricacid.touhoulittlemaid.compat.ysm.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraftforge.eventbus.api.Event;

public class OpenYsmMaidScreenEvent extends Event {
    private final EntityMaid maid;

    public OpenYsmMaidScreenEvent(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }
}
