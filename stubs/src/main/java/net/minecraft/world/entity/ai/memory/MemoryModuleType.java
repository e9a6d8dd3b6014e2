// Stand-in for Minecraft's MemoryModuleType: a kind of mob memory.
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;

public record MemoryModuleType<T>(String name) {
    public static final MemoryModuleType<UUID> ANGRY_AT = new MemoryModuleType<>("angry_at");
}
