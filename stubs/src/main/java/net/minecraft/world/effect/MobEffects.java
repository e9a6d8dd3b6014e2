// Stand-in for Minecraft's MobEffects: the effects this code gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only three effects exist here, while Minecraft's MobEffects registers every vanilla effect.
 */
public final class MobEffects {
    public static final Holder<MobEffect> REGENERATION = of("regeneration");
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance");
    public static final Holder<MobEffect> ABSORPTION = of("absorption");

    private static Holder<MobEffect> of(String name) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name),
                new MobEffect("effect.minecraft." + name));
    }

    private MobEffects() {}
}
