// Stand-in for Minecraft (not served here): which advancement is being parsed.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public record DeserializationContext(ResourceLocation advancementId) {
}
