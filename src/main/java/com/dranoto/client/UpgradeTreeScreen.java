/*
 * Draws a pannable, zoomable upgrade tree and turns right-clicks on its nodes into network
 * requests. A screen instance shows either the personal or the team tree, fixed in the
 * constructor, and it reads the unlocked ids and the balance again on every frame and every click.
 * Each frame draws the grid in screen space, then edges and nodes inside a pose translated to the
 * tree centre and scaled by zoom, then the top bar, the tab widgets, a timed status line and a
 * tooltip. Hit testing inverts that same transform through treeX/treeY, so drawing and clicking
 * agree only while both go through centerX, centerY and zoom.
 */
package com.dranoto.client;

import com.dranoto.Dranoto;
import com.dranoto.group.TeamView;
import com.dranoto.network.BuyUpgradePayload;
import com.dranoto.network.TeamActionPayload;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.TreeLayout;
import com.dranoto.upgrade.UpgradeNode;
import com.dranoto.upgrade.UpgradeTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The upgrade tree: a grid background, edges with arrowheads between nodes,
 * icon nodes shaped as circles or hexagons, and rectangular category boxes.
 * Drag to pan, scroll to zoom, right-click to buy or vote on an upgrade.
 *
 * Personal and team upgrades each have their own tree; the [Personal]/[Team]
 * tabs switch between them, and the top bar shows the coins or the team treasury.
 */
public class UpgradeTreeScreen extends Screen {
    /**
     * Worked out per node from the unlocked list; it picks the node texture, the overlay and the
     * tooltip lines.
     */
    private enum State {OWNED, AVAILABLE, LOCKED}

    /**
     * Grid spacing in tree units; drawGrid multiplies it by zoom to get pixels.
     */
    private static final int GRID = 24;
    private static final int MAJOR_SIZE = 32;
    private static final int MINOR_SIZE = 24;
    private static final int CENTER_WIDTH = 96;
    private static final int CENTER_HEIGHT = 30;
    private static final int CATEGORY_WIDTH = 76;
    private static final int CATEGORY_HEIGHT = 24;
    /**
     * Node textures are drawn whole from a 64x64 image, scaled down to the node size.
     */
    private static final int TEXTURE_SIZE = 64;
    /**
     * Height of the top bar in pixels: the tree area starts below it, centerY centres on the area
     * below it, and nodeAt ignores points inside it.
     */
    private static final int TOP_BAR = 20;

    /**
     * Colours are ARGB; the high byte is alpha.
     */
    private static final int COLOR_BACKGROUND = 0xF0141414;
    private static final int COLOR_GRID = 0x14FFFFFF;
    private static final int COLOR_GRID_MAJOR = 0x24FFFFFF;
    private static final int COLOR_EDGE_OWNED = 0xFFE0B040;
    private static final int COLOR_EDGE_AVAILABLE = 0xFFA8C4E0;
    private static final int COLOR_EDGE_LOCKED = 0xFF4A4A4A;
    private static final int COLOR_BOX_BORDER = 0xFF000000;
    /**
     * Fixed for the life of the screen; the tabs open a new screen instead, so pan and zoom start
     * over on a switch.
     */
    private final boolean team;
    private final TreeLayout tree;

    /**
     * Screen-pixel offset of the tree origin from the middle of the tree area; changed by dragging
     * and by the zoom correction.
     */
    private float panX;
    private float panY;
    /**
     * Kept within 0.4 to 2.5 by mouseScrolled.
     */
    private float zoom = 0.9F;

    private Component status = Component.empty();
    private int statusColor;
    /**
     * Util.getMillis time until which the status line is drawn; it starts at 0, so nothing shows
     * before the first click.
     */
    private long statusUntil;

    public UpgradeTreeScreen() {
        this(false);
    }

    public UpgradeTreeScreen(boolean team) {
        super(Component.translatable(team ? "dranoto.screen.team_upgrades" : "dranoto.screen.upgrades"));
        this.team = team;
        this.tree = team ? TeamTree.TREE : UpgradeTree.TREE;
    }

    /**
     * Not cached, so a change in the underlying data shows up on the next frame.
     */
    private List<String> unlocked() {
        return team ? CoinHud.team().unlocked() : QuestScreen.data().unlocked();
    }

    private long balance() {
        return team ? CoinHud.team().treasury() : QuestScreen.data().coins();
    }

    @Override
    protected void init() {
        // Personal/Team tabs; the tab of the tree being shown is disabled
        addRenderableWidget(Button.builder(Component.translatable("dranoto.tab.personal"),
                        button -> minecraft.gui.setScreen(new UpgradeTreeScreen(false)))
                .bounds(width - 170, 2, 50, 16).build()).active = team;
        // Team tab is only clickable while the personal tree is shown.
        addRenderableWidget(Button.builder(Component.translatable("dranoto.tab.team"),
                        button -> minecraft.gui.setScreen(new UpgradeTreeScreen(true)))
                .bounds(width - 118, 2, 50, 16).build()).active = !team;
    }

    private static Identifier texture(UpgradeNode node, State state) {
        String shape = node.major() ? "hex" : "circle";
        // Builds the path from shape and lowercased state, e.g. a major owned node gives
        // textures/gui/node/hex_owned.png.
        return Dranoto.id("textures/gui/node/" + shape + "_" + state.name().toLowerCase() + ".png");
    }

    private State state(UpgradeNode node, List<String> unlocked) {
        // Ownership is checked first, so an owned node is OWNED even if isAvailable would also
        // hold for it.
        if (tree.isOwned(node.id(), unlocked)) return State.OWNED;
        return tree.isAvailable(node, unlocked) ? State.AVAILABLE : State.LOCKED;
    }

    /** Edge radius of a node: half width for boxes, the radius for icons. */
    private static int halfWidth(UpgradeNode node) {
        // For CENTER this is 48; for MAJOR and MINOR it is half the icon size, used as the circle
        // radius.
        return switch (node.kind()) {
            case CENTER -> CENTER_WIDTH / 2;
            case CATEGORY -> CATEGORY_WIDTH / 2;
            case MAJOR -> MAJOR_SIZE / 2;
            case MINOR -> MINOR_SIZE / 2;
        };
    }

    private static int halfHeight(UpgradeNode node) {
        // Icons return the same value as halfWidth, keeping them square and round.
        return switch (node.kind()) {
            case CENTER -> CENTER_HEIGHT / 2;
            case CATEGORY -> CATEGORY_HEIGHT / 2;
            case MAJOR -> MAJOR_SIZE / 2;
            case MINOR -> MINOR_SIZE / 2;
        };
    }

    /** Distance from the centre of a node to its border along the unit direction (ux,uy). */
    private static float edgeDistance(UpgradeNode node, float ux, float uy) {
        // For a box the ray leaves through whichever side it meets first. Example for a 76x24
        // category box: along (1,0) tx is 38 and ty is MAX_VALUE, giving 38; along (0.707,0.707)
        // tx is about 53.7 and ty about 17.0, giving 17. A near-zero component is treated as never
        // meeting that pair of sides, which also avoids dividing by zero.
        if (node.isBox()) {
            float tx = Math.abs(ux) < 0.0001F ? Float.MAX_VALUE : halfWidth(node) / Math.abs(ux);
            float ty = Math.abs(uy) < 0.0001F ? Float.MAX_VALUE : halfHeight(node) / Math.abs(uy);
            return Math.min(tx, ty);
        }
        // Circles and hexagons are treated as circles, so the distance is the radius in any
        // direction.
        return halfWidth(node);
    }

    private float centerX() {
        return width / 2.0F + panX;
    }

    private float centerY() {
        // Centres vertically on the area below the top bar rather than on the whole screen.
        return (height + TOP_BAR) / 2.0F + panY;
    }

    /**
     * Inverse of the render transform, where screen = center + tree * zoom.
     */
    private float treeX(double mouseX) {
        return (float) ((mouseX - centerX()) / zoom);
    }

    private float treeY(double mouseY) {
        return (float) ((mouseY - centerY()) / zoom);
    }

    private @Nullable UpgradeNode nodeAt(double mouseX, double mouseY) {
        // Points over the top bar never hit a node, even when a node is panned beneath it.
        if (mouseY < TOP_BAR) return null;
        float x = treeX(mouseX);
        float y = treeY(mouseY);
        // The first node in tree.all() order that contains the point is returned.
        for (UpgradeNode node : tree.all()) {
            if (node.isBox()) {
                if (Math.abs(x - node.x()) <= halfWidth(node) && Math.abs(y - node.y()) <= halfHeight(node)) {
                    return node;
                }
            } else {
                float radius = halfWidth(node);
                // Compares squared distances, so no square root is needed.
                if (Mth.square(x - node.x()) + Mth.square(y - node.y()) <= radius * radius) {
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Read once and passed down so every state in one frame comes from the same list.
        var unlocked = unlocked();
        graphics.fill(0, 0, width, height, COLOR_BACKGROUND);
        // Drawn before the pose is pushed; the grid does its own pan and zoom arithmetic in screen
        // pixels.
        drawGrid(graphics);

        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX(), centerY());
        graphics.pose().scale(zoom, zoom);
        // Edges get their own pass before any node, so nodes are drawn over line ends.
        for (UpgradeNode node : tree.all()) {
            for (String parentId : node.parents()) {
                UpgradeNode parent = tree.get(parentId);
                // Parent ids with no node in the tree are skipped.
                if (parent != null) drawEdge(graphics, parent, node, unlocked);
            }
        }
        for (UpgradeNode node : tree.all()) {
            if (node.isBox()) {
                drawBox(graphics, node);
            } else {
                drawNode(graphics, node, state(node, unlocked));
            }
        }
        // Popped before the top bar so the bar, widgets and status stay unpanned and unzoomed.
        graphics.pose().popMatrix();

        drawTopBar(graphics);
        // Widgets are drawn after the bar, so the tab buttons sit on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        if (Util.getMillis() < statusUntil) {
            int w = font.width(status);
            int x = (width - w) / 2;
            int y = height - 18;
            graphics.fill(x - 4, y - 3, x + w + 4, y + 11, 0xC0000000);
            graphics.text(font, status, x, y, statusColor);
        }

        // Uses raw mouse coordinates; nodeAt converts them into tree space itself.
        UpgradeNode hovered = nodeAt(mouseX, mouseY);
        if (hovered != null) {
            graphics.setTooltipForNextFrame(font, tooltip(hovered), Optional.empty(), mouseX, mouseY);
        }
    }

    private void drawGrid(GuiGraphicsExtractor graphics) {
        float step = GRID * zoom;
        if (step < 6.0F) return; // too far zoomed out, as background it's just noise
        float cx = centerX();
        float cy = centerY();
        // Starts at the first line at or left of x=0, counting from the tree origin, so every
        // fifth line from the origin is major. Example: cx=200 and step 21.6 give a start of
        // floor(-9.26) = -10, at x = -16.
        for (int i = Mth.floor(-cx / step); i * step + cx < width; i++) {
            int x = Math.round(cx + i * step);
            graphics.fill(x, TOP_BAR, x + 1, height, i % 5 == 0 ? COLOR_GRID_MAJOR : COLOR_GRID);
        }
        // The start index is taken from the top bar edge, and its rounding can place the first
        // line just above it, which the check below drops.
        for (int i = Mth.floor((TOP_BAR - cy) / step); i * step + cy < height; i++) {
            int y = Math.round(cy + i * step);
            if (y >= TOP_BAR) {
                graphics.fill(0, y, width, y + 1, i % 5 == 0 ? COLOR_GRID_MAJOR : COLOR_GRID);
            }
        }
    }

    private void drawEdge(GuiGraphicsExtractor graphics, UpgradeNode from, UpgradeNode to, List<String> unlocked) {
        boolean toOwned = tree.isOwned(to.id(), unlocked);
        boolean fromOwned = tree.isOwned(from.id(), unlocked);
        // Gold when both ends are owned, blue when only the parent is owned, grey whenever the
        // parent is not owned.
        int color = toOwned && fromOwned ? COLOR_EDGE_OWNED : fromOwned ? COLOR_EDGE_AVAILABLE : COLOR_EDGE_LOCKED;

        float dx = to.x() - from.x();
        float dy = to.y() - from.y();
        float length = Mth.sqrt(dx * dx + dy * dy);
        // Nodes at (nearly) the same spot have no direction, and dividing by a zero length would
        // give NaN.
        if (length < 1) return;
        float ux = dx / length;
        float uy = dy / length;
        // Draw the line only between the node borders (rectangular boxes
        // require that, circles still look clean like this too).
        float start = edgeDistance(from, ux, uy) + 1;
        // Ends 2 units before the child border; when the borders touch or overlap, end is below
        // start, the line loop draws nothing and only the arrowhead remains.
        float end = length - edgeDistance(to, ux, uy) - 2;
        // One pixel fill per tree unit; the pose scale stretches these with zoom.
        for (float t = start; t <= end; t += 1) {
            int x = Math.round(from.x() + ux * t);
            int y = Math.round(from.y() + uy * t);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
        // arrowhead at the end of the border
        float tipX = from.x() + ux * end;
        float tipY = from.y() + uy * end;
        for (int side = -1; side <= 1; side += 2) {
            // Adding pi points back toward the parent, and plus or minus 0.5 rad spreads the two
            // wings; each wing is 7 pixels, t from 0 to 6.
            float angle = (float) Math.atan2(uy, ux) + (float) Math.PI + side * 0.5F;
            float ax = Mth.cos(angle);
            float ay = Mth.sin(angle);
            for (float t = 0; t <= 6; t += 1) {
                int x = Math.round(tipX + ax * t);
                int y = Math.round(tipY + ay * t);
                graphics.fill(x, y, x + 1, y + 1, color);
            }
        }
    }

    private void drawBox(GuiGraphicsExtractor graphics, UpgradeNode node) {
        int x0 = node.x() - halfWidth(node);
        int y0 = node.y() - halfHeight(node);
        int x1 = node.x() + halfWidth(node);
        int y1 = node.y() + halfHeight(node);
        // A black shape one pixel larger on every side with radius 5 is drawn first, so the radius
        // 4 fill leaves a one-pixel outline.
        fillRounded(graphics, x0 - 1, y0 - 1, x1 + 1, y1 + 1, 5, COLOR_BOX_BORDER);
        // ORing in full alpha makes the box opaque whatever alpha node.color() carries.
        fillRounded(graphics, x0, y0, x1, y1, 4, 0xFF000000 | node.color());
        Component label = Component.translatable(node.translationKey());
        if (node.kind() == UpgradeNode.Kind.CENTER) {
            label = label.copy().withStyle(ChatFormatting.BOLD);
        }
        // Centred horizontally on the node, shifted up 4 to centre the text height, without
        // shadow.
        graphics.text(font, label,
                node.x() - font.width(label) / 2, node.y() - 4, 0xFF101010, false);
    }

    private static void fillRounded(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int radius, int color) {
        // These two rectangles form a cross; the loop fills the four corners row by row.
        graphics.fill(x0 + radius, y0, x1 - radius, y1, color);
        graphics.fill(x0, y0 + radius, x1, y1 - radius, color);
        for (int i = 0; i < radius; i++) {
            // Inset of each corner row from the circle at the row's middle. For radius 4 the
            // insets for rows 0 to 3 are 3, 1, 1, 1, e.g. row 0 gives 4 - floor(sqrt(16 - 12.25))
            // = 4 - 1 = 3.
            int inset = radius - Mth.floor(Mth.sqrt(radius * radius - (radius - i - 0.5F) * (radius - i - 0.5F)));
            graphics.fill(x0 + inset, y0 + i, x0 + radius, y0 + i + 1, color);
            graphics.fill(x1 - radius, y0 + i, x1 - inset, y0 + i + 1, color);
            graphics.fill(x0 + inset, y1 - i - 1, x0 + radius, y1 - i, color);
            graphics.fill(x1 - radius, y1 - i - 1, x1 - inset, y1 - i, color);
        }
    }

    private void drawNode(GuiGraphicsExtractor graphics, UpgradeNode node, State state) {
        int size = node.major() ? MAJOR_SIZE : MINOR_SIZE;
        int x = node.x() - size / 2;
        int y = node.y() - size / 2;
        // The node texture depends on its shape and state; the item icon is
        // drawn on top, dimmed for locked or switched-off upgrades.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture(node, state),
                x, y, 0, 0, size, size, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
        // Any id that is not a registered item falls back to a barrier icon.
        ItemStack icon = BuiltInRegistries.ITEM.getOptional(Identifier.parse(node.icon()))
                .map(ItemStack::new).orElse(new ItemStack(Items.BARRIER));
        // Item icons are 16x16, so -8 centres them on the node.
        graphics.item(icon, node.x() - 8, node.y() - 8);
        if (state == State.LOCKED) {
            // Locked nodes get a dark veil over the icon only, not the whole node.
            graphics.fill(node.x() - 8, node.y() - 8, node.x() + 8, node.y() + 8, 0x90141414);
        } else if (state == State.OWNED && isSwitchedOff(node)) {
            // Switched-off owned nodes get a darker veil and a red badge near the bottom edge of
            // the node.
            graphics.fill(node.x() - 8, node.y() - 8, node.x() + 8, node.y() + 8, 0xA0141414);
            Component off = Component.translatable("dranoto.upgrade.off_badge");
            graphics.text(font, off, node.x() - font.width(off) / 2, node.y() + size / 2 - 2, 0xFFFF5555);
        }
    }

    private void drawTopBar(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, TOP_BAR, 0xFF1E1A16);
        graphics.fill(0, TOP_BAR - 1, width, TOP_BAR, 0xFF8B6B3E);
        graphics.text(font, title, 8, 6, 0xFFFFD27F);
        Component hint = Component.translatable("dranoto.screen.upgrades_hint");
        graphics.text(font, hint, (width - font.width(hint)) / 2, 6, 0xFF888888);
        String coins = Long.toString(balance());
        // Right-aligned 8 pixels from the edge, with the coin icon 13 pixels left of the number.
        int coinsX = width - 8 - font.width(coins);
        CoinHud.drawCoin(graphics, team ? CoinHud.TEAM_COIN : CoinHud.COIN, coinsX - 13, 5);
        graphics.text(font, coins, coinsX, 6, team ? 0xFF7FD4F5 : 0xFFFFE066);
        // Team tab: show a running vote and the solo notice.
        TeamView view = CoinHud.team();
        // A running vote takes precedence over the solo notice, and both appear only on the team
        // tab, just under the bar.
        if (team && !view.voteNode().isEmpty()) {
            Component vote = Component.translatable("dranoto.screen.vote",
                    Component.translatable("dranoto.upgrade." + view.voteNode()),
                    view.voteYes(), view.voteNo(), view.voteOf());
            graphics.text(font, vote, (width - font.width(vote)) / 2, TOP_BAR + 4, 0xFFFFD27F);
        } else if (team && view.solo()) {
            Component soloHint = Component.translatable("dranoto.screen.team_solo");
            graphics.text(font, soloHint, (width - font.width(soloHint)) / 2, TOP_BAR + 4, 0xFF888888);
        }
    }

    private List<Component> tooltip(UpgradeNode node) {
        var lines = new ArrayList<Component>();
        lines.add(Component.translatable(node.translationKey())
                .withStyle(node.major() || node.isBox() ? ChatFormatting.GOLD : ChatFormatting.WHITE));
        lines.add(Component.translatable(node.translationKey() + ".desc").withStyle(ChatFormatting.GRAY));
        // Boxes cannot be bought, so they only get name and description.
        if (node.isBox()) return lines;
        switch (state(node, unlocked())) {
            case OWNED -> {
                // Only personal nodes can be toggleable, see isToggleable.
                if (isToggleable(node)) {
                    boolean off = isSwitchedOff(node);
                    lines.add(Component.translatable(off ? "dranoto.upgrade.switched_off" : "dranoto.upgrade.switched_on")
                            .withStyle(off ? ChatFormatting.RED : ChatFormatting.GREEN));
                    lines.add(Component.translatable("dranoto.upgrade.click_to_toggle").withStyle(ChatFormatting.DARK_GRAY));
                } else {
                    lines.add(Component.translatable("dranoto.upgrade.owned").withStyle(ChatFormatting.GREEN));
                }
            }
            case AVAILABLE -> {
                boolean affordable = balance() >= node.cost();
                lines.add(Component.translatable(team ? "dranoto.upgrade.cost_team" : "dranoto.upgrade.cost",
                        node.cost()).withStyle(affordable ? ChatFormatting.YELLOW : ChatFormatting.RED));
                // The shortfall cost minus balance is passed to whichever key is chosen; it is a
                // positive shortfall only when the node is not affordable.
                lines.add(Component.translatable(affordable
                        ? (team ? "dranoto.upgrade.click_to_vote" : "dranoto.upgrade.click_to_buy")
                        : "dranoto.upgrade.need_more", node.cost() - balance())
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            case LOCKED -> {
                lines.add(Component.translatable("dranoto.upgrade.cost", node.cost()).withStyle(ChatFormatting.DARK_GRAY));
                lines.add(Component.translatable("dranoto.upgrade.locked").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        return lines;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so the tab buttons still work over the tree.
        if (super.mouseClicked(event, doubleClick)) return true;
        // Only the right button acts on nodes; other buttons fall through.
        if (event.button() != 1) return false;
        UpgradeNode node = nodeAt(event.x(), event.y());
        if (node == null) return false;
        List<String> unlocked = unlocked();
        if (node.isBox()) {
            showStatus(Component.translatable("dranoto.upgrade.status.box"), 0xFFAAAAAA, false);
        } else if (tree.isAvailable(node, unlocked)) {
            // The balance check only decides whether a request is sent; the screen changes neither
            // the unlocked list nor the balance itself.
            if (balance() >= node.cost()) {
                if (team) {
                    // On the team tree a purchase is a proposal to vote on rather than a direct
                    // buy.
                    ClientPlayNetworking.send(new TeamActionPayload(TeamActionPayload.Action.PROPOSE, node.id()));
                    showStatus(Component.translatable("dranoto.upgrade.status.proposed",
                            Component.translatable(node.translationKey())), 0xFFFFD27F, true);
                } else {
                    ClientPlayNetworking.send(new BuyUpgradePayload(node.id()));
                    showStatus(Component.translatable("dranoto.upgrade.status.buying",
                            Component.translatable(node.translationKey())), 0xFFFFD27F, true);
                }
            } else {
                showStatus(Component.translatable("dranoto.upgrade.need_more", node.cost() - balance()), 0xFFFF5555, false);
            }
        } else if (tree.isOwned(node.id(), unlocked)) {
            if (isToggleable(node)) {
                // Only personal nodes get here, because isToggleable requires the personal tree.
                ClientPlayNetworking.send(new TeamActionPayload(TeamActionPayload.Action.TOGGLE, node.id()));
                playClick();
            } else {
                showStatus(Component.translatable("dranoto.upgrade.owned"), 0xFF55FF55, false);
            }
        } else {
            showStatus(Component.translatable("dranoto.upgrade.locked"), 0xFFFF5555, false);
        }
        // Any right-click that lands on a node is consumed, whatever the outcome.
        return true;
    }

    private void showStatus(Component text, int color, boolean ok) {
        status = text;
        statusColor = color;
        // The message stays for 2.5 seconds; a new message replaces the old one and restarts the
        // timer.
        statusUntil = Util.getMillis() + 2500;
        // A click sound marks a request that was sent, the villager refusal sound anything else.
        if (ok) playClick();
        else Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
    }

    private void playClick() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private boolean isToggleable(UpgradeNode node) {
        return !team && UpgradeTree.TOGGLEABLE.contains(node.id());
    }

    private boolean isSwitchedOff(UpgradeNode node) {
        // Reads the personal disabled set, which is only relevant because toggleable nodes are
        // personal ones.
        return isToggleable(node) && QuestScreen.data().isDisabled(node.id());
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // Deltas are screen pixels, so panning moves at the same speed at any zoom.
        panX += (float) dx;
        panY += (float) dy;
        return true;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        float beforeX = treeX(x);
        float beforeY = treeY(y);
        // Each scroll notch multiplies or divides zoom by 1.15, then clamps to 0.4 to 2.5.
        zoom = Mth.clamp(zoom * (float) Math.pow(1.15, scrollY), 0.4F, 2.5F);
        // Shifts the pan so the tree point under the cursor stays put. Example: zoom 1 to 1.15
        // with the cursor 100 px right of centre: treeX goes from 100 to 86.96, so panX moves by
        // -13.04 * 1.15 = -15, and (100 + 15) / 1.15 = 100 again.
        panX += (treeX(x) - beforeX) * zoom;
        panY += (treeY(y) - beforeY) * zoom;
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the tree is open.
        return false;
    }
}
