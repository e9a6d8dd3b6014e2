package com.dranoto.client;

import com.dranoto.Dranoto;
import com.dranoto.block.QuestBoardBlock;
import com.dranoto.build.BuildLimits;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Client entrypoint: registers the keybinds and the HUD, and routes board clicks to {@link QuestScreen}. */
public class DranotoClient implements ClientModInitializer {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Dranoto.id("dranoto"));
    static final KeyMapping OPEN_JOURNAL =
            KeyMappingHelper.registerKeyMapping(new KeyMapping("key.dranoto.journal", 13, CATEGORY));
    static final KeyMapping OPEN_UPGRADES =
            KeyMappingHelper.registerKeyMapping(new KeyMapping("key.dranoto.upgrades", 14, CATEGORY));
    /** Opens the build menu; releasing the key picks the hovered mode. */
    static final KeyMapping BUILD_MENU =
            KeyMappingHelper.registerKeyMapping(new KeyMapping("key.dranoto.build_menu", 226, CATEGORY));

    @Override
    public void onInitializeClient() {
        // Right-clicking a board opens the screen in board mode, with offers.
        QuestBoardBlock.openScreen = pos -> Minecraft.getInstance().gui.setScreen(new QuestScreen(true));
        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            // Pressing opens the menu; holding and releasing the key
            // is handled inside BuildMenuScreen itself.
            while (BUILD_MENU.consumeClick()) {
                // continue rather than break, so leftover presses are still consumed instead of
                // firing later.
                if (minecraft.gui.screen() != null || minecraft.player == null) {
                    continue;
                }
                // Without the menu unlock, the key only shows a hint over the hotbar.
                if (BuildLimits.of(QuestScreen.data().unlocked()).hasMenu()) {
                    // The screen gets this mapping so it can watch for the key's release itself.
                    minecraft.gui.setScreen(new BuildMenuScreen(BUILD_MENU));
                } else {
                    minecraft.player.sendOverlayMessage(Component.translatable("dranoto.build.need_kit"));
                }
            }
            while (OPEN_UPGRADES.consumeClick()) {
                if (minecraft.gui.screen() == null && minecraft.player != null) {
                    minecraft.gui.setScreen(new UpgradeTreeScreen());
                }
            }
            while (OPEN_JOURNAL.consumeClick()) {
                // Ignore the key while typing in chat or any other screen is open.
                if (minecraft.gui.screen() == null && minecraft.player != null) {
                    minecraft.gui.setScreen(new QuestScreen(false));
                }
            }
        });
        // Drawn right after the vanilla hotbar layer, so it sits on top of it.
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, CoinHud.ID, new CoinHud());
    }
}
