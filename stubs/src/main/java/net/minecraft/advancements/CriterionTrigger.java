// Stand-in for Minecraft (not served here): a trigger that parses its criteria.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();

    T createInstance(JsonObject json, DeserializationContext context);
}
