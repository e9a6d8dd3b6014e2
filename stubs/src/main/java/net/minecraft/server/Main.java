// Stand-in for Minecraft's server Main: starts the server and the client in one process and runs the console of shared/console.md.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.ClientConsole;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.util.Util;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private final MinecraftServer server;
    private final Minecraft client;
    private final List<Mob> spawned = new ArrayList<>();

    private Main(MinecraftServer server, Minecraft client) {
        this.server = server;
        this.client = client;
    }

    /**
     * Minecraft's server Main offers only main(String[]), which parses options and starts a
     * dedicated server; here server and client share one process, and console lines from standard
     * input drive both until stop or end of input, after which everything is saved.
     */
    public static void run(Path worldDir, Runnable initMain, Runnable initClient) throws IOException {
        Bootstrap.bootStrap();
        MinecraftServer server = new MinecraftServer(worldDir);
        Path time = worldDir.resolve("level.json");
        if (Files.exists(time)) {
            // Game time is read from level.json, where Minecraft keeps it in the NBT file
            // level.dat.
            long gameTime = JsonParser.parseString(Files.readString(time)).getAsJsonObject().get("time").getAsLong();
            for (ServerLevel level : server.getAllLevels()) level.setGameTime(gameTime);
        }
        Minecraft client = new Minecraft(server);
        initMain.run();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(),
                new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
        initClient.run();
        ServerPlayer.clientCopy = id -> client.player != null && client.player.getUUID().equals(id) ? client.player : null;
        Main main = new Main(server, client);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("stop")) break;
            try {
                main.action(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + line + ": " + e);
            }
            System.out.flush();
        }
        main.save();
    }

    private void action(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performCommand(CommandSourceStack.console(server), line);
            return;
        }
        if (ClientConsole.handle(line)) return;
        String[] w = line.split("\\s+");
        if (w.length > 1 && w[1].startsWith("/")) {
            server.getCommands().performCommand(CommandSourceStack.of(player(w[0])), line.substring(line.indexOf('/')));
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> quit(player(w[1]));
            case "op" -> {
                // Level 2 is set directly, where Minecraft's op command grants the server's
                // op-permission-level, 4 by default, and records it in the ops list.
                player(w[1]).setPermissionLevel(2);
                System.out.println("[console] Made " + w[1] + " a server operator");
            }
            case "send" -> send(player(w[1]), w);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) * 20 : 20);
            case "give" -> player(w[1]).getInventory().add(new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "hand" -> player(w[1]).getInventory().setSelectedSlot(Integer.parseInt(w[2]));
            case "tp" -> {
                ServerPlayer p = player(w[1]);
                p.teleport(new net.minecraft.world.level.portal.TeleportTransition(level(w, 5, server.overworld()),
                        new Vec3(num(w[2]), num(w[3]), num(w[4])), Vec3.ZERO, p.getYRot(), p.getXRot(),
                        net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
            }
            case "look" -> {
                player(w[1]).setYRot((float) num(w[2]));
                player(w[1]).setXRot((float) num(w[3]));
            }
            case "sneak" -> player(w[1]).setShiftKeyDown(w[2].equals("on"));
            case "spectator" -> {
                ServerPlayer p = player(w[1]);
                p.setSpectator(w[2].equals("on"));
                // The game mode reaches the client's copy of that player too.
                if (client.player != null && client.player.getUUID().equals(p.getUUID())) client.player.setSpectator(p.isSpectator());
            }
            case "setblock" -> level(w, 5, server.overworld()).setBlock(pos(w, 1), block(w[4]).defaultBlockState(), Block.UPDATE_ALL);
            case "blocks" -> blocks(level(w, 7, server.overworld()), pos(w, 1), pos(w, 4));
            case "use" -> use(player(w[1]), pos(w, 2), Direction.byName(w[5]));
            case "useair" -> {
                ServerPlayer p = player(w[1]);
                // Only UseItemCallback fires, and the held item's own use is not called, where
                // Minecraft calls it when the callback passes.
                UseItemCallback.EVENT.invoker().interact(p, p.level(), InteractionHand.MAIN_HAND);
                p.getInventory().setChanged();
            }
            case "break" -> breakBlock(player(w[1]), pos(w, 2));
            case "stat" -> stat(player(w[1]), w);
            case "kill" -> kill(player(w[1]), w);
            case "chest" -> chest(player(w[1]), w);
            case "advance" -> {
                var adv = server.getAdvancements().get(Identifier.parse(w[2]));
                if (adv == null) throw new IllegalArgumentException("unknown advancement " + w[2]);
                player(w[1]).getAdvancements().award(adv);
            }
            case "biome" -> {
                Holder<net.minecraft.world.level.biome.Biome> biome = server.biome(Identifier.parse(w[1]));
                Level level = level(w, 6, server.overworld());
                int x1 = Integer.parseInt(w[2]), z1 = Integer.parseInt(w[3]), x2 = Integer.parseInt(w[4]), z2 = Integer.parseInt(w[5]);
                for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) level.setBiome(x, z, biome);
            }
            case "structure" -> level(w, 8, server.overworld()).structureManager()
                    .addPiece(server.structure(Identifier.parse(w[1])), pos(w, 2), pos(w, 5));
            case "spawn" -> spawn(w);
            case "anger" -> {
                Mob mob = spawned.get(Integer.parseInt(w[1]) - 1);
                ServerPlayer p = player(w[2]);
                mob.setTarget(p);
                mob.getBrain().setMemory(MemoryModuleType.ANGRY_AT, p.getUUID());
            }
            case "ride" -> {
                ServerPlayer p = player(w[1]);
                // With N it mounts mob N of `spawn` again, so a horse's speed can be seen after a dismount.
                Entity horse = w.length > 2 ? spawned.get(Integer.parseInt(w[2]) - 1) : type("horse").create(p.level());
                if (w.length <= 2) {
                    horse.setPos(p.position());
                    p.level().entities().add(horse);
                }
                p.startRiding(horse);
            }
            case "dismount" -> player(w[1]).stopRiding();
            case "hurt" -> {
                ServerPlayer p = player(w[1]);
                p.hurtServer(new DamageSource("generic"), (float) num(w[2]));
                if (p.isDeadOrDying()) System.out.println("[" + p.getPlainTextName() + "] died");
            }
            case "fire" -> player(w[1]).setRemainingFireTicks(Integer.parseInt(w[2]) * 20);
            case "food" -> player(w[1]).getFoodData().setFoodLevel(Integer.parseInt(w[2]));
            case "respawn" -> respawn(player(w[1]));
            case "menu" -> menu(player(w[1]), w);
            case "show" -> show(player(w[1]));
            case "save" -> save();
            default -> System.out.println("[error] unknown action: " + line);
        }
    }

    // --- players ---

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private Path playerFile(UUID id) {
        // Minecraft writes player data as NBT in playerdata/<uuid>.dat and keeps stats and
        // advancements in their own folders, while here one JSON file holds all three.
        return server.getWorldPath().resolve("playerdata").resolve(id + ".json");
    }

    /** Stats and advancements outlive a life; the player file keeps them from one connection to the next. */
    private ServerPlayer newPlayer(String name, UUID id, ServerStatsCounter stats, PlayerAdvancements advancements) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), name, id, stats, advancements);
        // Position is never read from the player file, so every join and respawn starts here,
        // where Minecraft restores the saved position or uses the world spawn or a respawn point.
        p.setPos(new Vec3(0.5, 64, 0.5));
        return p;
    }

    @SuppressWarnings("unchecked")
    private void join(String name) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is online");
        ServerPlayer p = newPlayer(name, UUIDUtil.createOfflinePlayerUUID(name), new ServerStatsCounter(),
                new PlayerAdvancements());
        Path file = playerFile(p.getUUID());
        if (Files.exists(file)) {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (json.has("stats")) p.getStats().read(json.getAsJsonObject("stats"));
                if (json.has("advancements")) json.getAsJsonArray("advancements").forEach(id ->
                        p.getAdvancements().award(server.getAdvancements().get(Identifier.parse(id.getAsString()))));
                for (AttachmentType<?> type : AttachmentRegistry.all()) {
                    if (type.isPersistent() && json.has(type.identifier().toString())) {
                        ((AttachmentType<Object>) type).setAttachedTo(p,
                                type.persistenceCodec().parse(JsonOps.INSTANCE, json.get(type.identifier().toString())).getOrThrow());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server.getPlayerList().getPlayers().add(p);
        p.level().entities().add(p);
        if (client.player == null) {
            client.setPlayer(new LocalPlayer(new ClientLevel(server.overworld()), name, p.getUUID()));
        }
        p.syncAll();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(p), new PacketSender() {}, server);
    }

    private void quit(ServerPlayer p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(p), server);
        savePlayer(p);
        server.getPlayerList().getPlayers().remove(p);
        p.level().entities().remove(p);
    }

    @SuppressWarnings("unchecked")
    private void savePlayer(ServerPlayer p) {
        JsonObject json = new JsonObject();
        p.attachments().forEach((type, value) -> {
            if (type.isPersistent()) {
                json.add(type.identifier().toString(),
                        ((AttachmentType<Object>) type).persistenceCodec().encodeStart(JsonOps.INSTANCE, value).getOrThrow());
            }
        });
        json.add("stats", p.getStats().toJson());
        json.add("advancements", p.getAdvancements().toJson());
        DimensionDataStorage.write(playerFile(p.getUUID()), json);
    }

    private void save() {
        server.getPlayerList().getPlayers().forEach(this::savePlayer);
        server.getDataStorage().saveAndJoin();
        JsonObject time = new JsonObject();
        time.addProperty("time", server.overworld().getGameTime());
        DimensionDataStorage.write(server.getWorldPath().resolve("level.json"), time);
    }

    @SuppressWarnings("unchecked")
    private void respawn(ServerPlayer old) {
        // Fires only AFTER_RESPAWN with alive false; Fabric's COPY_FROM, which Minecraft fires
        // while copying the old player, is skipped, and attachments marked copyOnDeath are copied
        // here instead.
        ServerPlayer p = newPlayer(old.getPlainTextName(), old.getUUID(), old.getStats(), old.getAdvancements());
        p.setPermissionLevel(old.permissionLevel());
        old.attachments().forEach((type, value) -> {
            if (type.copyOnDeath()) ((AttachmentType<Object>) type).setAttachedTo(p, value);
        });
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), p);
        old.level().entities().remove(old);
        p.level().entities().add(p);
        p.syncAll();
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, p, false);
    }

    // --- payloads ---

    private void send(ServerPlayer p, String[] w) {
        Class<?> type = CustomPacketPayload.CLASSES.get(Identifier.parse(w[2]));
        if (type == null || ServerPlayNetworking.codec(Identifier.parse(w[2])) == null) {
            throw new IllegalArgumentException("unknown payload " + w[2]);
        }
        RecordComponent[] parts = type.getRecordComponents();
        Object[] args = new Object[parts.length];
        Class<?>[] types = new Class<?>[parts.length];
        for (int i = 0; i < parts.length; i++) {
            types[i] = parts[i].getType();
            String word = i + 3 < w.length ? w[i + 3] : "";
            args[i] = value(types[i], word.equals("\"\"") ? "" : word);
        }
        try {
            ServerPlayNetworking.deliver(p, (CustomPacketPayload) type.getDeclaredConstructor(types).newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object value(Class<?> type, String word) {
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, word);
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        return word;
    }

    // --- time ---

    private void tick(int ticks) {
        // Each tick fires END_SERVER_TICK before entities tick and never fires START_SERVER_TICK,
        // where in Minecraft the end event follows the level and entity ticks; ticks also run back
        // to back rather than 20 per second of real time.
        for (int i = 0; i < ticks; i++) {
            for (ServerLevel level : server.getAllLevels()) level.setGameTime(level.getGameTime() + 1);
            server.setTickCount(server.getTickCount() + 1);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            for (ServerLevel level : server.getAllLevels()) List.copyOf(level.entities()).forEach(Entity::tick);
            Util.advanceMillis(50);
            client.tick();
            client.renderFrame();
        }
    }

    // --- world ---

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] w, int at) {
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private ServerLevel level(String[] w, int at, ServerLevel fallback) {
        return w.length > at ? server.getLevel(Level.dimension(w[at])) : fallback;
    }

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown block " + id));
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    private static EntityType<?> type(String id) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown entity " + id));
    }

    private static void blocks(Level level, BlockPos a, BlockPos b) {
        for (BlockPos p : BlockPos.betweenClosed(a, b)) {
            BlockState state = level.getBlockState(p);
            if (!state.isAir()) System.out.println(p + " " + state);
        }
    }

    private void use(ServerPlayer p, BlockPos pos, Direction face) {
        Vec3 hitAt = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        BlockState state = p.level().getBlockState(pos);
        // The block's use is called directly, so Fabric's UseBlockCallback never fires, and a held
        // item that is not a BlockItem gets no useOn call.
        InteractionResult result = state.getBlock().use(state, p.level(), pos, p, hit);
        if (client.player != null && client.player.getUUID().equals(p.getUUID())) {
            state.getBlock().use(state, new ClientLevel(p.level()), pos, client.player, hit);
        }
        ItemStack held = p.getMainHandItem();
        if (result == InteractionResult.PASS && held.getItem() instanceof BlockItem blockItem) {
            blockItem.place(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, held, hit));
        }
        p.getInventory().setChanged();
    }

    private void breakBlock(ServerPlayer p, BlockPos pos) {
        Vec3 d = Vec3.atCenterOf(pos).add(p.getEyePosition().scale(-1));
        p.setYRot((float) Math.toDegrees(Math.atan2(-d.x(), d.z())));
        p.setXRot((float) Math.toDegrees(-Math.atan2(d.y(), Math.sqrt(d.x() * d.x() + d.z() * d.z()))));
        p.gameMode.destroyBlock(pos);
        p.getInventory().setChanged();
    }

    @SuppressWarnings("unchecked")
    private static void stat(ServerPlayer p, String[] w) {
        StatType<Object> type = (StatType<Object>) Stats.byName(w[2]);
        if (type == null) throw new IllegalArgumentException("unknown stat type " + w[2]);
        Object value = type.registry().getOptional(Identifier.parse(w[3]))
                .orElseThrow(() -> new IllegalArgumentException("unknown " + w[2] + " stat " + w[3]));
        p.getStats().increment(type.get(value), w.length > 4 ? Integer.parseInt(w[4]) : 1);
    }

    private void kill(ServerPlayer p, String[] w) {
        EntityType<?> type = type(w[2]);
        // Only ENTITY_KILLED rises, where Minecraft also counts the custom mob_kills stat for a
        // killed mob, and the dead entity here never enters the level.
        p.getStats().increment(Stats.ENTITY_KILLED.get(type), 1);
        Entity dead = type.create(p.level());
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        loot(p, Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()),
                Map.of(LootContextParams.THIS_ENTITY, dead, LootContextParams.LAST_DAMAGE_PLAYER, p), w, 3);
    }

    private void chest(ServerPlayer p, String[] w) {
        loot(p, Identifier.parse(w[2]), Map.of(LootContextParams.THIS_ENTITY, p), w, 3);
    }

    /** The table yields the items named on the line; MODIFY_DROPS may change them; the player gets the rest. */
    private static void loot(ServerPlayer p, Identifier table, Map<ContextKey<?>, Object> params, String[] w, int from) {
        List<ItemStack> drops = new ArrayList<>();
        // Drops are the item and count pairs on the console line, not rolls of the table, which is
        // empty here; an unpaired trailing word is ignored.
        for (int i = from; i + 1 < w.length; i += 2) drops.add(new ItemStack(item(w[i]), Integer.parseInt(w[i + 1])));
        Holder<LootTable> holder = new Holder.Reference<>(ResourceKey.create(Registries.LOOT_TABLE, table), new LootTable());
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(holder, new LootContext(Map.copyOf(params)), drops);
        StringBuilder sb = new StringBuilder("[loot] " + p.getPlainTextName() + " " + table + ":");
        for (ItemStack s : drops) {
            sb.append(' ').append(s);
            p.getInventory().add(s.copy());
        }
        System.out.println(sb);
    }

    private void spawn(String[] w) {
        Level level = level(w, 5, server.overworld());
        if (!(type(w[1]).create(level) instanceof Mob mob)) throw new IllegalArgumentException("cannot spawn " + w[1]);
        mob.setPos(new Vec3(num(w[2]), num(w[3]), num(w[4])));
        level.entities().add(mob);
        spawned.add(mob);
        System.out.println("[console] Spawned " + w[1] + " " + spawned.size());
    }

    private static void menu(ServerPlayer p, String[] w) {
        if (p.containerMenu() == null) throw new IllegalStateException(p.getPlainTextName() + " has no menu open");
        var container = p.containerMenu().getContainer();
        int slot = Integer.parseInt(w[3]);
        Inventory inv = p.getInventory();
        if (w[2].equals("put")) {
            Item item = item(w[4]);
            int count = Integer.parseInt(w[5]);
            int left = count;
            for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
                ItemStack s = inv.getItem(i);
                if (s.is(item)) {
                    int take = Math.min(left, s.getCount());
                    s.shrink(take);
                    left -= take;
                }
            }
            inv.setChanged();
            ItemStack there = container.getItem(slot);
            container.setItem(slot, new ItemStack(item, count - left + (there.is(item) ? there.getCount() : 0)));
        } else {
            inv.add(container.getItem(slot).copy());
            container.setItem(slot, ItemStack.EMPTY);
        }
    }

    @SuppressWarnings("unchecked")
    private static void show(ServerPlayer p) {
        String n = "[show " + p.getPlainTextName() + "] ";
        System.out.printf("%shealth %.1f/%.1f food %d pos %.2f %.2f %.2f %s burning %d%n", n, p.getHealth(),
                p.getMaxHealth(), p.getFoodData().getFoodLevel(), p.getX(), p.getY(), p.getZ(),
                p.level().dimension().identifier().getPath(), p.getRemainingFireTicks());
        p.getActiveEffectsMap().forEach((effect, e) -> System.out.println(n + "effect "
                + BuiltInRegistries.MOB_EFFECT.getKey(effect.value()) + " " + e.getAmplifier() + " " + e.getDuration()));
        p.getAttributes().forEach((a, inst) -> {
            if (inst.getValue() != a.value().defaultValue()) {
                System.out.println(n + "attribute " + BuiltInRegistries.ATTRIBUTE.getKey(a.value()) + " " + inst.getValue());
            }
        });
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (!p.getInventory().getItem(i).isEmpty()) System.out.println(n + "slot " + i + " " + p.getInventory().getItem(i));
        }
        if (p.getVehicle() instanceof LivingEntity v) {
            AttributeInstance speed = v.getAttribute(Attributes.MOVEMENT_SPEED);
            System.out.println(n + "vehicle " + BuiltInRegistries.ENTITY_TYPE.getKey(v.getType()) + " speed " + speed.getValue());
        }
        p.attachments().forEach((type, value) -> {
            AttachmentType<Object> t = (AttachmentType<Object>) type;
            String json;
            if (t.isPersistent()) {
                json = t.persistenceCodec().encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString();
            } else {
                // A synced-only attachment is shown as it goes over the wire.
                RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
                t.syncCodec().encode(buf, value);
                json = buf.flip().readUtf();
            }
            System.out.println(n + type.identifier() + " " + json);
        });
    }
}
