/*
 * Defines an advancement criterion with no conditions of its own. Criteria read from JSON keep
 * only the player predicate, and trigger grants progress to the given player's matching instances.
 * INSTANCE is the single trigger object, and ID is both the trigger's key and the criterion name
 * given to each instance.
 */
package dev.callevex.maidsophisticated.advancement;

import com.google.gson.JsonObject;

import dev.callevex.maidsophisticated.MaidSophisticated;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Advancement trigger without conditions; every instance matches when fired for a player.
 */
public class FirstMaidBackpackTrigger extends SimpleCriterionTrigger<FirstMaidBackpackTrigger.Instance> {

    public static final ResourceLocation ID = new ResourceLocation(MaidSophisticated.MOD_ID, "first_maid_backpack");
    public static final FirstMaidBackpackTrigger INSTANCE = new FirstMaidBackpackTrigger();

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate playerPredicate,
            DeserializationContext context) {
        // Any fields in the JSON are ignored; each parsed instance carries the trigger ID and the
        // player predicate.
        return new Instance(ID, playerPredicate);
    }

    public void trigger(ServerPlayer player) {
        // The test passed in accepts every instance, so the player predicate is the only filter.
        this.m_66234_(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionTriggerInstance {

        public Instance(ResourceLocation criterionIn, ContextAwarePredicate playerPredicate) {
            super(criterionIn, playerPredicate);
        }

        @Override
        public JsonObject m_7683_(SerializationContext serializationContext) {
            return new JsonObject();
        }
    }
}
