// Stand-in for Minecraft (not served here): a living entity's attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
