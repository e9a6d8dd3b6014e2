package com.dranoto.group;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/** What the team screen shows: name, membership, the shared bank, the shared tree and the vote. */
public record TeamView(String name, boolean solo, long treasury,
        /** Node ids this team has unlocked. */
        List<String> unlocked,
        /** The team's members. */
        List<String> members,
        /** The node a team vote is under way on. */
        String voteNode,
        int voteYes, int voteNo, int voteOf) {

    /**
     * All-empty value: solo set, zero treasury, no nodes or members, empty vote node and zero vote
     * counts.
     */
    public static final TeamView EMPTY = new TeamView("", true, 0, List.of(), List.of(),
            "", 0, 0, 0);

    /**
     * Every field is required, so decoding fails if one is absent. An empty vote node must be sent
     * as an empty string, not left out. The field order must match the constructor parameters.
     */
    public static final Codec<TeamView> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(TeamView::name),
            Codec.BOOL.fieldOf("solo").forGetter(TeamView::solo),
            Codec.LONG.fieldOf("treasury").forGetter(TeamView::treasury),
            Codec.STRING.listOf().fieldOf("unlocked").forGetter(TeamView::unlocked),
            Codec.STRING.listOf().fieldOf("members").forGetter(TeamView::members),
            Codec.STRING.fieldOf("vote_node").forGetter(TeamView::voteNode),
            Codec.INT.fieldOf("vote_yes").forGetter(TeamView::voteYes),
            Codec.INT.fieldOf("vote_no").forGetter(TeamView::voteNo),
            Codec.INT.fieldOf("vote_of").forGetter(TeamView::voteOf)
    ).apply(i, TeamView::new));
}
