/*
 * Draws the quest panel in two forms. The board lists the day's offers with accept buttons above
 * the active quests; the journal lists only active quests and links to the guide. init snapshots
 * the player's synced quest data into shown and lays out rows and buttons from it. tick rebuilds
 * everything when the attachment changes, and rendering draws rows at the same offsets init used
 * for the buttons. Buttons only send actions to the server and change no local state, so results
 * appear once new data is synced back.
 */
package com.dranoto.client;

import com.dranoto.network.QuestActionPayload;
import com.dranoto.network.TeamActionPayload;
import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.Quest;
import com.dranoto.quest.QuestText;
import com.dranoto.quest.QuestType;
import com.dranoto.registry.ModAttachments;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.UpgradeNode;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * The journal and the board: offers, then active quests with progress,
 * claim, and abandon. Purely presentational: synced state plus
 * {@link QuestActionPayload} round-trips.
 */
public class QuestScreen extends Screen {
    private static final int PANEL_WIDTH = 300;
    private static final int ROW_HEIGHT = 24;
    /**
     * Offer rows the board has before any extra-offer perks.
     */
    private static final int OFFER_ROWS = 4;
    private static final int COLOR_PANEL = 0xE0201812;
    private static final int COLOR_BORDER = 0xFF8B6B3E;
    private static final int COLOR_ROW = 0x40FFFFFF;

    /**
     * True when opened from a board block, false when opened as the journal.
     */
    private final boolean board;
    /**
     * The data the current widgets were built from. tick compares it with fresh data to decide
     * when to rebuild.
     */
    private PlayerQuestData shown = PlayerQuestData.EMPTY;
    private int left;
    private int top;
    private int offersTop;
    private int activeTop;

    public QuestScreen(boolean board) {
        super(Component.translatable(board ? "dranoto.screen.board" : "dranoto.screen.journal"));
        this.board = board;
    }

    /**
     * Used by the other client screens and the HUD. Falls back to the empty data when there is no
     * player or nothing is attached.
     */
    public static PlayerQuestData data() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? PlayerQuestData.EMPTY
                : player.getAttachedOrElse(ModAttachments.PLAYER_DATA, PlayerQuestData.EMPTY);
    }

    /** Rows for the active quests (at least one more than the cap), plus the offer rows on the board. */
    private int panelHeight() {
        // Example: on the board with a cap of 3, two listed quests and four offer rows, max(4, 2)
        // + 4 = 8 rows, so the panel is 40 + 192 + 16 = 248 pixels tall.
        int rows = Math.max(maxActive() + 1, listed().size()) + (board ? offerRows() : 0);
        return 40 + rows * ROW_HEIGHT + (board ? 16 : 0);
    }

    @Override protected void init() {
        this.shown = data();
        this.left = (this.width - PANEL_WIDTH) / 2;
        this.top = Math.max(4, (this.height - panelHeight()) / 2);
        this.offersTop = this.top + 32;
        // On the board, the 16 pixels between the offer block and the active block match the 16
        // added in panelHeight. With four offer rows the active list starts at top + 144.
        this.activeTop = this.board ? this.offersTop + offerRows() * ROW_HEIGHT + 16 : this.top + 32;

        if (this.board) {
            var offers = shown.offers();
            // Counts every active quest that is not fixed, including any the board hides, against
            // the team's cap.
            boolean full = dailyCount(shown) >= maxActive();
            for (int i = 0; i < offers.size(); i++) {
                final int index = i;
                // Accept sends the offer's position in the list, whereas claim and abandon below
                // send a quest id.
                Button accept = Button.builder(Component.translatable("dranoto.button.accept"),
                                b -> send(QuestActionPayload.accept(index)))
                        .bounds(this.left + PANEL_WIDTH - 62, this.offersTop + i * ROW_HEIGHT + 2, 56, 18).build();
                accept.active = !full;
                addRenderableWidget(accept);
            }
        }

        // Appears only on the board and only once the team has unlocked the reroll perk. Its
        // payload carries an empty string argument.
        if (this.board && TeamTree.TREE.has(UpgradeNode.Perk.REROLL, CoinHud.team().unlocked())) {
            addRenderableWidget(Button.builder(Component.translatable("dranoto.button.reroll"),
                            b -> ClientPlayNetworking.send(new TeamActionPayload(TeamActionPayload.Action.REROLL, "")))
                    .bounds(this.left + PANEL_WIDTH - 222, this.top + 4, 70, 16)
                    .tooltip(Tooltip.create(Component.translatable("dranoto.button.reroll_tip"))).build());
        }
        // Header buttons share the top strip. Reroll (board only) and guide (journal only) overlap
        // horizontally but never appear together, and upgrades sits to the right of both.
        addRenderableWidget(Button.builder(Component.translatable("dranoto.button.upgrades"),
                        b -> minecraft.gui.setScreen(new UpgradeTreeScreen()))
                .bounds(this.left + PANEL_WIDTH - 150, this.top + 4, 70, 16).build());
        if (!this.board) {
            addRenderableWidget(Button.builder(Component.translatable("dranoto.button.guide"),
                            b -> minecraft.gui.setScreen(new GuideScreen()))
                    .bounds(this.left + PANEL_WIDTH - 206, this.top + 4, 52, 16)
                    .tooltip(Tooltip.create(Component.translatable("dranoto.button.guide_tip"))).build());
        }

        var active = listed();
        for (int i = 0; i < active.size(); i++) {
            Quest quest = active.get(i);
            // Placed 2 pixels below the top of the row that drawQuestRow paints for the same
            // index.
            int y = this.activeTop + i * ROW_HEIGHT + 2;
            Button claim = Button.builder(Component.translatable("dranoto.button.claim"),
                            b -> send(QuestActionPayload.claim(quest.id())))
                    .bounds(this.left + PANEL_WIDTH - 82, y, 52, 18).build();
            // Claim stays visible but disabled until the synced quest reports completion.
            claim.active = quest.isComplete();
            addRenderableWidget(claim);
            if (!quest.isFixed()) { // fixed quests cannot be abandoned
                addRenderableWidget(Button.builder(Component.literal("✖"),
                                b -> send(QuestActionPayload.abandon(quest.id())))
                        .bounds(this.left + PANEL_WIDTH - 26, y, 20, 18)
                        .tooltip(Tooltip.create(Component.translatable("dranoto.button.abandon"))).build());
            }
        }
    }

    /** The team's cap on simultaneous daily quests ({@link PlayerQuestData#maxActive}). */
    private static int maxActive() {
        return PlayerQuestData.maxActive(CoinHud.team().unlocked());
    }

    /**
     * A row for each of the day's offers: the base four plus one per extra-offer perk, as the
     * server draws them.
     */
    private static int offerRows() {
        // Both init and rendering use this value, so the active block's offset and the number of
        // drawn offer rows agree.
        return OFFER_ROWS + TeamTree.TREE.perkTotal(UpgradeNode.Perk.EXTRA_OFFER, CoinHud.team().unlocked());
    }

    /** The active quests this screen lists: the board hides side quests. */
    private List<Quest> listed() {
        // Built on each call from shown, so it follows the snapshot rather than live data.
        return shown.active().stream().filter(q -> !this.board || !q.isSide()).toList();
    }

    private static long dailyCount(PlayerQuestData data) {
        // Fixed quests do not count toward the daily cap.
        return data.active().stream().filter(q -> !q.isFixed()).count();
    }

    /** Sends a quest action to the server. */
    private static void send(QuestActionPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    /** Picks up server-side data changes. */
    @Override public void tick() {
        super.tick();
        // Compares references, so any different object in the attachment triggers a rebuild, which
        // also refreshes shown through init.
        if (data() != this.shown) {
            rebuildWidgets();
        }
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int bottom = this.top + panelHeight();
        graphics.fill(this.left - 1, this.top - 1, this.left + PANEL_WIDTH + 1, bottom + 1, COLOR_BORDER);
        graphics.fill(this.left, this.top, this.left + PANEL_WIDTH, bottom, COLOR_PANEL);

        graphics.text(this.font, this.title, this.left + 8, this.top + 8, 0xFFFFD27F);
        Component coins = Component.translatable("dranoto.hud.coins", this.shown.coins());
        graphics.text(this.font, coins, this.left + PANEL_WIDTH - 8 - this.font.width(coins), this.top + 8, 0xFFFFE066);

        if (this.board) {
            graphics.text(this.font, Component.translatable("dranoto.screen.offers"), this.left + 8, this.offersTop - 11, 0xFFAAAAAA);
            var offers = shown.offers();
            // Always draws offerRows() rows so the layout stays fixed. Missing offers show "taken".
            for (int i = 0; i < offerRows(); i++) {
                int y = this.offersTop + i * ROW_HEIGHT;
                if (i < offers.size()) {
                    drawQuestRow(graphics, offers.get(i), y, false);
                } else {
                    graphics.text(this.font, Component.translatable("dranoto.screen.taken"),
                            this.left + 28, y + 8, 0xFF555555);
                }
            }
        }

        // Counts non-fixed quests even on the board, where side quests are left out of the list.
        Component header = Component.translatable("dranoto.screen.active", dailyCount(this.shown), maxActive());
        graphics.text(this.font, header, this.left + 8, this.activeTop - 11, 0xFFAAAAAA);
        var active = listed();
        if (active.isEmpty()) {
            Component hint = Component.translatable(this.board ? "dranoto.screen.none_board" : "dranoto.screen.none_journal");
            graphics.text(this.font, hint, this.left + 8, this.activeTop + 8, 0xFF555555);
        }
        for (int i = 0; i < active.size(); i++) {
            drawQuestRow(graphics, active.get(i), this.activeTop + i * ROW_HEIGHT, true);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** A quest row: icon, description, then either progress + reward or just reward. */
    private void drawQuestRow(GuiGraphicsExtractor graphics, Quest quest, int y, boolean showProgress) {
        // The fill is 22 pixels tall, so consecutive rows leave a 2-pixel gap.
        graphics.fill(this.left + 4, y, this.left + PANEL_WIDTH - 4, y + ROW_HEIGHT - 2, COLOR_ROW);
        graphics.item(QuestText.icon(quest), this.left + 7, y + 3);
        Component description = QuestText.describe(quest).withStyle(quest.difficulty().color());
        graphics.text(this.font, description, this.left + 28, y + 3, 0xFFFFFFFF);
        Component detail;
        if (showProgress) {
            ChatFormatting color = quest.isComplete() ? ChatFormatting.GREEN : ChatFormatting.WHITE;
            // COLLECT and HAVE quests use their own progress wording.
            String key = quest.type() == QuestType.COLLECT
                    || quest.type() == QuestType.HAVE
                    ? "dranoto.screen.progress_collect" : "dranoto.screen.progress";
            // Progress text turns green once the quest is complete. The reward is the second
            // argument.
            detail = Component.translatable(key,
                    QuestText.progress(quest).copy().withStyle(color), quest.reward());
        } else {
            // Offers show the reward and the difficulty name in place of progress.
            detail = Component.translatable("dranoto.screen.reward", quest.reward(),
                    Component.translatable(quest.difficulty().translationKey()));
        }
        graphics.text(this.font, detail, this.left + 28, y + 13, 0xFFAAAAAA);
    }

    @Override public boolean isPauseScreen() { return false; }
}
