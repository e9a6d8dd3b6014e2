/*
 * Lists the quest difficulty tiers, each paired with the chat color used to display it, and gives
 * them a string codec and a translation key.
 */
package com.dranoto.quest;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;

// Quest difficulty tier and its display color.
public enum Difficulty {
    EASY(ChatFormatting.GREEN),
    MEDIUM(ChatFormatting.GOLD),
    HARD(ChatFormatting.RED),
    STORY(ChatFormatting.LIGHT_PURPLE),
    SIDE(ChatFormatting.AQUA);

    /**
     * Stored by constant name, so renaming a constant breaks saved quests, and valueOf throws on a
     * name it does not know.
     */
    public static final Codec<Difficulty> CODEC = Codec.STRING.xmap(Difficulty::valueOf, Difficulty::name);

    private final ChatFormatting color;

    Difficulty(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting color() {
        return color;
    }

    public String translationKey() {
        // For example, STORY gives "dranoto.difficulty.story".
        return "dranoto.difficulty." + name().toLowerCase();
    }
}
