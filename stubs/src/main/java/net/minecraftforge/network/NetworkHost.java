// Stand-in for Forge (not served here): the one loopback connection between the host's server and its client.
// The host fills it; the channels, PacketDistributor and NetworkHooks deliver through it.
package net.minecraftforge.network;

import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;

public final class NetworkHost {
    /** Opens the menu and its screen on the client, returning the client's menu. */
    public interface ClientMenuOpener {
        AbstractContainerMenu open(MenuType<?> type, int containerId, Component title, FriendlyByteBuf data);
    }

    /** The server's player of the connected client; null while no client is connected. */
    @Nullable public static ServerPlayer connectedPlayer;
    public static BiPredicate<ServerPlayer, Entity> tracking = (player, entity) -> false;
    @Nullable public static ClientMenuOpener clientMenuOpener;

    private NetworkHost() {
    }

    /** The client clicked a slot of its open menu: the server's menu runs the click, then broadcasts. */
    public static void clickOnServer(int containerId, int slotId, int button, ClickType type) {
        ServerPlayer player = connectedPlayer;
        if (player == null || player.f_36096_.f_38840_ != containerId || !player.f_36096_.m_6875_(player)) return;
        player.f_36096_.clicked(slotId, button, type, player);
        player.f_36096_.m_38946_();
    }

    /** The client closed its menu: the server's player closes the same one. */
    public static void closeOnServer(int containerId) {
        ServerPlayer player = connectedPlayer;
        if (player != null && player.f_36096_.f_38840_ == containerId && player.f_36096_ != player.inventoryMenu) {
            player.closeContainer();
        }
    }
}
