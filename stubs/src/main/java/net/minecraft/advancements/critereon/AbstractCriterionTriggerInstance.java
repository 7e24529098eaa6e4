// Stand-in for Minecraft (not served here): a criterion with its trigger id and player condition.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    @Override public ResourceLocation getCriterion() { return criterion; }

    public ContextAwarePredicate getPlayerPredicate() { return player; }

    /**
     * Empty here; Minecraft's version writes the player condition under "player".
     */
    @Override public JsonObject m_7683_(SerializationContext context) { return new JsonObject(); }
}
