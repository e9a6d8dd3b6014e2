// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /** Starts with the game's hotbar, a plain bar here, so elements can be placed after it. */
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>(List.of(
            Map.entry(VanillaHudElements.HOTBAR, (HudElement) (graphics, delta) -> {
                if (Minecraft.getInstance().player == null) return;
                int x = graphics.guiWidth() / 2 - 91;
                int y = graphics.guiHeight() - 22;
                graphics.fill(x, y, x + 182, y + 22, 0xFF000000);
                graphics.fill(x + 1, y + 1, x + 181, y + 21, 0xFF8B8B8B);
            })));

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).getKey().equals(after)) {
                ELEMENTS.add(i + 1, Map.entry(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD element " + after);
    }

    /** The layers in the order they are drawn. */
    public static List<HudElement> elements() {
        return ELEMENTS.stream().map(Map.Entry::getValue).toList();
    }

    private HudElementRegistry() {}
}
