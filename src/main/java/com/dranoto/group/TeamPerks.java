/*
 * Runs the team perks a group has unlocked: passive ones from a once-per-second call to tick, the
 * death save from allowDeath, and button actions for sharing health, team home, rally and the
 * stash. Each perk first asks has, which checks the team's unlocked node ids against the team
 * tree. Timed abilities share one in-memory READY_AT map keyed by player UUID plus ability name.
 * ready and secondsLeft read that map, and cooldown writes it only after an ability actually
 * fires, so a refused attempt costs nothing. Mount boosts and stash containers also live in static
 * maps; stash contents are copied into the group, which is then marked dirty for saving.
 */
package com.dranoto.group;

import com.dranoto.Dranoto;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.UpgradeNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Every unlocked team perk, run off one per-player second tick. Each has a trigger + a
 * cooldown (tick-time, in-memory).
 */
public final class TeamPerks {

    /**
     * Static holder only; never instantiated.
     */
    private TeamPerks() {}

    /**
     * A fixed modifier id, so adding the bonus again replaces the existing one instead of stacking
     * it, and removal can target it by this id.
     */
    private static final Identifier MOUNT_SPEED = Dranoto.id("team/swift_mounts");

    // Cooldowns, in ticks.
    private static final int SECOND_WIND_COOLDOWN = 12000;
    /**
     * At 20 ticks per second, 1200 ticks is one minute, 12000 is ten minutes, 6000 is five minutes
     * and 600 is thirty seconds.
     */
    private static final int MENDING_COOLDOWN = 1200;
    private static final int FIRE_GUARD_COOLDOWN = 1200;
    private static final int LIFE_SHARING_COOLDOWN = 600;
    private static final int HOME_COOLDOWN = 12000;
    private static final int RALLY_COOLDOWN = 6000;

    /** Player UUID + ability -> tick at which it's ready again. */
    private static final Map<String, Long> READY_AT = new HashMap<>();
    /** The mount each player last had their speed bonus applied to, so it can be cleared. */
    private static final Map<UUID, AbstractHorse> BOOSTED_MOUNT = new HashMap<>();
    /** Each group's stash container, shared by the teammates who open it. */
    private static final Map<Group, SimpleContainer> STASH_VIEWS = new HashMap<>();

    /**
     * Node ids the player's team has unlocked, fetched again on every check.
     */
    private static List<String> team(ServerPlayer player) {
        return GroupManager.teamUnlocked(player);
    }

    private static boolean has(ServerPlayer player, UpgradeNode.Perk perk) {
        return TeamTree.TREE.has(perk, team(player));
    }

    /**
     * An ability that has never been used has no entry and counts as ready; otherwise it is ready
     * once the server tick count reaches the stored tick.
     */
    private static boolean ready(ServerPlayer player, String ability) {
        Long at = READY_AT.get(player.getUUID() + ability);
        return at == null || player.level().getServer().getTickCount() >= at;
    }

    private static void cooldown(ServerPlayer player, String ability, int ticks) {
        // The key is the UUID string with the ability name appended. The int tick count is widened
        // to long before the ticks are added.
        READY_AT.put(player.getUUID() + ability, (long) player.level().getServer().getTickCount() + ticks);
    }

    private static long secondsLeft(ServerPlayer player, String ability) {
        Long at = READY_AT.get(player.getUUID() + ability);
        if (at == null) return 0;
        // Whole seconds, truncated: ready at tick 1300 with the server at 1000 gives 300 / 20 =
        // 15. The result is clamped at zero once that tick has passed.
        return Math.max(0, (at - player.level().getServer().getTickCount()) / 20);
    }

    /** One per-player second. Each perk checks for itself. */
    public static void tick(MinecraftServer server, ServerPlayer player, int second) {
        // Dead players get no passive perks, and no cooldown is spent while dead.
        if (!player.isAlive()) return;

        // Team Regen: ambient heal near teammates.
        if (second % 5 == 0 && has(player, UpgradeNode.Perk.TEAM_REGEN)
                && player.getHealth() < player.getMaxHealth() && teammateNearby(server, player)) {
            // Every fifth second, heals 1 hp (half a heart) while hurt and while a teammate is
            // within 16 blocks in the same level.
            player.heal(1.0F);
        }

        // Well Fed: a little food every 30 seconds.
        if (second % 30 == 0 && has(player, UpgradeNode.Perk.WELL_FED)) {
            // Adds 1 food point with a saturation modifier of 0.5, only on seconds divisible by
            // 30.
            player.getFoodData().eat(1, 0.5F);
        }

        // Mending Aura: a burst of regeneration when badly wounded.
        if (has(player, UpgradeNode.Perk.MENDING_AURA)
                && player.getHealth() < player.getMaxHealth() / 2.0F && ready(player, "mending")) {
            // Below half health this gives Regeneration II for 100 ticks (5 s), then a one-minute
            // lockout, so it fires at most once a minute even if health stays low.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            cooldown(player, "mending", MENDING_COOLDOWN);
        }

        // Fire Guard: fire resistance when the world catches them.
        if (has(player, UpgradeNode.Perk.FIRE_GUARD) && player.isOnFire()
                && !player.hasEffect(MobEffects.FIRE_RESISTANCE) && ready(player, "fire")) {
            // Skipped while the player already has fire resistance, so an existing effect is not
            // replaced. 120 ticks is 6 s.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 120, 0));
            cooldown(player, "fire", FIRE_GUARD_COOLDOWN);
        }

        // Runs every second even without the perk, so a bonus left on a horse is stripped once the
        // perk or the ride ends.
        updateMountSpeed(player);
    }

    private static boolean teammateNearby(MinecraftServer server, ServerPlayer player) {
        // Online members of the player's group; the player themself and anyone in another level
        // are skipped.
        for (ServerPlayer other : GroupManager.onlineMembers(server, GroupManager.groupOf(player))) {
            if (other == player || other.level() != player.level()) continue;
            // Comparing squared distance against 16 squared avoids a square root and means within
            // 16 blocks.
            if (other.distanceToSqr(player) < 16 * 16) return true;
        }
        return false;
    }

    /** Swift Mounts: a transient speed bonus on whatever horse the player is riding. */
    private static void updateMountSpeed(ServerPlayer player) {
        // Total percent from the unlocked Swift Mounts nodes; 0 means no bonus.
        int percent = TeamTree.TREE.perkTotal(UpgradeNode.Perk.SWIFT_MOUNTS, team(player));
        // current is null when the total is zero or when the player isn't riding a horse type.
        AbstractHorse current = (percent > 0 && player.getVehicle() instanceof AbstractHorse horse)
                ? horse : null;
        AbstractHorse previous = BOOSTED_MOUNT.get(player.getUUID());

        // After dismounting or switching horses, the horse boosted last time loses its modifier
        // and its entry.
        if (previous != null && previous != current) {
            AttributeInstance speed = previous.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) speed.removeModifier(MOUNT_SPEED);
            BOOSTED_MOUNT.remove(player.getUUID());
        }
        if (current != null) {
            AttributeInstance speed = current.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                // The modifier is transient, so it is not saved with the horse. For example, 20
                // percent becomes 0.2 with ADD_MULTIPLIED_BASE, adding a fifth of the base speed.
                // Re-applying it each second under the same id follows any change in the total.
                speed.addOrUpdateTransientModifier(new AttributeModifier(MOUNT_SPEED,
                        percent / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                BOOSTED_MOUNT.put(player.getUUID(), current);
            }
        }
    }

    /** Second Wind: the death-save. */
    public static boolean allowDeath(LivingEntity entity, DamageSource source) {
        // Returning true lets the death happen: for non-players, for teams without the perk, or
        // while the save is on cooldown.
        if (!(entity instanceof ServerPlayer player)
                || !has(player, UpgradeNode.Perk.SECOND_WIND)
                || !ready(player, "second_wind")) {
            return true;
        }
        // Setting health to 1 before returning false keeps the player alive at half a heart.
        player.setHealth(1.0F);
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 0));
        // Ten-minute lockout; a lethal hit during it reaches the return-true branch above.
        cooldown(player, "second_wind", SECOND_WIND_COOLDOWN);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8F, 1.3F);
        player.sendSystemMessage(Component.translatable("dranoto.team.second_wind")
                .withStyle(ChatFormatting.GOLD));
        return false;
    }

    // ── Buttons ─────────────────────────────────────────────────────────────

    /** Life Sharing: give some of your own hearts to a teammate. */
    public static void share(ServerPlayer player, ServerPlayer teammate, int hearts) {
        if (!has(player, UpgradeNode.Perk.LIFE_SHARING)) {
            player.sendSystemMessage(Component.translatable("dranoto.team.locked",
                    Component.translatable("dranoto.upgrade.life_sharing")).withStyle(ChatFormatting.RED));
            return;
        }
        // The target must be a different player who is a member of the sharer's own group.
        if (teammate == player || !GroupManager.groupOf(player).hasMember(teammate.getUUID())) {
            player.sendSystemMessage(Component.translatable("dranoto.team.no_teammate", teammate.getPlainTextName())
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Returns silently, with no message.
        if (!teammate.isAlive()) return; // a dead teammate can't be healed
        // Checked before the health maths, but the cooldown is only set after a transfer happens.
        if (!checkCooldown(player, "life_sharing")) return;

        float missing = teammate.getMaxHealth() - teammate.getHealth();
        // Less than 1 hp missing counts as full.
        if (missing < 1.0F) {
            player.sendSystemMessage(Component.translatable("dranoto.team.already_full",
                    teammate.getPlainTextName()).withStyle(ChatFormatting.YELLOW));
            return;
        }
        // Never gift your own life away: keep a beating heart (2 hp = 1 heart) home.
        float spare = player.getHealth() - 2.0F;
        // Capped by the hearts asked for (2 hp each), the teammate's missing health and the
        // sharer's spare. For example, 3 hearts asked, 5 hp missing and the sharer at 6 hp gives
        // min(6, min(5, 4)) = 4 hp.
        float amount = Math.min(hearts * 2.0F, Math.min(missing, spare));
        // A sharer at 2 hp or below has zero or negative spare and lands here, as does any
        // transfer below 1 hp.
        if (amount < 1.0F) {
            player.sendSystemMessage(Component.translatable("dranoto.team.too_weak")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        player.setHealth(player.getHealth() - amount);
        teammate.heal(amount);
        cooldown(player, "life_sharing", LIFE_SHARING_COOLDOWN);

        // Shown in hearts: 4 hp prints "2" and 3 hp prints "1.5".
        String shown = amount % 2.0F == 0.0F ? Integer.toString((int) (amount / 2.0F))
                : String.format("%.1f", amount / 2.0F);
        // The two players may be in different levels, so each effect uses the level of the player
        // it plays at.
        ServerLevel level = teammate.level();
        level.sendParticles(ParticleTypes.HEART, teammate.getX(), teammate.getY() + 1.8,
                teammate.getZ(), 6, 0.4, 0.3, 0.4, 0.0);
        player.level().sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(),
                player.getY() + 1.2, player.getZ(), 4, 0.3, 0.3, 0.3, 0.0);
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_HURT,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        level.playSound(null, teammate.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 1.0F, 1.4F);
        player.sendSystemMessage(Component.translatable("dranoto.team.shared",
                shown, teammate.getPlainTextName()).withStyle(ChatFormatting.LIGHT_PURPLE));
        teammate.sendSystemMessage(Component.translatable("dranoto.team.shared_received",
                player.getPlainTextName(), shown).withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /** Team Home: plant the flag right here. */
    public static void setHome(ServerPlayer player) {
        if (!has(player, UpgradeNode.Perk.TEAM_HOME)) {
            player.sendSystemMessage(Component.translatable("dranoto.team.locked",
                    Component.translatable("dranoto.upgrade.team_home")).withStyle(ChatFormatting.RED));
            return;
        }
        Group group = GroupManager.groupOf(player);
        // Stores the dimension and block position, replacing any earlier home for the whole group.
        group.setHome(GlobalPos.of(player.level().dimension(), player.blockPosition()));
        // Marks the group saved data dirty so the new home is written out.
        GroupManager.data(player.level().getServer()).setDirty();
        GroupManager.broadcast(player.level().getServer(), group,
                Component.translatable("dranoto.team.home_set", player.getPlainTextName())
                        .withStyle(ChatFormatting.GREEN));
    }

    /** Team Home: teleport to the team's home. */
    public static void goHome(ServerPlayer player) {
        if (!has(player, UpgradeNode.Perk.TEAM_HOME)) {
            player.sendSystemMessage(Component.translatable("dranoto.team.locked",
                    Component.translatable("dranoto.upgrade.team_home")).withStyle(ChatFormatting.RED));
            return;
        }
        GlobalPos home = GroupManager.groupOf(player).home().orElse(null);
        // level is null when no home is set or when the server has no level for the stored
        // dimension; both cases give the no-home message. A non-null level implies home is
        // non-null below.
        ServerLevel level = home == null ? null
                : player.level().getServer().getLevel(home.dimension());
        if (level == null) {
            player.sendSystemMessage(Component.translatable("dranoto.team.no_home")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (!checkCooldown(player, "home")) return;
        // The player lands at the bottom centre of the home block.
        teleport(player, level, Vec3.atBottomCenterOf(home.pos()));
        // The cooldown starts only after the teleport; Fast Travel halves it.
        cooldown(player, "home", travelCooldown(player, HOME_COOLDOWN));
    }

    /** Rally: jump to a teammate. */
    public static void rally(ServerPlayer player, String name) {
        if (!has(player, UpgradeNode.Perk.RALLY)) {
            player.sendSystemMessage(Component.translatable("dranoto.team.locked",
                    Component.translatable("dranoto.upgrade.rally")).withStyle(ChatFormatting.RED));
            return;
        }
        // A null result or the player themself gets the no-teammate message, echoing the typed
        // name.
        ServerPlayer target = GroupManager.findMember(player, name);
        if (target == null || target == player) {
            player.sendSystemMessage(Component.translatable("dranoto.team.no_teammate", name)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (!checkCooldown(player, "rally")) return;
        // Moves the player to the target's exact position and level, across dimensions if needed.
        teleport(player, target.level(), target.position());
        cooldown(player, "rally", travelCooldown(player, RALLY_COOLDOWN));
    }

    /** Team Stash: the shared chest. Contents persist in the saved group. */
    public static void openStash(ServerPlayer player) {
        if (!has(player, UpgradeNode.Perk.STASH)) {
            player.sendSystemMessage(Component.translatable("dranoto.team.locked",
                    Component.translatable("dranoto.upgrade.stash")).withStyle(ChatFormatting.RED));
            return;
        }
        Group group = GroupManager.groupOf(player);
        // Teammates share the group's one container: each with its own would copy its stale slots
        // back over the other's changes. Every change copies all slots back into the group stash
        // and marks the saved data dirty so it is written out.
        SimpleContainer container = STASH_VIEWS.computeIfAbsent(group, g -> new SimpleContainer(Group.STASH_SIZE) {
            @Override
            public void setChanged() {
                super.setChanged();
                // Copies every slot, by index, into the group's stash list.
                for (int i = 0; i < Group.STASH_SIZE; i++) group.stash().set(i, getItem(i));
                GroupManager.data(player.level().getServer()).setDirty();
            }
        });
        // Each open fills the container again, so changes made to the stash meanwhile show. setItem
        // runs setChanged, which copies all slots back, so the fill reads from a copy: read live,
        // the slots not yet filled would empty the stash.
        var saved = List.copyOf(group.stash());
        for (int i = 0; i < Group.STASH_SIZE; i++) container.setItem(i, saved.get(i));
        // The menu wraps the shared container, so teammates who have it open at the same time see
        // each other's changes.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> ChestMenu.threeRows(id, inventory, container),
                Component.translatable("dranoto.team.stash_title", group.name())));
    }

    // ── Shared machinery ────────────────────────────────────────────────────

    private static int travelCooldown(ServerPlayer player, int base) {
        // Integer halving: 12000 becomes 6000, and 6000 becomes 3000.
        return has(player, UpgradeNode.Perk.FAST_TRAVEL) ? base / 2 : base;
    }

    /**
     * On failure it tells the player the seconds left; true lets the caller go ahead and set the
     * cooldown afterwards.
     */
    private static boolean checkCooldown(ServerPlayer player, String ability) {
        if (ready(player, ability)) return true;
        player.sendSystemMessage(Component.translatable("dranoto.team.cooldown",
                secondsLeft(player, ability)).withStyle(ChatFormatting.RED));
        return false;
    }

    private static void teleport(ServerPlayer player, ServerLevel level, Vec3 pos) {
        // Velocity is zeroed and the player's current facing is kept. The sound plays at the
        // destination in the destination level.
        player.teleport(new TeleportTransition(level, pos, Vec3.ZERO,
                player.getYRot(), player.getXRot(), TeleportTransition.DO_NOTHING));
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** Drop a player's boosted-mount state. */
    public static void forget(ServerPlayer player) {
        // After this, updateMountSpeed finds no previously boosted horse for this player.
        BOOSTED_MOUNT.remove(player.getUUID());
    }

}
