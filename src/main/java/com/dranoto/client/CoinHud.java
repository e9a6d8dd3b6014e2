package com.dranoto.client;

import com.dranoto.Dranoto;
import com.dranoto.build.BuildLimits;
import com.dranoto.build.BuildMode;
import com.dranoto.group.TeamView;
import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.Quest;
import com.dranoto.registry.ModAttachments;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * The coin readout just right of the hotbar plus the journal button (with a
 * "!" pip when a quest is done). Above the player's own coins shows the
 * team treasury from {@link ModAttachments#TEAM_VIEW}, with the active
 * build mode and its size stacked above that.
 */
public class CoinHud implements HudElement {
    public static final Identifier ID = Dranoto.id("coins");
    public static final Identifier COIN = Dranoto.id("textures/gui/coin.png");
    public static final Identifier TEAM_COIN = Dranoto.id("textures/gui/team_coin.png");
    public static final Identifier JOURNAL = Dranoto.id("textures/gui/journal.png");
    private static final int ICON = 10;

    /** The client-only team view, or {@link TeamView#EMPTY} outside a session. */
    public static TeamView team() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Falls back to EMPTY both with no player and when no team view is attached, so callers
        // never see null.
        return player == null ? TeamView.EMPTY
                : player.getAttachedOrElse(ModAttachments.TEAM_VIEW, TeamView.EMPTY);
    }

    /** Blits one of our 16x16 coin textures at {@link #ICON} size. */
    public static void drawCoin(GuiGraphicsExtractor graphics, Identifier texture, int x, int y) {
        // Draws the full 16x16 texture scaled down to ICON x ICON.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y,
                0.0F, 0.0F, ICON, ICON, 16, 16, 16, 16);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Hidden for spectators and while no player exists.
        if (mc.player == null || mc.player.isSpectator()) {
            return;
        }
        PlayerQuestData data = QuestScreen.data();

        int bookX = graphics.guiWidth() / 2 + 94; // just right of the hotbar
        int bookY = graphics.guiHeight() - 19;
        graphics.blit(RenderPipelines.GUI_TEXTURED, JOURNAL, bookX, bookY,
                0.0F, 0.0F, 16, 16, 16, 16, 16, 16);
        // The pip counts every active quest, including ones the board hides.
        if (data.active().stream().anyMatch(Quest::isComplete)) {
            graphics.text(mc.font, "!", bookX + 13, bookY - 4, 0xFF55FF55);
        }

        int x = bookX + 20;
        // Rows stack upward: own coins at the bottom, treasury ICON + 2 = 12 px higher, mode label
        // 11 px above the treasury.
        int y = graphics.guiHeight() - 15;
        drawCoin(graphics, COIN, x, y);
        graphics.text(mc.font, Long.toString(data.coins()), x + ICON + 2, y + 1, 0xFFFFE066);

        // Team treasury above the player's own coins.
        y -= ICON + 2;
        drawCoin(graphics, TEAM_COIN, x, y);
        graphics.text(mc.font, Long.toString(team().treasury()), x + ICON + 2, y + 1, 0xFF7FD4F5);

        // Active build mode and size (nothing for normal building).
        BuildMode mode = BuildMode.byName(data.buildMode());
        // NORMAL draws nothing at all.
        if (mode != BuildMode.NORMAL) {
            String size = BuildLimits.of(data.unlocked()).sizeLabel(mode);
            Component label = Component.translatable(mode.translationKey())
                    .append(size.isEmpty() ? "" : " (" + size + ")");
            graphics.text(mc.font, label, x, y - 11, 0xFF55FFFF);
        }
    }
}
