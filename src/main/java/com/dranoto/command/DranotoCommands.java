/*
 * Registers the `/dranoto` command tree. Any player can run the `coins` branch to see their own
 * balance. The `admin` branch needs gamemaster permission and lets an operator grant coins, reroll
 * offers, sample the daily pool, inspect a player, and force an accept or claim by index. Each
 * executor reads its arguments from the Brigadier context and hands the work to `QuestManager` or
 * `QuestPool`, reading data through `QuestManager.get` and writing it back through `set`,
 * `accept`, `claim` or `refreshOffers`. The `info` and `sample` outputs share the `line` helper to
 * format one quest.
 */
package com.dranoto.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.Quest;
import com.dranoto.quest.QuestManager;
import com.dranoto.quest.QuestPool;
import com.dranoto.quest.QuestText;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** {@code /dranoto} admin and inspection commands, and OP cheats for offers/progress. */
public final class DranotoCommands {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(literal("dranoto")
                .then(literal("coins").executes(c -> {
                    // `getPlayerOrException` throws a `CommandSyntaxException` when the source is
                    // not a player, so running this from the console gives a Brigadier error
                    // instead of a balance.
                    ServerPlayer player = c.getSource().getPlayerOrException();
                    c.getSource().sendSuccess(() -> Component.translatable("dranoto.command.coins",
                            QuestManager.get(player).coins()), false);
                    return 1;
                }))
                .then(literal("admin").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(literal("give").then(argument("targets", EntityArgument.players())
                                .then(argument("amount", LongArgumentType.longArg())
                                        .executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "targets"),
                                                LongArgumentType.getLong(c, "amount"))))))
                        .then(literal("reroll").then(argument("targets", EntityArgument.players()).executes(c -> {
                            var players = EntityArgument.getPlayers(c, "targets");
                            // Every selected player has `refreshOffers` called with the flag set
                            // to true; the player count becomes the command's result value.
                            players.forEach(p -> QuestManager.refreshOffers(p, true));
                            c.getSource().sendSuccess(() ->
                                    Component.literal("Rerolled quest offers for " + players.size() + " player(s)"), true);
                            return players.size();
                        })))
                        .then(literal("sample").executes(c -> {
                            // Prints three fresh samples of the daily offers as a quick check of the pool.
                            for (int i = 0; i < 3; i++) {
                                // `dailyOffers` is called once per round with the overworld's
                                // random source, so the three rounds draw independently and each
                                // one advances that random.
                                for (Quest q : QuestPool.dailyOffers(c.getSource().getServer(),
                                        c.getSource().getServer().overworld().getRandom())) {
                                    c.getSource().sendSuccess(() -> line(q), false);
                                }
                            }
                            return 1;
                        }))
                        .then(literal("info").then(argument("target", EntityArgument.player()).executes(
                                c -> info(c.getSource(), EntityArgument.getPlayer(c, "target")))))
                        // Cheats: accept / claim by index.
                        .then(literal("accept").then(argument("target", EntityArgument.player())
                                .then(argument("offer", IntegerArgumentType.integer(0)).executes(c -> {
                                    QuestManager.accept(EntityArgument.getPlayer(c, "target"),
                                            IntegerArgumentType.getInteger(c, "offer"), false);
                                    return 1;
                                }))))
                        .then(literal("claim").then(argument("target", EntityArgument.player())
                                .then(argument("active", IntegerArgumentType.integer(0)).executes(c -> {
                                    ServerPlayer player = EntityArgument.getPlayer(c, "target");
                                    int index = IntegerArgumentType.getInteger(c, "active");
                                    PlayerQuestData data = QuestManager.get(player);
                                    // An index past the end of the active list is ignored and the
                                    // command still returns 1; with two active quests, index 2
                                    // does nothing.
                                    if (index < data.active().size()) {
                                        // `claim` works by quest id, so the index is first turned
                                        // into the id of that active quest.
                                        QuestManager.claim(player, data.active().get(index).id());
                                    }
                                    return 1;
                                }))))));
    }

    private static int give(CommandSourceStack source, Collection<ServerPlayer> players, long amount) {
        for (ServerPlayer player : players) {
            PlayerQuestData data = QuestManager.get(player);
            // The sum is clamped at zero, so a negative amount takes coins away without going
            // below nothing: 30 coins with amount -50 becomes 0, though the message still reports
            // -50.
            QuestManager.set(player, data.withCoins(Math.max(0, data.coins() + amount)));
        }
        source.sendSuccess(() -> Component.literal("Gave " + amount + " coins to " + players.size() + " player(s)"), true);
        return players.size();
    }

    private static int info(CommandSourceStack source, ServerPlayer player) {
        PlayerQuestData data = QuestManager.get(player);
        source.sendSuccess(() -> Component.literal(player.getPlainTextName() + ": " + data.coins() + " coins, "
                + data.completed() + " quests done, day " + data.offersDay()), false);
        for (int i = 0; i < data.offers().size(); i++) {
            Quest q = data.offers().get(i);
            // The loop counter changes on each pass, so it is copied into an effectively final
            // local that the feedback lambda can capture.
            int index = i;
            source.sendSuccess(() -> Component.literal("  offer " + index + ": ").append(line(q)), false);
        }
        for (int i = 0; i < data.active().size(); i++) {
            Quest q = data.active().get(i);
            int index = i;
            // Active quests also show their progress, for example `[3/10]` for a quest with
            // progress 3 and amount 10.
            source.sendSuccess(() -> Component.literal("  active " + index + ": ").append(line(q))
                    .append(" [" + q.progress() + "/" + q.amount() + "]"), false);
        }
        return 1;
    }

    private static Component line(Quest q) {
        // The description is coloured by the quest's difficulty, and a gray reward suffix such as
        // " (50 coins)" is appended.
        return QuestText.describe(q).withStyle(q.difficulty().color())
                .append(Component.literal(" (" + q.reward() + " coins)").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Private constructor; the class only holds static members.
     */
    private DranotoCommands() {
    }
}
