// Stand-in for Minecraft (not served here): the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0.0);

    private Attributes() {
    }
}
