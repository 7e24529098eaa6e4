// Stand-in for Minecraft (not served here): a trigger that awards each matching criterion of the loaded advancements.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override
    public final T createInstance(JsonObject json, DeserializationContext context) {
        // Always ANY here; Minecraft parses the "player" condition from the JSON.
        return m_7214_(json, ContextAwarePredicate.ANY, context);
    }

    @SuppressWarnings("unchecked")
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        // Scans all loaded advancements; Minecraft checks only the listeners registered for this
        // player.
        for (Advancement advancement : AdvancementList.all()) {
            for (Map.Entry<String, CriterionTriggerInstance> c : advancement.criteria().entrySet()) {
                if (!c.getValue().getCriterion().equals(m_7295_())) continue;
                T instance = (T) c.getValue();
                if (instance.getPlayerPredicate().matches(player) && test.test(instance)) {
                    player.getAdvancements().award(advancement, c.getKey());
                }
            }
        }
    }
}
