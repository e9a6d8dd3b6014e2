// Stand-in for Minecraft's Gui: holds the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /** Opens a screen (null closes it); a new screen is laid out for the GUI's size at once. */
    public void setScreen(Screen screen) {
        Minecraft minecraft = Minecraft.getInstance();
        // The cursor is free only while a screen is open, and it appears at the centre, as when the game lets the mouse go.
        if (this.screen == null && screen != null) {
            minecraft.moveMouse(Minecraft.GUI_WIDTH / 2, Minecraft.GUI_HEIGHT / 2);
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
    }
}
