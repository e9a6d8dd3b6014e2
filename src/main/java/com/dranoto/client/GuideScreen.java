/*
 * Shows a two-pane help screen: one button per topic on the left, and the chosen topic's wrapped
 * text on the right, scrolled with the mouse wheel. Choosing a topic stores its index in a static
 * field, resets the scroll and rebuilds the widgets. The rebuild reruns init and with it
 * layoutText. Rendering then draws only the slice of laid-out lines that starts at scroll.
 */
package com.dranoto.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * The in-game rulebook: a topic list on the left, a scrollable explanation
 * pane on the right. Pure client-side like the rest of the book; the texts
 * live in the lang files under {@code dranoto.guide.*}.
 */
public class GuideScreen extends Screen {
    /**
     * Each entry is the label key and, with a .text suffix, the body key. Its array index is what
     * selected stores.
     */
    private static final String[] TOPICS = {
            "quests", "story", "coins", "upgrades", "building", "mining",
            "other", "groups", "voting", "team_perks", "sharing",
    };

    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 240;
    private static final int TOPIC_WIDTH = 96;
    private static final int LINE_HEIGHT = 10;
    private static final int COLOR_PANEL = 0xE0201812;
    private static final int COLOR_BORDER = 0xFF8B6B3E;

    /**
     * One wrapped display line. An empty sequence with color 0 serves as a blank spacer.
     */
    private record Line(FormattedCharSequence text, int color) {}

    private static int selected; // stays on the last-read topic between openings
    private final List<Line> lines = new ArrayList<>();
    private int left;
    private int top;
    private int scroll;

    public GuideScreen() {
        super(Component.translatable("dranoto.screen.guide"));
    }

    @Override protected void init() {
        this.left = (this.width - PANEL_WIDTH) / 2;
        // Clamped so the panel's top edge stays at least 4 pixels on screen when the window is
        // shorter than the panel.
        this.top = Math.max(4, (this.height - PANEL_HEIGHT) / 2);

        for (int i = 0; i < TOPICS.length; i++) {
            final int index = i;
            Button topic = Button.builder(Component.translatable("dranoto.guide." + TOPICS[i]),
                            b -> select(index))
                    .bounds(this.left + 6, this.top + 24 + i * 18, TOPIC_WIDTH, 16).build();
            topic.active = i != selected; // the chosen topic is disabled
            addRenderableWidget(topic);
        }
        addRenderableWidget(Button.builder(Component.translatable("dranoto.button.back"),
                        b -> minecraft.gui.setScreen(new QuestScreen(false)))
                .bounds(this.left + PANEL_WIDTH - 56, this.top + 4, 50, 16).build());
        layoutText();
    }

    private void select(int index) {
        selected = index;
        scroll = 0;
        // rebuildWidgets reruns init. That re-enables the old topic's button, disables the new one
        // and lays out the new text.
        rebuildWidgets();
    }

    /** Wrapped and formatted lines of the selected topic; blank strings become gaps. */
    private void layoutText() {
        lines.clear();
        int width = textWidth();
        // Keybinding placeholders are filled with the currently bound key names.
        String text = Component.translatable("dranoto.guide." + TOPICS[selected] + ".text",
                DranotoClient.OPEN_JOURNAL.getTranslatedKeyMessage(),
                DranotoClient.OPEN_UPGRADES.getTranslatedKeyMessage(),
                DranotoClient.BUILD_MENU.getTranslatedKeyMessage()).getString();
        // Each non-blank paragraph is followed by a gap line. A blank line in the source therefore
        // adds a second gap.
        for (String paragraph : text.split("\n")) {
            if (paragraph.isBlank()) {
                lines.add(new Line(FormattedCharSequence.EMPTY, 0));
            } else {
                // "/x" lines are commands to type, "- " lines are bullets.
                int color = paragraph.startsWith("/") ? 0xFF55FFFF
                        : paragraph.startsWith("- ") ? 0xFFDDDDDD : 0xFFBBBBBB;
                for (FormattedCharSequence line : font.split(Component.literal(paragraph), width)) {
                    lines.add(new Line(line, color));
                }
                lines.add(new Line(FormattedCharSequence.EMPTY, 0)); // paragraph gap
            }
        }
    }

    private int textLeft() {
        return this.left + TOPIC_WIDTH + 16;
    }

    private int textWidth() {
        // 360 - 96 - 24 = 240 pixels, the width used to wrap each paragraph.
        return PANEL_WIDTH - TOPIC_WIDTH - 24;
    }

    private int textTop() {
        return this.top + 40;
    }

    private int visibleLines() {
        // (240 - 50) / 10 = 19 lines fit in the text area.
        return (PANEL_HEIGHT - 50) / LINE_HEIGHT;
    }

    private int maxScroll() {
        // Zero when the whole topic fits, which also hides the scrollbar. For example, 30 lines
        // allow scrolling by 11.
        return Math.max(0, lines.size() - visibleLines());
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int bottom = this.top + PANEL_HEIGHT;
        graphics.fill(this.left - 1, this.top - 1, this.left + PANEL_WIDTH + 1, bottom + 1, COLOR_BORDER);
        graphics.fill(this.left, this.top, this.left + PANEL_WIDTH, bottom, COLOR_PANEL);
        // Splitter between the topic list and the text.
        graphics.fill(textLeft() - 7, this.top + 24, textLeft() - 6, bottom - 6, COLOR_BORDER);
        graphics.text(this.font, this.title, this.left + 8, this.top + 8, 0xFFFFD27F);
        graphics.text(this.font, Component.translatable("dranoto.guide." + TOPICS[selected]),
                textLeft(), this.top + 26, 0xFFFFD27F);

        int y = textTop();
        int end = Math.min(lines.size(), scroll + visibleLines());
        for (int i = scroll; i < end; i++) {
            Line line = lines.get(i);
            graphics.text(this.font, line.text(), textLeft(), y, line.color());
            y += LINE_HEIGHT;
        }
        if (maxScroll() > 0) { // tiny scrollbar
            int trackTop = textTop();
            int trackHeight = visibleLines() * LINE_HEIGHT;
            // The bar scales with the visible share of the text but is at least 10 pixels tall.
            // With 38 lines it is 190 * 19 / 38 = 95 pixels.
            int barHeight = Math.max(10, trackHeight * visibleLines() / lines.size());
            // Moves the bar from the track top at scroll 0 to the track bottom at maxScroll. In
            // the 38-line case the bar's top ends 95 pixels down. The guard above keeps the
            // divisor above zero.
            int barY = trackTop + (trackHeight - barHeight) * scroll / maxScroll();
            int x = this.left + PANEL_WIDTH - 5;
            graphics.fill(x, trackTop, x + 2, trackTop + trackHeight, 0x40FFFFFF);
            graphics.fill(x, barY, x + 2, barY + barHeight, 0xFFC8A060);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Only the wheel's direction counts: each notch moves two lines, and wheel up moves toward
        // the start. The clamp keeps scroll within 0 to maxScroll.
        scroll = Mth.clamp(scroll - (int) Math.signum(scrollY) * 2, 0, maxScroll());
        return true;
    }

    @Override public boolean isPauseScreen() { return false; }
}
