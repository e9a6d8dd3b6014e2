/*
 * Registers `/group` for club actions and `/share` for giving hearts to a player. Every executor
 * goes through `run`, which resolves the calling player or fails with a message for non-player
 * sources. It then passes the player to `GroupManager`, `TeamPerks`, or the local `donate` and
 * `info` helpers. `donate` debits the player's quest coins before crediting the group through
 * `GroupManager.donate`. `info` picks a solo or club message depending on the caller's group.
 */
package com.dranoto.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.dranoto.group.Group;
import com.dranoto.group.GroupManager;
import com.dranoto.group.TeamPerks;
import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.QuestManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** {@code /group <action>} for club management, {@code /share} for sharing hearts with a player. */
public final class GroupCommands {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(literal("group")
                .then(literal("create").then(argument("name", StringArgumentType.word()).executes(
                        c -> run(c.getSource(), p -> GroupManager.create(p, StringArgumentType.getString(c, "name"))))))
                .then(literal("invite").then(argument("player", EntityArgument.player()).executes(c -> {
                    // The target is resolved outside the lambda because `getPlayer` throws the
                    // checked `CommandSyntaxException`, which `PlayerAction.run` cannot declare;
                    // `getString` and `getLong` throw nothing checked, so they are read inside the
                    // lambdas.
                    ServerPlayer target = EntityArgument.getPlayer(c, "player");
                    return run(c.getSource(), p -> GroupManager.invite(p, target));
                })))
                .then(literal("join").then(argument("name", StringArgumentType.word()).executes(
                        c -> run(c.getSource(), p -> GroupManager.join(p, StringArgumentType.getString(c, "name"))))))
                .then(literal("leave").executes(c -> run(c.getSource(), GroupManager::leave)))
                .then(literal("info").executes(c -> run(c.getSource(), GroupCommands::info)))
                .then(literal("donate").then(argument("amount", LongArgumentType.longArg(1)).executes(
                        c -> run(c.getSource(), p -> donate(p, LongArgumentType.getLong(c, "amount"))))))
                .then(literal("vote")
                        .then(literal("yes").executes(c -> run(c.getSource(), p -> GroupManager.vote(p, true))))
                        .then(literal("no").executes(c -> run(c.getSource(), p -> GroupManager.vote(p, false)))))
                .then(literal("sethome").executes(c -> run(c.getSource(), TeamPerks::setHome)))
                .then(literal("home").executes(c -> run(c.getSource(), TeamPerks::goHome)))
                .then(literal("rally").then(argument("player", StringArgumentType.word()).executes(
                        c -> run(c.getSource(), p -> TeamPerks.rally(p, StringArgumentType.getString(c, "player"))))))
                .then(literal("stash").executes(c -> run(c.getSource(), TeamPerks::openStash))));

        d.register(literal("share")
                .then(argument("player", EntityArgument.player()).then(argument("hearts", IntegerArgumentType.integer(1, 20)).executes(c -> {
                    ServerPlayer target = EntityArgument.getPlayer(c, "player");
                    int hearts = IntegerArgumentType.getInteger(c, "hearts");
                    return run(c.getSource(), p -> TeamPerks.share(p, target, hearts));
                }))));
    }

    /**
     * Returns 0 only when the source is not a player; once the action runs the result is 1,
     * whatever the action decided.
     */
    private static int run(CommandSourceStack source, PlayerAction action) {
        // `getPlayer` returns null for non-player sources such as the console or a command block,
        // rather than throwing.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Only players can use this command"));
            return 0;
        }
        action.run(player);
        return 1;
    }

    private static void donate(ServerPlayer player, long amount) {
        PlayerQuestData data = QuestManager.get(player);
        // Donating more than the balance is refused with no change: a player with 40 coins who
        // donates 50 gets the red message.
        if (amount > data.coins()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.cannot_donate")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // The coins are deducted from the player's data before the group is credited, and the same
        // amount is passed as both amount arguments of `GroupManager.donate`.
        QuestManager.set(player, data.withCoins(data.coins() - amount));
        GroupManager.donate(player, amount, amount);
    }

    private static void info(ServerPlayer player) {
        Group group = GroupManager.groupOf(player);
        // A solo auto-group only reports its treasury; members and unlocks are shown for clubs
        // alone.
        if (group.solo()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.info_solo", group.treasury())
                    .withStyle(ChatFormatting.AQUA));
            return;
        }
        // Uses each member's cached name, so it shows whatever name was last stored for that
        // member.
        String members = String.join(", ",
                group.members().stream().map(Group.Member::name).toList());
        player.sendSystemMessage(Component.translatable("dranoto.group.info",
                group.name(), group.treasury(), members, group.unlocked().size())
                .withStyle(ChatFormatting.AQUA));
    }

    /**
     * Functional target for the command lambdas; `run` declares no checked exceptions.
     */
    private interface PlayerAction {
        void run(ServerPlayer player);
    }

    /**
     * Private constructor; the class only holds static members.
     */
    private GroupCommands() {
    }
}
