// Stand-in for Touhou Little Maid (not served here): TLM's network channel and its messages.
package com.github.tartaricacid.touhoulittlemaid.network;

import com.github.tartaricacid.touhoulittlemaid.network.message.MaidConfigMessage;
import com.github.tartaricacid.touhoulittlemaid.network.message.ToggleTabMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String VERSION = "1.0.0";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("touhou_little_maid", "network"), () -> VERSION, VERSION::equals, VERSION::equals);

    private NetworkHandler() {
    }

    /**
     * This stub registers only two messages, ids 0 and 1, while TLM's own channel registers many
     * more.
     */
    public static void init() {
        CHANNEL.registerMessage(0, ToggleTabMessage.class, ToggleTabMessage::encode, ToggleTabMessage::decode, ToggleTabMessage::handle);
        CHANNEL.registerMessage(1, MaidConfigMessage.class, MaidConfigMessage::encode, MaidConfigMessage::decode, MaidConfigMessage::handle);
    }
}
