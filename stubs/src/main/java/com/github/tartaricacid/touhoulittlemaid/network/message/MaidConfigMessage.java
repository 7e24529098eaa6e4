// Stand-in for Touhou Little Maid (not served here): the owner sets a maid's home mode, pickup, riding and schedule.
package com.github.tartaricacid.touhoulittlemaid.network.message;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class MaidConfigMessage {
    private final int entityId;
    private final boolean home;
    private final boolean pickup;
    private final boolean ride;
    private final MaidSchedule schedule;

    public MaidConfigMessage(int entityId, boolean home, boolean pickup, boolean ride, MaidSchedule schedule) {
        this.entityId = entityId;
        this.home = home;
        this.pickup = pickup;
        this.ride = ride;
        this.schedule = schedule;
    }

    public static void encode(MaidConfigMessage message, FriendlyByteBuf buf) {
        buf.writeInt(message.entityId);
        buf.writeBoolean(message.home);
        buf.writeBoolean(message.pickup);
        buf.writeBoolean(message.ride);
        buf.writeByte(message.schedule.ordinal());
    }

    public static MaidConfigMessage decode(FriendlyByteBuf buf) {
        return new MaidConfigMessage(buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                MaidSchedule.values()[buf.readUnsignedByte()]);
    }

    public static void handle(MaidConfigMessage message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer sender = ctx.getSender();
        if (sender != null) ctx.enqueueWork(() -> {
            if (!(sender.m_9236_().m_6815_(message.entityId) instanceof EntityMaid maid)
                    || !sender.m_20148_().equals(maid.m_21805_())) return;
            maid.setHomeModeEnable(message.home);
            maid.setPickup(message.pickup);
            maid.setRideable(message.ride);
            maid.setSchedule(message.schedule);
        });
        ctx.setPacketHandled(true);
    }
}
