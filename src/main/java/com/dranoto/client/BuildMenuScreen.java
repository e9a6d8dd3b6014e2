/*
 * Shows every build mode as a box on a ring around the screen centre, highlights the slot the
 * cursor points toward, and commits a choice when the bound hold key is released or the mouse is
 * clicked. Each render pass stores the pointed-at mode in hovered. tick and mouseClicked hand a
 * mode to pick, which sends its name to the server only if the player's unlocked upgrades allow
 * it. pick closes the menu in every case.
 */
package com.dranoto.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.dranoto.build.BuildLimits;
import com.dranoto.build.BuildMode;
import com.dranoto.network.SetBuildModePayload;
import com.dranoto.quest.PlayerQuestData;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * The build menu: a pie of {@link BuildMode}s. Hold the key and point in a
 * direction; on release the hovered mode is sent to the server
 * ({@link SetBuildModePayload}). Modes the player has not bought are greyed out
 * and show why they are locked.
 */
public class BuildMenuScreen extends Screen {
    private static final int RADIUS = 72;
    private static final int BOX_WIDTH = 78;
    private static final int BOX_HEIGHT = 26;
    /**
     * Slot order follows the enum order. Index 0 sits straight above the centre, and later indices
     * go clockwise because screen y grows downward.
     */
    private static final BuildMode[] MODES = BuildMode.values();

    /** The key held to bring the menu up; its release picks whatever is hovered. */
    private final KeyMapping holdKey;
    /**
     * Written on every render and read by tick when the key is released. It is null before the
     * first render and while the cursor is in the dead zone; a release then only closes the menu.
     */
    private @Nullable BuildMode hovered;

    public BuildMenuScreen(KeyMapping holdKey) {
        super(Component.translatable("dranoto.build.menu"));
        this.holdKey = holdKey;
    }

    private static BuildLimits limits() {
        return BuildLimits.of(QuestScreen.data().unlocked());
    }

    private int optionX(int index) {
        // Starts at -π/2 so that slot 0 points up. For example, with four modes slot 1 gets angle
        // 0 and lands RADIUS pixels right of centre.
        float angle = (float) (-Math.PI / 2 + index * 2 * Math.PI / MODES.length);
        return this.width / 2 + Math.round(Mth.cos(angle) * RADIUS);
    }

    private int optionY(int index) {
        float angle = (float) (-Math.PI / 2 + index * 2 * Math.PI / MODES.length);
        return this.height / 2 + Math.round(Mth.sin(angle) * RADIUS);
    }

    private @Nullable BuildMode optionAt(double mouseX, double mouseY) {
        double dx = mouseX - this.width / 2.0;
        double dy = mouseY - this.height / 2.0;
        if (dx * dx + dy * dy < 18 * 18) {
            return null; // dead zone around the centre label
        }
        // Adding π/2 moves atan2's range to (-π/2, 3π/2] with 0 pointing up, matching optionX and
        // optionY. With four modes, pointing right gives π/2, which divides by the step to index
        // 1.
        double angle = Math.atan2(dy, dx) + Math.PI / 2; // 0 = straight up
        double step = 2 * Math.PI / MODES.length;
        // Rounding picks the nearest slot centre, so each slot owns a wedge half a step wide on
        // each side. A negative result such as -1 wraps to the last index.
        int index = Math.floorMod((int) Math.round(angle / step), MODES.length);
        return MODES[index];
    }

    @Override public void tick() {
        super.tick();
        // Hold-to-open: releasing the bound key picks the hovered mode.
        int key = KeyMappingHelper.getBoundKeyOf(this.holdKey).getValue();
        if (!InputConstants.isKeyDown(key)) {
            pick(this.hovered);
        }
    }

    private void pick(@Nullable BuildMode mode) {
        // A locked mode is never sent, yet the menu still closes, so releasing over a greyed slot
        // cancels.
        if (mode != null && limits().allows(mode)) {
            ClientPlayNetworking.send(new SetBuildModePayload(mode.name()));
        }
        this.onClose();
    }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        pick(optionAt(event.x(), event.y()));
        // Any button commits the slot under the cursor; a click in the dead zone closes without a
        // change. Returning true consumes the click.
        return true;
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        PlayerQuestData data = QuestScreen.data();
        BuildLimits limits = limits();
        BuildMode current = BuildMode.byName(data.buildMode());
        this.hovered = optionAt(mouseX, mouseY);

        int cx = this.width / 2;
        int cy = this.height / 2;
        Component title = Component.translatable("dranoto.build.menu");
        graphics.text(this.font, title, cx - this.font.width(title) / 2, cy - 4, 0xFFFFD27F);

        for (int i = 0; i < MODES.length; i++) {
            BuildMode mode = MODES[i];
            boolean allowed = limits.allows(mode);
            boolean isHovered = mode == this.hovered;
            int x0 = optionX(i) - BOX_WIDTH / 2;
            int y0 = optionY(i) - BOX_HEIGHT / 2;

            // Gold marks a hovered mode only when it is allowed. Otherwise the active mode gets
            // cyan, so hovering a locked slot shows no highlight.
            int border = isHovered && allowed ? 0xFFFFD27F
                    : mode == current ? 0xFF55FFFF : 0xFF000000;
            int fill = !allowed ? 0xE0303030
                    : isHovered ? 0xE0504020 : 0xE0201812;
            graphics.fill(x0 - 1, y0 - 1, x0 + BOX_WIDTH + 1, y0 + BOX_HEIGHT + 1, border);
            graphics.fill(x0, y0, x0 + BOX_WIDTH, y0 + BOX_HEIGHT, fill);

            Component name = Component.translatable(mode.translationKey());
            int nameColor = allowed ? 0xFFFFFFFF : 0xFF777777;
            graphics.text(this.font, name, optionX(i) - this.font.width(name) / 2, y0 + 4, nameColor);

            // Locked modes show a per-mode reason whose key is built from the lowercase enum name.
            Component detail = allowed
                    ? Component.literal(limits.sizeLabel(mode))
                    : Component.translatable("dranoto.build.locked." + mode.name().toLowerCase());
            graphics.text(this.font, detail, optionX(i) - this.font.width(detail) / 2, y0 + 15,
                    allowed ? 0xFFAAAAAA : 0xFF555555);
        }
    }

    @Override public boolean isPauseScreen() { return false; }
}
