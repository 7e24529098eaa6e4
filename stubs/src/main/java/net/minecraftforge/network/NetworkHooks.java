// Stand-in for Forge (not served here): opens a menu on the server and, for the connected client, its menu and screen.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != player.inventoryMenu) player.closeContainer();
        int containerId = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerId, player.getInventory(), player);
        if (menu == null) return;
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        // Forge throws IllegalArgumentException when this extra data is empty or over 32600 bytes;
        // this stub accepts any size.
        extraData.accept(data);
        player.f_36096_ = menu;
        if (player == NetworkHost.connectedPlayer && NetworkHost.clientMenuOpener != null) {
            byte[] bytes = new byte[data.readableBytes()];
            data.unwrap().readBytes(bytes);
            AbstractContainerMenu clientMenu = NetworkHost.clientMenuOpener.open(menu.getType(), containerId,
                    provider.getDisplayName(), new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
            menu.setRemote(clientMenu);
            menu.sendAllDataToRemote();
        }
    }
}
