/*
 * Saved data holding every group, keyed by id and kept in insertion order. `byMember` and `byName`
 * scan all groups linearly, and `byId` is a direct map lookup. Only `add` and `remove` call
 * `setDirty`; changes made on a `Group` object returned from here do not mark the data dirty
 * within this class.
 */
package com.dranoto.group;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dranoto.Dranoto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/** The world's groups: club teams, and an auto-group for each solo player (holding their treasury). */
public final class GroupData extends SavedData {

    /**
     * Groups are saved as a flat list and rebuilt into the map by id on load; if two entries share
     * an id, the later one wins.
     */
    public static final Codec<GroupData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Group.CODEC.listOf().optionalFieldOf("groups", List.of())
                    .forGetter(d -> new ArrayList<>(d.groups.values()))).apply(i, GroupData::new));

    /**
     * Registered under `Dranoto.id("groups")`, with the no-argument constructor supplying an empty
     * instance when nothing is saved yet.
     */
    public static final SavedDataType<GroupData> TYPE = new SavedDataType<>(Dranoto.id("groups"),
            GroupData::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    /**
     * `LinkedHashMap` keeps insertion order, so lookups scan groups in the order they were added
     * and saving writes them in that order.
     */
    private final Map<UUID, Group> groups = new LinkedHashMap<>();

    public GroupData() {
    }

    private GroupData(List<Group> groups) {
        groups.forEach(g -> this.groups.put(g.id(), g));
    }

    public Collection<Group> all() {
        return groups.values();
    }

    public @Nullable Group byMember(UUID player) {
        // Returns the first group in insertion order that lists the player, or null if none does.
        for (Group group : groups.values()) {
            if (group.hasMember(player)) {
                return group;
            }
        }
        return null;
    }

    public @Nullable Group byName(String name) {
        for (Group group : groups.values()) {
            // Solo auto-groups are skipped, so only clubs can be found by name; matching ignores
            // case, so "builders" finds "Builders".
            if (!group.solo() && group.name().equalsIgnoreCase(name)) {
                return group;
            }
        }
        return null;
    }

    public @Nullable Group byId(UUID id) {
        return groups.get(id);
    }

    public void add(Group group) {
        // A group with the same id replaces the one already stored.
        groups.put(group.id(), group);
        setDirty();
    }

    public void remove(Group group) {
        groups.remove(group.id());
        setDirty();
    }
}
