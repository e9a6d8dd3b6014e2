// Stand-in for Minecraft's PlayerAdvancements: one player's advancement progress.
package net.minecraft.server;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }

    /**
     * Grants the whole advancement, true only if newly done; Minecraft's award grants one named
     * criterion.
     */
    public boolean award(AdvancementHolder advancement) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean was = p.isDone();
        p.grant();
        return !was;
    }

    /** The ids of the granted advancements, as the world folder keeps them. */
    public JsonArray toJson() {
        JsonArray json = new JsonArray();
        progress.forEach((advancement, p) -> {
            if (p.isDone()) json.add(advancement.id().toString());
        });
        return json;
    }
}
