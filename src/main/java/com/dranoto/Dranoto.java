/*
 * Wires the mod into the game at startup: blocks and attachments are registered first, then four
 * client-to-server payloads, each with a receiver that forwards to the quest, upgrade, build or
 * group logic. Game events are hooked for death, item use, block breaking, loot drops, joining,
 * respawning, server ticks and disconnecting. Command registration is hooked as well. The handlers
 * keep no state here. Each one only routes the player, position or payload to the static managers,
 * which own the per-player data.
 */
package com.dranoto;

import com.dranoto.build.BuildHandler;
import com.dranoto.command.GroupCommands;
import com.dranoto.command.DranotoCommands;
import com.dranoto.group.GroupManager;
import com.dranoto.group.TeamPerks;
import com.dranoto.network.BuyUpgradePayload;
import com.dranoto.network.QuestActionPayload;
import com.dranoto.network.SetBuildModePayload;
import com.dranoto.network.TeamActionPayload;
import com.dranoto.quest.QuestManager;
import com.dranoto.registry.ModAttachments;
import com.dranoto.registry.ModBlocks;
import com.dranoto.upgrade.PerkHandlers;
import com.dranoto.upgrade.UpgradeManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dranoto implements ModInitializer {

    /**
     * The namespace for every id made by id() and the name of the shared logger.
     */
    public static final String MOD_ID = "dranoto";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Blocks and attachments are registered before any handler that might use them is hooked
        // up.
        ModBlocks.init();
        ModAttachments.init();

        // --- Networking ---
        PayloadTypeRegistry.serverboundPlay().register(QuestActionPayload.TYPE, QuestActionPayload.CODEC);
        // Each payload type is registered with its codec before its receiver, so the server can
        // decode the packet before the receiver runs. ACCEPT takes a list index, while CLAIM and
        // ABANDON take a quest id.
        ServerPlayNetworking.registerGlobalReceiver(QuestActionPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            switch (payload.action()) {
                case ACCEPT -> QuestManager.accept(player, payload.index());
                case CLAIM -> QuestManager.claim(player, payload.questId());
                case ABANDON -> QuestManager.abandon(player, payload.questId());
            }
        });

        PayloadTypeRegistry.serverboundPlay().register(BuyUpgradePayload.TYPE, BuyUpgradePayload.CODEC);
        // The client sends only the node id. UpgradeManager.buy decides whether the purchase goes
        // through.
        ServerPlayNetworking.registerGlobalReceiver(BuyUpgradePayload.TYPE,
                (payload, context) -> UpgradeManager.buy(context.player(), payload.nodeId()));

        PayloadTypeRegistry.serverboundPlay().register(SetBuildModePayload.TYPE, SetBuildModePayload.CODEC);
        // The mode arrives as a plain string. BuildHandler.setMode maps unknown names to NORMAL
        // and ignores modes the player has not bought.
        ServerPlayNetworking.registerGlobalReceiver(SetBuildModePayload.TYPE, (payload, context) ->
                BuildHandler.setMode(context.player(), payload.mode()));

        PayloadTypeRegistry.serverboundPlay().register(TeamActionPayload.TYPE, TeamActionPayload.CODEC);
        // One payload carries three unrelated actions. REROLL ignores nodeId, and PROPOSE and
        // TOGGLE both use it.
        ServerPlayNetworking.registerGlobalReceiver(TeamActionPayload.TYPE, (payload, context) -> {
            switch (payload.action()) {
                case PROPOSE -> GroupManager.propose(context.player(), payload.nodeId());
                case REROLL -> QuestManager.reroll(context.player());
                case TOGGLE -> UpgradeManager.toggle(context.player(), payload.nodeId());
            }
        });

        // --- Death ---
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) ->
                TeamPerks.allowDeath(entity, source));

        // --- Air-placing ---
        UseItemCallback.EVENT.register((player, world, hand) ->
                player instanceof ServerPlayer sp ? BuildHandler.tryAirPlace(sp, hand) : InteractionResult.PASS);

        // --- Block break / drops ---
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            // The perk hook runs before the block is gone, and returning true always lets the
            // break go ahead.
            PerkHandlers.beforeBreak(player, pos);
            return true;
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, be) -> {
            // The after-break perk runs only for server players, since it needs a ServerPlayer.
            if (player instanceof ServerPlayer sp) PerkHandlers.afterBreak(sp, pos, state);
        });
        // The loot table is identified by its registry key as text. A table without a key is
        // passed an empty id.
        LootTableEvents.MODIFY_DROPS.register((table, ctx, drops) ->
                PerkHandlers.modifyDrops(
                        table.unwrapKey().map(k -> k.identifier().toString()).orElse(""), ctx, drops));

        // --- Player join + respawn ---
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // On join, group state is restored before upgrade effects are applied. On respawn
            // below, the same two calls run in the opposite order.
            GroupManager.onJoin(handler.getPlayer());
            UpgradeManager.applyEffects(handler.getPlayer());
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // The respawned player is a new entity, so upgrade effects and group state are applied
            // to it again.
            UpgradeManager.applyEffects(newPlayer);
            GroupManager.onJoin(newPlayer);
        });

        // --- Tick (once per second) ---
        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
            // The game runs 20 ticks per second, so the body runs once per second. For example,
            // tick 40 runs as second 2, and ticks 41 to 59 return here.
            if (server.getTickCount() % 20 != 0) return;
            int second = server.getTickCount() / 20;
            // Groups are updated once per firing, before the per-player quest and team-perk ticks.
            GroupManager.tick(server);
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                QuestManager.tick(player);
                TeamPerks.tick(server, player, second);
            }
        });

        // --- Cleanup ---
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Per-player state held by these three handlers is dropped when the player leaves, so
            // a pending fill corner, for example, does not survive a reconnect.
            QuestManager.forget(handler.getPlayer());
            BuildHandler.forget(handler.getPlayer());
            TeamPerks.forget(handler.getPlayer());
        });

        // --- Commands ---
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            // This callback can fire more than once, whenever a dispatcher is built, so both
            // register methods run against each dispatcher.
            DranotoCommands.register(dispatcher);
            GroupCommands.register(dispatcher);
        });

        LOGGER.info("Dranoto loaded. Go do some quests!");
    }

    /**
     * For example, id("foo") gives dranoto:foo.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
