// Stand-in for the game client's input: the client actions of the stand-in console (keys, mouse, screens; console.md).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ClientConsole {
    private static final Set<String> ACTIONS = Set.of("press", "release", "mouse", "click", "drag", "scroll", "esc", "screen");

    /** Runs a client line; false if its first word is no client action. */
    public static boolean handle(String line) {
        String[] w = line.trim().split("\\s+");
        if (!ACTIONS.contains(w[0])) return false;
        try {
            run(w);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("[error] cannot read: " + line);
        }
        return true;
    }

    private static void run(String[] w) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen();
        switch (w[0]) {
            case "press", "release" -> {
                KeyMapping key = KeyMapping.ALL.get(w[1]);
                if (key == null) {
                    System.out.println("[error] no key mapping " + w[1]);
                    return;
                }
                boolean down = w[0].equals("press");
                key.setDown(down);
                InputConstants.setKeyDown(key.getKey(), down);
            }
            case "mouse" -> mc.moveMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "screen" -> {
                System.out.println(screen == null ? "screen none" : "screen \"" + screen.getTitle().getString() + "\"");
                mc.renderFrame().forEach(System.out::println);
                if (w.length > 1) save(mc, w[1]);
                return;
            }
            default -> {
                if (screen == null) {
                    System.out.println("[error] no screen is open");
                    return;
                }
                switch (w[0]) {
                    case "click" -> {
                        mc.moveMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                        int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
                        // Only the press reaches the screen, never a mouseReleased, and the
                        // double-click flag is always false; in the game, letting go of the button
                        // also calls mouseReleased.
                        screen.mouseClicked(new MouseButtonEvent(mc.mouseX(), mc.mouseY(), button), false);
                    }
                    case "drag" -> {
                        int dx = Integer.parseInt(w[1]);
                        int dy = Integer.parseInt(w[2]);
                        mc.moveMouse(mc.mouseX() + dx, mc.mouseY() + dy);
                        screen.mouseDragged(new MouseButtonEvent(mc.mouseX(), mc.mouseY(), 0), dx, dy);
                    }
                    case "scroll" -> screen.mouseScrolled(mc.mouseX(), mc.mouseY(), 0, Double.parseDouble(w[1]));
                    // Esc closes the open screen outright through onClose; in the game, Escape
                    // goes through the screen's keyPressed, which closes it only when
                    // shouldCloseOnEsc allows.
                    default -> screen.onClose(); // esc
                }
            }
        }
        // The game draws frames between inputs, so screens see the new state (a hover, say) before the next tick.
        mc.renderFrame();
    }

    private static void save(Minecraft mc, String file) {
        try {
            ImageIO.write(mc.frame(), "png", new File(file));
        } catch (IOException e) {
            System.out.println("[error] cannot save " + file + ": " + e.getMessage());
        }
    }

    private ClientConsole() {}
}
