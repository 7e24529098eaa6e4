// Stand-in for Minecraft (not served here): the advancements the host loaded from the mods' data.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public final class AdvancementList {
    /**
     * One static list; Minecraft keeps advancements in an AdvancementList instance.
     */
    private static final List<Advancement> LOADED = new CopyOnWriteArrayList<>();

    private AdvancementList() {
    }

    /** Parses an advancement; a criterion whose trigger is not registered makes it unloadable (null). */
    @Nullable
    public static Advancement load(ResourceLocation id, JsonObject json) {
        Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();
        JsonObject all = json.getAsJsonObject("criteria");
        for (String name : all.keySet()) {
            JsonObject criterion = all.getAsJsonObject(name);
            CriterionTrigger<?> trigger = CriteriaTriggers.getCriterion(new ResourceLocation(criterion.get("trigger").getAsString()));
            // The advancement is unloadable here; Minecraft's criterion parsing throws
            // JsonSyntaxException for an unknown trigger.
            if (trigger == null) return null;
            JsonObject conditions = criterion.has("conditions") ? criterion.getAsJsonObject("conditions") : new JsonObject();
            criteria.put(name, trigger.createInstance(conditions, new DeserializationContext(id)));
        }
        Advancement advancement = new Advancement(id, criteria);
        LOADED.add(advancement);
        return advancement;
    }

    public static List<Advancement> all() { return LOADED; }

    @Nullable public static Advancement get(ResourceLocation id) {
        return LOADED.stream().filter(a -> a.id().equals(id)).findFirst().orElse(null);
    }
}
