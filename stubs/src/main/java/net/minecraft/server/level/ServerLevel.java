// Stand-in for Minecraft's ServerLevel: a dimension on the server, with its clock, random, sounds and particles.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final RandomSource random;
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, new Contents());
        this.server = server;
        this.random = RandomSource.create(seed);
    }

    /** The shared contents, for the client's view of this level. */
    public Contents contents() {
        return contents;
    }

    @Override public boolean isClientSide() {
        return false;
    }

    @Override public MinecraftServer getServer() {
        return server;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                                    float volume, float pitch) {
        // Only prints the id; Minecraft sends the sound to nearby players.
        System.out.println("[sound] " + sound.location());
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Returns count as given, where Minecraft returns how many players it sent the particles
        // to.
        System.out.println("[particles] " + type.id());
        return count;
    }
}
