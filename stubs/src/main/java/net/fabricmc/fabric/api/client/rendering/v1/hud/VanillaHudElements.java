// Stand-in for Fabric API's VanillaHudElements: the ids of the game's own HUD layers (only the hotbar here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");

    private VanillaHudElements() {}
}
