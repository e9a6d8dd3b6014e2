// Stand-in for Minecraft's Style: colour, boldness and click/hover events of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting format) {
        return new Style(format.getColor(), bold, clickEvent, hoverEvent);
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, clickEvent, hoverEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, clickEvent, event);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return withBold(true);
        // Formats other than bold and colours, such as italic or reset, leave the style unchanged
        // here, unlike Minecraft's Style.
        return format.isColor() ? withColor(format) : this;
    }
}
