// Stand-in for Minecraft's Level: the blocks, biomes, structures and entities of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");

    /** What the world holds; a client level shares its server level's. */
    public static final class Contents {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<Long, Holder<Biome>> biomes = new HashMap<>();
        final StructureManager structures = new StructureManager();
        final List<Entity> entities = new ArrayList<>();
    }

    private final ResourceKey<Level> dimension;
    protected final Contents contents;

    protected Level(ResourceKey<Level> dimension, Contents contents) {
        this.dimension = dimension;
        this.contents = contents;
    }

    public static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    public abstract MinecraftServer getServer();

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as plain air, including those outside bounds, where the game gives
        // void air.
        return contents.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags, sends no neighbour or client updates, and returns true even for an unchanged
     * state, where the game returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        if (state.isAir()) contents.blocks.remove(pos);
        else contents.blocks.put(pos, state);
        return true;
    }

    public Map<BlockPos, BlockState> blocks() {
        return contents.blocks;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        // Applies the overworld's -64 to 320 height to every dimension; the game uses each
        // dimension's own range.
        return pos.getY() >= -64 && pos.getY() < 320 && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = contents.biomes.get(column(pos.getX(), pos.getZ()));
        return biome != null ? biome : getServer().biome(Identifier.withDefaultNamespace("plains"));
    }

    public void setBiome(int x, int z, Holder<Biome> biome) {
        contents.biomes.put(column(x, z), biome);
    }

    private static long column(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    public StructureManager structureManager() {
        return contents.structures;
    }

    public List<Entity> entities() {
        return contents.entities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : contents.entities) {
            if (type.isInstance(e) && !e.isRemoved() && box.contains(e.position())) out.add(type.cast(e));
        }
        return out;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Plays nothing here; the game's levels send the sound to nearby players.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }
}
