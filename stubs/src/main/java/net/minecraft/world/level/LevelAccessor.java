// Stand-in for Minecraft (not served here): what events hand out as "the level".
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
