// Stand-in for Minecraft's ServerAdvancementManager: the advancements the server knows.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /**
     * Knows only listed ids; Minecraft loads advancements from data packs.
     */
    public ServerAdvancementManager(Iterable<String> ids) {
        for (String id : ids) {
            Identifier key = Identifier.parse(id);
            advancements.put(key, new AdvancementHolder(key));
        }
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
