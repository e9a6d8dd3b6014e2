/*
 * Manages player groups on the server, so that every lookup through groupOf returns a group,
 * either a lazily created solo group or a named group formed through create, invite and join.
 * Group records persist in GroupData from the server's data storage. Pending invites and running
 * upgrade votes live only in two static maps keyed by player id and group id. Donations fill a
 * shared treasury that pays for TeamTree upgrades: propose buys at once when at most one member is
 * online, and otherwise opens a vote that checkVote settles on every ballot and that tick counts
 * down. After each change, sync stores a TeamView snapshot on every online member, and
 * UpgradeManager.applyEffects reapplies bonuses.
 */
package com.dranoto.group;

import com.dranoto.registry.ModAttachments;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.UpgradeManager;
import com.dranoto.upgrade.UpgradeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Stellt alle Gruppen-Aktionen bereit.
 */
public final class GroupManager {

    /**
     * Length shown in the vote start message and the starting value of secondsLeft; it counts down
     * only through calls to tick.
     */
    private static final int VOTE_SECONDS = 60;

    /**
     * Maps an invited player's id to the inviting group's id. Each player holds at most one
     * pending invite, so a newer invite overwrites an older one. Invites are held here and not in
     * GroupData.
     */
    private static final Map<UUID, UUID> INVITES = new HashMap<>();
    /**
     * At most one running vote per group, keyed by the group's id.
     */
    private static final Map<UUID, Vote> VOTES = new HashMap<>();

    /**
     * A player id sits in at most one of yes and no, because vote() removes it from both before
     * adding it to one.
     */
    private static final class Vote {
        final String nodeId;
        final Set<UUID> yes = new HashSet<>();
        final Set<UUID> no = new HashSet<>();
        /**
         * Online member count when the vote was proposed; later joins or logouts do not change the
         * threshold in checkVote.
         */
        final int voters;
        int secondsLeft = VOTE_SECONDS;
        Vote(String nodeId, int voters) { this.nodeId = nodeId; this.voters = voters; }
    }

    /**
     * Every method here reads and writes groups through this object, so changes to an existing
     * group need setDirty to be saved.
     */
    public static GroupData data(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(GroupData.TYPE);
    }

    /** Liefert die Gruppe des Spielers (Solo-Gruppe wird lazy angelegt). */
    public static Group groupOf(ServerPlayer player) {
        GroupData data = data(player.level().getServer());
        Group group = data.byMember(player.getUUID());
        // With no group found, a new group named after the player is created with them as its only
        // member. The flag is true here and false in create, which separates solo groups from
        // named ones.
        if (group == null) {
            group = Group.create(player.getPlainTextName(), true, member(player));
            data.add(group);
        }
        return group;
    }

    private static Group.Member member(ServerPlayer player) {
        return new Group.Member(player.getUUID(), player.getPlainTextName());
    }

    /** Freigeschaltete Upgrades der Gruppe des Spielers. */
    public static List<String> teamUnlocked(ServerPlayer player) {
        return groupOf(player).unlocked();
    }

    /**
     * Members that are offline are skipped, so the result can be empty and its order follows
     * group.members().
     */
    public static List<ServerPlayer> onlineMembers(MinecraftServer server, Group group) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Group.Member member : group.members()) {
            ServerPlayer found = server.getPlayerList().getPlayer(member.id());
            if (found != null) {
                out.add(found);
            }
        }
        return out;
    }

    // --- Mitgliedschaft ---

    public static void create(ServerPlayer player, String name) {
        GroupData data = data(player.level().getServer());
        Group current = groupOf(player);
        // Only a player in a solo group may found a group; a member of a named group must leave
        // first.
        if (!current.solo()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.already_in", current.name())
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Group names must not already be taken in GroupData.
        if (data.byName(name) != null) {
            player.sendSystemMessage(Component.translatable("dranoto.group.name_taken", name)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        Group group = Group.create(name, false, member(player));
        // Runs before the new group is added: it moves the solo treasury and stash over and
        // removes the solo group, so the player is listed in only one group.
        moveSoloInto(data, current, group, player);
        data.add(group);
        player.sendSystemMessage(Component.translatable("dranoto.group.created", name)
                .withStyle(ChatFormatting.GREEN));
        // Syncs after data.add so the view the player receives shows the new group.
        sync(player.level().getServer(), group);
        // Team bonuses follow membership, as they do on buying, logging in and respawning.
        UpgradeManager.applyEffects(player);
    }

    public static void invite(ServerPlayer player, ServerPlayer target) {
        Group group = groupOf(player);
        // Solo groups cannot invite anyone, and inviting someone who is already a member silently
        // does nothing.
        if (group.solo()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.need_group")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (group.hasMember(target.getUUID())) {
            return;
        }
        INVITES.put(target.getUUID(), group.id());
        player.sendSystemMessage(Component.translatable("dranoto.group.invited", target.getPlainTextName())
                .withStyle(ChatFormatting.GREEN));

        // The button only runs the join command by name, and join then checks the name against the
        // stored invite's group id.
        MutableComponent accept = Component.translatable("dranoto.group.join_button")
                .withStyle(style -> style.withColor(ChatFormatting.GREEN).withBold(true)
                        .withClickEvent(new ClickEvent.RunCommand("/group join " + group.name()))
                        .withHoverEvent(new HoverEvent.ShowText(Component.literal("/group join " + group.name()))));
        target.sendSystemMessage(
                Component.translatable("dranoto.group.invite_received", player.getPlainTextName(), group.name())
                        .append(" ").append(accept));
    }

    public static void join(ServerPlayer player, String name) {
        MinecraftServer server = player.level().getServer();
        GroupData data = data(server);
        Group target = data.byName(name);
        UUID invited = INVITES.get(player.getUUID());
        // Joining needs a group with that name and a pending invite whose group id matches it. For
        // example, a player invited to group A who types the name of group B gets no_invite.
        if (target == null || invited == null || !invited.equals(target.id())) {
            player.sendSystemMessage(Component.translatable("dranoto.group.no_invite", name)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        Group current = groupOf(player);
        // Leaving first means groupOf then creates a fresh solo group for the player, which
        // moveSoloInto empties and removes below.
        if (!current.solo()) {
            leave(player);
            current = groupOf(player);
        }
        // The invite is used up only once every check has passed.
        INVITES.remove(player.getUUID());
        target.addMember(member(player));
        moveSoloInto(data, current, target, player);
        // The target group was already in GroupData, so unlike create this change has to be marked
        // by hand.
        data.setDirty();
        broadcast(server, target,
                Component.translatable("dranoto.group.joined", player.getPlainTextName(), target.name())
                        .withStyle(ChatFormatting.GREEN));
        sync(server, target);
        UpgradeManager.applyEffects(player);
    }

    public static void leave(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        GroupData data = data(server);
        Group group = groupOf(player);
        if (group.solo()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.not_in_group")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // When the last member leaves, the group and any vote it was running are dropped;
        // otherwise the remaining members are told and synced.
        group.removeMember(player.getUUID());
        if (group.members().isEmpty()) {
            data.remove(group);
            VOTES.remove(group.id());
        } else {
            broadcast(server, group,
                    Component.translatable("dranoto.group.left", player.getPlainTextName())
                            .withStyle(ChatFormatting.YELLOW));
            sync(server, group);
        }
        data.setDirty();
        player.sendSystemMessage(Component.translatable("dranoto.group.you_left", group.name())
                .withStyle(ChatFormatting.YELLOW));
        // The player is no longer a member, so groupOf creates a new solo group for them, and this
        // sync switches their view to it.
        sync(server, groupOf(player));
        UpgradeManager.applyEffects(player);
    }

    /** Überträgt Solo-Inhalte (Kasse + Stash) in die Gruppe und entfernt die Solo-Gruppe. */
    private static void moveSoloInto(GroupData data, Group solo, Group target, ServerPlayer player) {
        // Does nothing unless the source is a solo group distinct from the target.
        if (!solo.solo() || solo == target) {
            return;
        }
        target.addTreasury(solo.treasury());
        // A solo item takes the target slot of the same index, else the first empty one; with the
        // stash full it goes back to the player, as the solo group is removed below.
        for (int i = 0; i < Group.STASH_SIZE; i++) {
            ItemStack item = solo.stash().get(i);
            if (item.isEmpty()) continue;
            // Example: solo slot 3 holds an item. If target slot 3 is empty the item goes there;
            // if not, the scan starts at 0 and takes the first empty slot, say 1. When no slot is
            // empty, slot ends at STASH_SIZE.
            int slot = target.stash().get(i).isEmpty() ? i : 0;
            while (slot < Group.STASH_SIZE && !target.stash().get(slot).isEmpty()) slot++;
            if (slot < Group.STASH_SIZE) target.stash().set(slot, item);
            else player.getInventory().placeItemBackInInventory(item);
        }
        data.remove(solo);
    }

    // --- Kasse ---

    public static void addTreasury(ServerPlayer player, long amount) {
        Group group = groupOf(player);
        // Adds the amount with no range check; donate does the validation before calling here.
        group.addTreasury(amount);
        data(player.level().getServer()).setDirty();
        sync(player.level().getServer(), group);
    }

    /** Zahlt Coins in die Gruppenkasse ein, sofern der Betrag positiv ist und das Guthaben reicht. */
    public static void donate(ServerPlayer player, long amount, long coins) {
        // Rejects zero, negative amounts and amounts above the given coin count. With coins 50, an
        // amount of 50 is accepted and 0 or 51 are refused.
        if (amount <= 0 || amount > coins) {
            player.sendSystemMessage(Component.translatable("dranoto.group.cannot_donate")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        addTreasury(player, amount);
        broadcast(player.level().getServer(), groupOf(player),
                Component.translatable("dranoto.group.donated", player.getPlainTextName(), amount)
                        .withStyle(ChatFormatting.GOLD));
    }

    // --- Abstimmungen ---

    public static void propose(ServerPlayer player, String nodeId) {
        MinecraftServer server = player.level().getServer();
        Group group = groupOf(player);
        UpgradeNode node = TeamTree.TREE.get(nodeId);
        // Unknown node ids and nodes not yet available for the group's unlocked list are ignored
        // without a message.
        if (node == null || !TeamTree.TREE.isAvailable(node, group.unlocked())) {
            return;
        }
        // The message shows the shortfall; for example, cost 300 against a treasury of 120 reports
        // 180.
        if (group.treasury() < node.cost()) {
            player.sendSystemMessage(Component.translatable("dranoto.group.treasury_short",
                    node.cost() - group.treasury()).withStyle(ChatFormatting.RED));
            return;
        }
        if (VOTES.containsKey(group.id())) {
            player.sendSystemMessage(Component.translatable("dranoto.group.vote_running")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        List<ServerPlayer> online = onlineMembers(server, group);
        // With only the proposer online, or nobody, the upgrade is bought at once with no vote.
        if (online.size() <= 1) {
            buy(server, group, node); // Solo/Single-Online -> direkt freischalten
            return;
        }
        Vote vote = new Vote(nodeId, online.size());
        // The proposer counts as a yes vote from the start.
        vote.yes.add(player.getUUID());
        VOTES.put(group.id(), vote);

        Component nodeName = Component.translatable(node.translationKey()).withStyle(ChatFormatting.GOLD);
        MutableComponent yes = Component.translatable("dranoto.group.vote_yes")
                .withStyle(style -> style.withColor(ChatFormatting.GREEN).withBold(true)
                        .withClickEvent(new ClickEvent.RunCommand("/group vote yes")));
        MutableComponent no = Component.translatable("dranoto.group.vote_no")
                .withStyle(style -> style.withColor(ChatFormatting.RED).withBold(true)
                        .withClickEvent(new ClickEvent.RunCommand("/group vote no")));
        for (ServerPlayer member : online) {
            member.sendSystemMessage(Component.translatable("dranoto.group.vote_started",
                            player.getPlainTextName(), nodeName, node.cost(), VOTE_SECONDS)
                    .append(" ").append(yes).append(" ").append(no));
            member.level().playSound(null, member.blockPosition(),
                    SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0F, 1.2F);
        }
        // Here voters is at least 2, so a single yes never passes (1*2 > 2 is false). This call
        // therefore usually just syncs the new vote into every member's view.
        checkVote(server, group);
    }

    public static void vote(ServerPlayer player, boolean yes) {
        MinecraftServer server = player.level().getServer();
        Group group = groupOf(player);
        Vote vote = VOTES.get(group.id());
        if (vote == null) {
            player.sendSystemMessage(Component.translatable("dranoto.group.no_vote")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Clearing both sets lets a player change their ballot, and only the latest one counts.
        vote.yes.remove(player.getUUID());
        vote.no.remove(player.getUUID());
        (yes ? vote.yes : vote.no).add(player.getUUID());
        checkVote(server, group);
    }

    private static void checkVote(MinecraftServer server, Group group) {
        Vote vote = VOTES.get(group.id());
        if (vote == null) {
            return;
        }
        UpgradeNode node = TeamTree.TREE.get(vote.nodeId);
        // Passes on a strict yes majority of the voters counted at the start. For example, 4
        // voters need 3 yes votes and 3 voters need 2.
        if (vote.yes.size() * 2 > vote.voters) {
            VOTES.remove(group.id());
            // Cost and availability are checked again because the treasury or the unlocked list
            // can change while the vote runs. If either check now fails, the vote just ends with
            // no purchase and no message, and the members' view is synced below.
            if (node != null && group.treasury() >= node.cost()
                    && TeamTree.TREE.isAvailable(node, group.unlocked())) {
                buy(server, group, node);
                return;
            }
        } else if (vote.no.size() * 2 >= vote.voters || vote.secondsLeft <= 0) {
            VOTES.remove(group.id());
            broadcast(server, group,
                    Component.translatable("dranoto.group.vote_failed",
                            node == null ? Component.literal(vote.nodeId)
                                    : Component.translatable(node.translationKey()))
                    .withStyle(ChatFormatting.RED));
        }
        // Reached for votes still open, failed votes, and passed votes whose recheck failed; a
        // purchase returns early because buy syncs on its own.
        sync(server, group);
    }

    /**
     * Does not check cost or availability itself; propose and checkVote check both before calling
     * it.
     */
    private static void buy(MinecraftServer server, Group group, UpgradeNode node) {
        group.addTreasury(-node.cost());
        group.unlock(node.id());
        data(server).setDirty();
        broadcast(server, group,
                Component.translatable("dranoto.group.unlocked", Component.translatable(node.translationKey()))
                        .withStyle(ChatFormatting.GOLD));
        // Effekte auf alle Online-Mitglieder anwenden
        for (ServerPlayer member : onlineMembers(server, group)) {
            UpgradeManager.applyEffects(member);
            member.level().playSound(null, member.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    SoundSource.PLAYERS, 0.7F, 1.0F);
        }
        sync(server, group);
    }

    // --- Tick: Abstimmungs-Countdown ---

    public static void tick(MinecraftServer server) {
        // Iterates over a copy of the keys because both the cleanup below and checkVote remove
        // entries from VOTES during the loop.
        for (UUID id : List.copyOf(VOTES.keySet())) {
            Vote vote = VOTES.get(id);
            Group group = data(server).byId(id);
            // Votes whose group no longer exists in GroupData are discarded.
            if (vote == null || group == null) {
                VOTES.remove(id);
                continue;
            }
            vote.secondsLeft--;
            // At zero, checkVote either buys or ends the vote, so no vote stays open past its
            // countdown.
            if (vote.secondsLeft <= 0) {
                checkVote(server, group);
            }
        }
    }

    // --- Sync & Events ---

    public static void sync(MinecraftServer server, Group group) {
        Vote vote = VOTES.get(group.id());
        // With no running vote, the snapshot holds an empty node id and zero counts.
        TeamView view = new TeamView(group.name(), group.solo(), group.treasury(), List.copyOf(group.unlocked()),
                group.members().stream().map(Group.Member::name).toList(),
                vote == null ? "" : vote.nodeId,
                vote == null ? 0 : vote.yes.size(),
                vote == null ? 0 : vote.no.size(),
                vote == null ? 0 : vote.voters);
        // Only online members receive the view; offline members get theirs from onJoin when they
        // log in.
        for (ServerPlayer member : onlineMembers(server, group)) {
            member.setAttached(ModAttachments.TEAM_VIEW, view);
        }
    }

    public static void onJoin(ServerPlayer player) {
        // Also creates a solo group for a player who has none yet.
        Group group = groupOf(player);
        // Refreshes the stored display name for this member before syncing, so member lists show
        // the current name.
        group.updateName(player.getUUID(), player.getPlainTextName());
        sync(player.level().getServer(), group);
    }

    /**
     * Offline members do not receive the message.
     */
    public static void broadcast(MinecraftServer server, Group group, Component message) {
        for (ServerPlayer member : onlineMembers(server, group)) {
            member.sendSystemMessage(message);
        }
    }

    /**
     * Matches names case-insensitively among online members of the player's own group, the player
     * included, and returns null when nobody matches.
     */
    public static @Nullable ServerPlayer findMember(ServerPlayer player, String name) {
        for (ServerPlayer member : onlineMembers(player.level().getServer(), groupOf(player))) {
            if (member.getPlainTextName().equalsIgnoreCase(name)) {
                return member;
            }
        }
        return null;
    }

    private GroupManager() {}
}
