// Stand-in for Minecraft (not served here): a player on the server side, with its advancements and menu counter.
package net.minecraft.server.level;

import net.minecraft.server.PlayerAdvancements;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override public ServerLevel m_9236_() { return (ServerLevel) super.m_9236_(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }
}
