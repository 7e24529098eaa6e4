// Stand-in for Minecraft (not served here): the registered advancement triggers, by id.
package net.minecraft.advancements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class CriteriaTriggers {
    /**
     * Starts empty; Minecraft's class registers the vanilla triggers when loaded.
     */
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new ConcurrentHashMap<>();

    private CriteriaTriggers() {
    }

    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.putIfAbsent(trigger.m_7295_(), trigger) != null) {
            throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        }
        return trigger;
    }

    @Nullable public static CriterionTrigger<?> getCriterion(ResourceLocation id) { return CRITERIA.get(id); }
}
