// Stand-in for Touhou Little Maid (not served here): a maid is about to be drawn; cancelling skips her body.
package com.github.tartaricacid.touhoulittlemaid.api.event.client;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderMaidEvent extends Event {
    private final IMaid maid;

    public RenderMaidEvent(IMaid maid) { this.maid = maid; }

    public IMaid getMaid() { return maid; }
}
