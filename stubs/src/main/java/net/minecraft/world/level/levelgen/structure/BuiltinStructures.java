// Stand-in for Minecraft's BuiltinStructures: the keys of the structures this code looks for.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> BASTION_REMNANT =
            ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("bastion_remnant"));

    private BuiltinStructures() {}
}
