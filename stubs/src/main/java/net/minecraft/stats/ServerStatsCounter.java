// Stand-in for Minecraft's ServerStatsCounter: a player's lifetime stat values.
package net.minecraft.stats;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public <T> int getValue(StatType<T> type, T value) {
        return getValue(type.get(value));
    }

    public void increment(Stat<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }

    /** The values as the world folder keeps them, each under "type/id". */
    public JsonObject toJson() {
        // The game nests values by stat type under a "stats" object alongside a data version,
        // while this stub writes one flat object.
        JsonObject json = new JsonObject();
        values.forEach((stat, value) -> json.addProperty(key(stat), value));
        return json;
    }

    @SuppressWarnings("unchecked")
    public void read(JsonObject json) {
        for (String key : json.keySet()) {
            StatType<Object> type = (StatType<Object>) Stats.byName(key.substring(0, key.indexOf('/')));
            type.registry().getOptional(Identifier.parse(key.substring(key.indexOf('/') + 1)))
                    .ifPresent(value -> values.put(type.get(value), json.get(key).getAsInt()));
        }
    }

    private static <T> String key(Stat<T> stat) {
        return stat.type().name() + "/" + stat.type().registry().getKey(stat.value());
    }
}
