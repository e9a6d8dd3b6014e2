// Stand-in for Minecraft's EntityArgument: a player name or @s, @p, @a, picked when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public record Selector(String text, boolean single) {
        List<ServerPlayer> find(CommandSourceStack source) throws CommandSyntaxException {
            List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
            List<ServerPlayer> found = new ArrayList<>();
            switch (text) {
                case "@a" -> found.addAll(online);
                case "@s" -> {
                    if (source.getPlayer() != null) found.add(source.getPlayer());
                }
                // The stand-in's console stands at the origin, so @p there picks the first player.
                case "@p" -> {
                    ServerPlayer nearest = null;
                    for (ServerPlayer p : online) {
                        if (source.getPlayer() != null && p.level() != source.getPlayer().level()) continue;
                        if (nearest == null || (source.getPlayer() != null
                                && p.distanceToSqr(source.getPlayer()) < nearest.distanceToSqr(source.getPlayer()))) {
                            nearest = p;
                        }
                    }
                    if (nearest != null) found.add(nearest);
                }
                default -> {
                    // Only a player name is looked up here; Minecraft's parser also accepts an
                    // entity UUID in this place.
                    ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(text);
                    if (p != null) found.add(p);
                }
            }
            if (found.isEmpty()) throw new CommandSyntaxException(Component.literal("No player was found"));
            if (single && found.size() > 1) {
                throw new CommandSyntaxException(Component.literal("Only one player is allowed, but the provided selector allows more than one"));
            }
            return found;
        }
    }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            text = "@" + reader.readUnquotedString();
            // Only @a, @s and @p are accepted here; Minecraft's parser also takes other selector
            // types such as @e and @r, and bracketed options such as [distance=..].
            if (!List.of("@a", "@s", "@p").contains(text)) {
                throw CommandSyntaxException.at(reader, "Unknown selector type '" + text + "'");
            }
            if (single && text.equals("@a")) {
                throw CommandSyntaxException.at(reader, "Only one player is allowed, but the provided selector allows more than one");
            }
        } else {
            text = reader.readUnquotedString();
            if (text.isEmpty()) throw CommandSyntaxException.at(reader, "Expected a player name or selector");
        }
        return new Selector(text, single);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        return ctx.getArgument(name, Selector.class).find(ctx.getSource());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        return ctx.getArgument(name, Selector.class).find(ctx.getSource()).getFirst();
    }
}
