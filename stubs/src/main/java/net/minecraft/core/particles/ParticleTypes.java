// Stand-in for Minecraft (not served here): the particle kind the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123810_ = () -> "minecraft:happy_villager";

    private ParticleTypes() {
    }
}
