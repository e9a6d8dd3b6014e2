// Stand-in for Fabric API's ClientPlayNetworking: the client's payloads go to the server as its player's.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    public static void send(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) throw new IllegalStateException("Cannot send a payload while not in game");
        // Unlike Fabric, which writes the payload to the connection, this stub hands it to the
        // matching player on the integrated server.
        ServerPlayer player = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        ServerPlayNetworking.deliver(player, payload);
    }

    private ClientPlayNetworking() {}
}
