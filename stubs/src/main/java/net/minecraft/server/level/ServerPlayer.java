// Stand-in for Minecraft's ServerPlayer: a connected player on the server.
package net.minecraft.server.level;

import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer extends Player {
    /** Where a synced attachment's client copy lives, for a player the client plays; set by the stand-in. */
    public static java.util.function.Function<UUID, AttachmentTarget> clientCopy = id -> null;

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerStatsCounter stats;
    private final PlayerAdvancements advancements;
    private final RandomSource random;
    private AbstractContainerMenu containerMenu;
    private int containerCounter;
    /**
     * Starts at 0 and changes only through the setter, where Minecraft derives it from the
     * server's operator list.
     */
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid,
                        ServerStatsCounter stats, PlayerAdvancements advancements) {
        super(EntityType.PLAYER, level, name);
        this.uuid = uuid;
        this.stats = stats;
        this.advancements = advancements;
        // Seeded by the player so a run repeats.
        this.random = RandomSource.create(uuid.getLeastSignificantBits());
    }

    @Override public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    @Override public void sendSystemMessage(Component message) {
        System.out.println("[" + getPlainTextName() + "] " + MinecraftServer.chatText(message));
    }

    @Override public void sendOverlayMessage(Component message) {
        System.out.println("[" + getPlainTextName() + " overlay] " + message.getString());
    }

    @Override public <A> A setAttached(AttachmentType<A> type, A value) {
        A old = super.setAttached(type, value);
        type.sync(clientCopy.apply(getUUID()), value);
        return old;
    }

    /** Sends every synced attachment to the client's copy, as on joining. */
    @SuppressWarnings("unchecked")
    public void syncAll() {
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            ((AttachmentType<Object>) type).sync(clientCopy.apply(getUUID()), getAttached(type));
        }
    }

    public void teleport(TeleportTransition transition) {
        stopRiding();
        level().entities().remove(this);
        setLevel(transition.newLevel());
        transition.newLevel().entities().add(this);
        setPos(transition.position());
        setYRot(transition.yRot());
        setXRot(transition.xRot());
        transition.postTeleportTransition().onTransition(this);
    }

    public void openMenu(MenuProvider provider) {
        // Ids run 1, 2, 3 without wrapping, where Minecraft wraps them after 100, and no screen is
        // sent to any client.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        System.out.println("[" + getPlainTextName() + "] opened " + provider.getDisplayName().getString());
    }

    public AbstractContainerMenu containerMenu() {
        return containerMenu;
    }
}
