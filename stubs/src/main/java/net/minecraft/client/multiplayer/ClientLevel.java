// Stand-in for Minecraft's ClientLevel: the client's view of a server level (one process, so the same contents).
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), server.contents());
        this.server = server;
    }

    @Override public boolean isClientSide() {
        return true;
    }

    /** Only used to look up the biome registry; a real client has its own copy of it. */
    @Override public MinecraftServer getServer() {
        return server.getServer();
    }
}
