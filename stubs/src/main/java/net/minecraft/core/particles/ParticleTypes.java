// Stand-in for Minecraft's ParticleTypes: the particles this code sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleOptions HEART = new ParticleOptions(Identifier.withDefaultNamespace("heart"));
    public static final ParticleOptions DAMAGE_INDICATOR =
            new ParticleOptions(Identifier.withDefaultNamespace("damage_indicator"));

    private ParticleTypes() {}
}
