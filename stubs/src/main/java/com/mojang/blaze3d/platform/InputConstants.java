// Stand-in for Minecraft's InputConstants: key codes and which keys are held down right now.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    /** Keys held down; the console's press and release change it, as the keyboard would. */
    private static final Set<Integer> DOWN = new HashSet<>();

    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    /** A key by its code. */
    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }

    private InputConstants() {}
}
