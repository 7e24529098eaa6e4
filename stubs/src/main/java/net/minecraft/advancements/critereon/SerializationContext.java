// Stand-in for Minecraft (not served here): context for writing criteria back to JSON.
package net.minecraft.advancements.critereon;

public final class SerializationContext {
    public static final SerializationContext INSTANCE = new SerializationContext();

    private SerializationContext() {
    }
}
