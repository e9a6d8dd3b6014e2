// Stand-in for Minecraft's KeyMapping: a named key binding counting its presses until consumed.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every mapping by its translation key, so the console can press it by name. */
    static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    /** A press counts one click; letting go only clears the held state. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name. The mod's codes are scancodes (USB HID usages: 4 is A, 30 is 1, 224 to 231 the modifiers). */
    public Component getTranslatedKeyMessage() {
        String name = key >= 4 && key <= 29 ? String.valueOf((char) ('A' + key - 4))
                : key >= 30 && key <= 39 ? String.valueOf((key - 29) % 10)
                : key >= 224 && key <= 231 ? (key < 228 ? "Left " : "Right ") + new String[] {"Control", "Shift", "Alt", "Super"}[key % 4]
                : "Key " + key;
        return Component.literal(name);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
