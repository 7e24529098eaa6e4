// Stand-in for Minecraft (not served here): the client's level, holding copies of the server's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() { return getAllEntities(); }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
}
