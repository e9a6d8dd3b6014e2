// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer, int permissionLevel) {
    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(server, null, 4);
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.level().getServer(), player, player.permissionLevel());
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer == null) {
            throw new CommandSyntaxException(Component.literal("A player is required to run this command here"));
        }
        return getPlayer;
    }

    /**
     * broadcastToOps is ignored in this stub, whereas the game also relays such messages to other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (getPlayer != null) getPlayer.sendSystemMessage(message);
        else System.out.println("[console] " + MinecraftServer.chatText(message));
    }
}
