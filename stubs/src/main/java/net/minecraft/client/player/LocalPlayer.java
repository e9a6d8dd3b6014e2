// Stand-in for Minecraft's LocalPlayer: the client's own player; its messages print to the console.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level, name);
        // The same UUID as the server's player, so the client can find it there.
        this.uuid = uuid;
    }

    @Override public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    @Override public void sendOverlayMessage(Component message) {
        System.out.println("[" + getName().getString() + " overlay] " + message.getString());
    }
}
