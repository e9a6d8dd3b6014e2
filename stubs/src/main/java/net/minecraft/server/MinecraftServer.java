// Stand-in for Minecraft's MinecraftServer: levels, players, clock, saved data, advancements and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final DimensionDataStorage dataStorage;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager(Bootstrap.ADVANCEMENTS);
    private final Registry<Biome> biomes = new Registry<>(Registries.BIOME);
    private final Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
    private final RegistryAccess registryAccess = new RegistryAccess(Map.of(Registries.BIOME, biomes,
            Registries.STRUCTURE, structures));
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        // Each dimension's random source gets its own fixed seed, 0 for the overworld, 1 for the
        // nether and 2 for the end, so runs repeat; Minecraft's level randoms are not seeded this
        // way.
        long seed = 0;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, seed++));
        }
        Bootstrap.BIOMES.forEach(b -> Registry.register(biomes, Identifier.withDefaultNamespace(b), new Biome()));
        Bootstrap.STRUCTURES.forEach(s -> Registry.register(structures, Identifier.withDefaultNamespace(s), new Structure()));
    }

    public Path getWorldPath() {
        return worldDir;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Commands getCommands() {
        return commands;
    }

    public Holder<Biome> biome(Identifier id) {
        return biomes.get(id).orElseThrow();
    }

    public Holder<Structure> structure(Identifier id) {
        return structures.get(id).orElseThrow();
    }

    /** A chat line as the console prints it: the text, each clickable part followed by its command. */
    public static String chatText(Component message) {
        StringBuilder sb = new StringBuilder();
        append(sb, message);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Component c) {
        String own = c instanceof net.minecraft.network.chat.MutableComponent m ? m.ownText() : c.getString();
        sb.append(own);
        // Example: text "Hi" with a sibling "[go]" that runs "/x" prints Hi[go] </x>.
        if (c.getStyle().clickEvent() instanceof ClickEvent.RunCommand run) sb.append(" <").append(run.command()).append('>');
        for (Component s : c.getSiblings()) append(sb, s);
    }
}
