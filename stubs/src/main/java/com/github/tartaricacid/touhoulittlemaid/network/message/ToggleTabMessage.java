// Stand-in for Touhou Little Maid (not served here): the client asks to switch the maid screen's tab; the server
// opens that page (0 main, 1 task config, 2 maid config) for the owner within 8 blocks.
package com.github.tartaricacid.touhoulittlemaid.network.message;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidConfigContainer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class ToggleTabMessage {
    private final int entityId;
    private final int tabIndex;

    public ToggleTabMessage(int entityId, int tabIndex) {
        this.entityId = entityId;
        this.tabIndex = tabIndex;
    }

    public static void encode(ToggleTabMessage message, FriendlyByteBuf buf) {
        buf.writeInt(message.entityId);
        buf.writeInt(message.tabIndex);
    }

    public static ToggleTabMessage decode(FriendlyByteBuf buf) {
        return new ToggleTabMessage(buf.readInt(), buf.readInt());
    }

    public static void handle(ToggleTabMessage message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer sender = ctx.getSender();
        if (sender != null) ctx.enqueueWork(() -> {
            if (!(sender.m_9236_().m_6815_(message.entityId) instanceof EntityMaid maid) || !maid.m_6084_()
                    || !sender.m_20148_().equals(maid.m_21805_()) || maid.m_20280_(sender) > 64.0) return;
            MenuProvider provider = switch (message.tabIndex) {
                case 0 -> maid.getMaidBackpackType().getGuiProvider(message.entityId);
                case 1 -> page(TouhouLittleMaid.TASK_CONFIG_CONTAINER, "task_config", message.entityId);
                case 2 -> page(TouhouLittleMaid.MAID_CONFIG_CONTAINER, "maid_config", message.entityId);
                default -> null;
            };
            if (provider != null) NetworkHooks.openScreen(sender, provider, buf -> buf.writeInt(message.entityId));
        });
        ctx.setPacketHandled(true);
    }

    private static MenuProvider page(MenuType<MaidConfigContainer> type, String name, int entityId) {
        return new SimpleMenuProvider((id, inv, player) -> new MaidConfigContainer(type, id, inv, entityId),
                Component.m_237115_("gui.touhou_little_maid." + name));
    }
}
