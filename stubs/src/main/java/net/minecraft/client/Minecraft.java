// Stand-in for Minecraft's Minecraft (the client): its player, open screen, font, sounds, ticks and frames.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;

    public LocalPlayer player;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final MinecraftServer server;
    private final SoundManager soundManager = new SoundManager();
    private final BufferedImage frame = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
    private int mouseX;
    private int mouseY;

    public Minecraft(MinecraftServer server) {
        // No window: the frames are pictures in memory.
        System.setProperty("java.awt.headless", "true");
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setPlayer(LocalPlayer player) {
        this.player = player;
    }

    public void moveMouse(int x, int y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    /** One client tick: the open screen ticks, then END_CLIENT_TICK fires. */
    public void tick() {
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws a frame, the HUD layers in order and then the open screen; returns what was drawn, one line each. */
    public List<String> renderFrame() {
        // A flat backdrop stands for the world behind the GUI.
        java.awt.Graphics2D g = frame.createGraphics();
        g.setColor(new java.awt.Color(0xFF405060, true));
        g.fillRect(0, 0, GUI_WIDTH, GUI_HEIGHT);
        g.dispose();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(frame);
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(graphics, DeltaTracker.ZERO);
        }
        Screen screen = gui.screen();
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics.finish();
    }

    /** The last frame drawn. */
    public BufferedImage frame() {
        return frame;
    }
}
