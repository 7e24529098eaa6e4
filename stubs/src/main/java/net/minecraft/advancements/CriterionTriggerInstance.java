// Stand-in for Minecraft (not served here): one criterion as its trigger parsed it.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTriggerInstance {
    ResourceLocation getCriterion();

    JsonObject m_7683_(SerializationContext context);
}
