/*
 * Mutable team model holding an id, name, solo flag, members with cached names, a coin treasury,
 * unlocked node ids, an optional home and a fixed 27-slot stash. `CODEC` encodes every field; the
 * optional fields fall back to defaults (not solo, treasury 0, no unlocks, no home, empty stash)
 * when absent. New groups come from `create` and stored ones from decoding, and both paths use the
 * constructor. The constructor copies the given lists into mutable ones so the mutators work. The
 * getters hand out the live collections, and nothing in this class marks saved data dirty.
 */
package com.dranoto.group;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.item.ItemStack;

/**
 * A team — a real club group, or a solo player's auto-group (which holds their personal TREASURY).
 */
public final class Group {

    /** A club member, with a remembered name. */
    public record Member(UUID id, String name) {
        /**
         * Member ids are stored as UUID strings, next to the last known name.
         */
        public static final Codec<Member> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.STRING_CODEC.fieldOf("id").forGetter(Member::id),
                Codec.STRING.fieldOf("name").forGetter(Member::name)).apply(i, Member::new));
    }

    /**
     * Items use `ItemStack.OPTIONAL_CODEC`, which can encode empty stacks, so empty stash slots
     * keep their positions in the saved list.
     */
    public static final Codec<Group> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.STRING_CODEC.fieldOf("id").forGetter(g -> g.id),
            Codec.STRING.fieldOf("name").forGetter(g -> g.name),
            Codec.BOOL.optionalFieldOf("solo", false).forGetter(g -> g.solo),
            Member.CODEC.listOf().fieldOf("members").forGetter(g -> g.members),
            Codec.LONG.optionalFieldOf("treasury", 0L).forGetter(g -> g.treasury),
            Codec.STRING.listOf().optionalFieldOf("unlocked", List.of()).forGetter(g -> g.unlocked),
            GlobalPos.CODEC.optionalFieldOf("home").forGetter(g -> g.home),
            ItemStack.OPTIONAL_CODEC.listOf()
                    .optionalFieldOf("stash", List.of()).forGetter(g -> g.stash)).apply(i, Group::new));

    public static final int STASH_SIZE = 27;

    private final UUID id;
    private String name;
    private final boolean solo;
    private final List<Member> members;
    private long treasury;
    private final List<String> unlocked;
    private Optional<GlobalPos> home;
    /** The shared Group Stash — always {@link #STASH_SIZE} slots, persisted as a flat list. */
    private final NonNullList<ItemStack> stash =
            NonNullList.withSize(STASH_SIZE, ItemStack.EMPTY);

    private Group(UUID id, String name, boolean solo, List<Member> members, long treasury,
                  List<String> unlocked, Optional<GlobalPos> home,
                  List<ItemStack> stash) {
        this.id = id;
        this.name = name;
        this.solo = solo;
        // `List.of` from `create` or the codec defaults is immutable, so the copy is what lets
        // `addMember` and `removeMember` modify the list.
        this.members = new ArrayList<>(members);
        this.treasury = treasury;
        this.unlocked = new ArrayList<>(unlocked);
        this.home = home;
        // Copies at most `STASH_SIZE` entries. A shorter list leaves the remaining slots empty,
        // and a 30-entry list keeps only its first 27.
        for (int i = 0; i < Math.min(stash.size(), STASH_SIZE); i++) {
            this.stash.set(i, stash.get(i));
        }
    }

    public static Group create(String name, boolean solo, Member founder) {
        // A new group gets a random id and the founder as its only member, and starts with a
        // treasury of 0, no unlocks, no home and an empty stash.
        return new Group(UUID.randomUUID(), name, solo, List.of(founder), 0, List.of(), Optional.empty(),
                List.of());
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public boolean solo() {
        return solo;
    }

    public List<Member> members() {
        // Returns the live list, so callers that modify it change the group directly.
        return members;
    }

    public boolean hasMember(UUID player) {
        return members.stream().anyMatch(m -> m.id().equals(player));
    }

    public void addMember(Member member) {
        // Removing before adding keeps one entry per id; re-adding an existing member moves them
        // to the end with the new name.
        members.removeIf(m -> m.id().equals(member.id()));
        members.add(member);
    }

    public void removeMember(UUID player) {
        members.removeIf(m -> m.id().equals(player));
    }

    /** Refreshes a member's cached name. */
    public void updateName(UUID player, String name) {
        // Replaces every entry with the matching id; if the player is not a member, nothing
        // changes.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).id().equals(player)) {
                members.set(i, new Member(player, name));
            }
        }
    }

    public long treasury() {
        return treasury;
    }

    public void addTreasury(long amount) {
        // The treasury is clamped at zero: 100 plus -150 leaves 0.
        this.treasury = Math.max(0, this.treasury + amount);
    }

    public List<String> unlocked() {
        return unlocked;
    }

    public void unlock(String nodeId) {
        // A linear check keeps node ids unique, so unlocking the same node twice leaves one entry.
        if (!unlocked.contains(nodeId)) {
            unlocked.add(nodeId);
        }
    }

    public Optional<GlobalPos> home() {
        return home;
    }

    public void setHome(GlobalPos home) {
        this.home = Optional.of(home);
    }

    public NonNullList<ItemStack> stash() {
        // Live stash list, always 27 entries long, that callers edit in place.
        return stash;
    }
}
