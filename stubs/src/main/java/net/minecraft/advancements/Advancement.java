// Stand-in for Minecraft (not served here): a loaded advancement and its criteria.
package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, Map<String, CriterionTriggerInstance> criteria) {
}
