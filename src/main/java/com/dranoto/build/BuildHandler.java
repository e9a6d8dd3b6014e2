/*
 * Runs the bought build perks on the server. The chosen mode is checked against the player's
 * BuildLimits and stored in their quest data. When a block is placed, the placement hook reads
 * that mode back, may refund the block through Thrifty, and copies the placed block state to extra
 * positions from a shape generator, taking one item per extra block. FILL_CORNER keeps each
 * player's first fill corner between two placements, and the mode switch, the second fill
 * placement and forget all remove it. Air placing builds a synthetic hit and hands it to the held
 * BlockItem.
 */
package com.dranoto.build;

import com.dranoto.quest.PlayerQuestData;
import com.dranoto.quest.QuestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Handles the build perks: Thrifty, line/wall/floor/fill modes and
 * air-placing.
 */
public final class BuildHandler {

    private static final int AIR_PLACE_DISTANCE = 3;
    /**
     * Keyed by player UUID. An entry exists only between the first and second placement in FILL
     * mode.
     */
    private static final Map<UUID, BlockPos> FILL_CORNER = new HashMap<>();
    /** Re-entrancy guard: extra blocks placed by a mode must not chain new modes. */
    private static boolean placing;

    private BuildHandler() {}

    // --- Mode selection ---

    public static void setMode(ServerPlayer player, String modeName) {
        // An unknown name becomes NORMAL, which is always allowed.
        BuildMode mode = BuildMode.byName(modeName);
        PlayerQuestData data = QuestManager.get(player);
        if (!BuildLimits.of(data.unlocked()).allows(mode)) return; // can't use something not bought
        // A pending corner is dropped on any mode change, so it cannot pair with a placement made
        // in a later FILL session.
        FILL_CORNER.remove(player.getUUID());
        // withBuildMode returns updated data, which only takes effect once stored back through
        // set.
        QuestManager.set(player, data.withBuildMode(mode.name()));
        player.sendOverlayMessage(Component.translatable("dranoto.build.selected",
                Component.translatable(mode.translationKey())).withStyle(ChatFormatting.AQUA));
    }

    // --- Placement hook (called after a block is placed) ---

    public static void afterPlace(ServerPlayer player, BlockPos pos, Direction face,
                                  ItemStack usedStack, Item item) {
        // Returns at once while the loop below is placing extra blocks. The flag is shared by all
        // players.
        if (placing) return;
        PlayerQuestData data = QuestManager.get(player);
        BuildLimits limits = BuildLimits.of(data.unlocked());
        ServerLevel level = player.level();

        // Thrifty: chance not to spend this block.
        if (!player.getAbilities().instabuild && limits.thrifty() > 0
                && player.getRandom().nextInt(100) < limits.thrifty()) {
            usedStack.grow(1);
        }

        BuildMode mode = BuildMode.byName(data.buildMode());
        // A stored mode that is no longer allowed falls back to a single placement.
        if (mode == BuildMode.NORMAL || !limits.allows(mode)) return;

        // Every extra block copies this state, so it keeps the orientation of the block just
        // placed.
        BlockState state = level.getBlockState(pos);
        List<BlockPos> targets = switch (mode) {
            case LINE -> line(pos, face, limits.line());
            case WALL -> wall(pos, player.getDirection(), limits.square());
            case FLOOR -> floor(pos, limits.square());
            // This call also records or consumes the fill corner, so it has a side effect even
            // when it returns no targets.
            case FILL -> fill(player, pos, limits.fill());
            // Never reached because of the early return above, but needed to make the switch
            // exhaustive.
            case NORMAL -> List.of();
        };

        int placed = 0;
        // The finally block resets the guard even if setBlock throws, which keeps later placements
        // from being silently skipped.
        placing = true;
        try {
            for (BlockPos target : targets) {
                if (!canPlaceAt(player, level, target)) continue;
                if (!player.getAbilities().instabuild) {
                    // Running out stops the loop. Blocks already placed stay, and none are rolled
                    // back.
                    if (!takeOne(player, item, usedStack)) {
                        player.sendOverlayMessage(Component.translatable("dranoto.build.out_of_blocks")
                                .withStyle(ChatFormatting.RED));
                        break;
                    }
                    // Thrifty is rolled again for each extra block, so each one has the same
                    // refund chance.
                    if (limits.thrifty() > 0 && player.getRandom().nextInt(100) < limits.thrifty()) {
                        usedStack.grow(1);
                    }
                }
                // UPDATE_ALL notifies neighbours and sends the change to clients.
                level.setBlock(target, state, Block.UPDATE_ALL);
                placed++;
            }
        } finally {
            placing = false;
        }
        // A whole batch plays one sound, at the original position and with a slightly lowered
        // pitch.
        if (placed > 0) {
            level.playSound(null, pos, state.getSoundType().getPlaceSound(), SoundSource.BLOCKS, 1.0f, 0.9f);
        }
    }

    // --- Air placing ---

    /**
     * Places the held block floating in the air, {@value #AIR_PLACE_DISTANCE} blocks in
     * front of the player, when not aiming at a block within reach.
     */
    public static InteractionResult tryAirPlace(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof BlockItem)) return InteractionResult.PASS;
        PlayerQuestData data = QuestManager.get(player);
        if (!BuildLimits.of(data.unlocked()).air()) return InteractionResult.PASS;

        // The pick uses the player's own reach. If a block is hit, PASS lets vanilla placement
        // handle it.
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0f, false);
        if (hit.getType() == HitResult.Type.BLOCK) return InteractionResult.PASS; // normal placement handles it

        Vec3 eye = player.getEyePosition();
        // The target is the eye position plus the view direction times 3. An eye at (0.5, 65.6,
        // 0.5) looking along +X gives (3.5, 65.6, 0.5), which is block (3, 65, 0).
        Vec3 target = eye.add(player.getViewVector(1.0f).scale(AIR_PLACE_DISTANCE));
        BlockPos pos = BlockPos.containing(target);
        if (!player.level().getBlockState(pos).isAir()) return InteractionResult.PASS;

        // The synthetic hit is at the block centre, on the face turned toward the player.
        // BlockItem.place then does the usual placement work.
        BlockHitResult fakeHit = new BlockHitResult(Vec3.atCenterOf(pos),
                player.getDirection().getOpposite(), pos, false);
        return ((BlockItem) stack.getItem()).place(new BlockPlaceContext(player, hand, stack, fakeHit));
    }

    // --- Shape generation ---

    /** {@code length - 1} blocks along {@code face} (the first is the original block). */
    private static List<BlockPos> line(BlockPos start, Direction face, int length) {
        List<BlockPos> list = new ArrayList<>();
        // Starts at i = 1 to skip the placed block. Length 5 facing UP from (0, 64, 0) gives y 65
        // to 68, four positions, and a length of 0 or 1 gives none.
        for (int i = 1; i < length; i++) list.add(start.relative(face, i));
        return list;
    }

    /** A vertical wall of {@code square x square}, perpendicular to the facing direction. */
    private static List<BlockPos> wall(BlockPos start, Direction facing, int size) {
        // The wall runs sideways along the player's clockwise direction and grows upward from the
        // placed block. Size 3 gives columns -1 to 1 and rows 0 to 2, which is 9 cells minus the
        // original, or 8 positions.
        Direction side = facing.getClockWise();
        int half = size / 2;
        List<BlockPos> list = new ArrayList<>();
        for (int up = 0; up < size; up++) {
            for (int across = -half; across <= half; across++) {
                if (up == 0 && across == 0) continue; // the original block
                list.add(start.relative(side, across).above(up));
            }
        }
        return list;
    }

    /** A horizontal floor of {@code square x square}, centered on the placed block. */
    private static List<BlockPos> floor(BlockPos center, int size) {
        // Size 5 gives offsets -2 to 2 on both axes, which is 25 cells minus the centre, or 24
        // positions.
        int half = size / 2;
        List<BlockPos> list = new ArrayList<>();
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                if (dx == 0 && dz == 0) continue;
                list.add(center.offset(dx, 0, dz));
            }
        }
        return list;
    }

    /** Fill: the first placement sets a corner, the second fills the box between them. */
    private static List<BlockPos> fill(ServerPlayer player, BlockPos pos, int max) {
        // remove both reads and clears the corner, so after a second placement nothing is left
        // stored, whether the fill succeeds or is too big.
        BlockPos corner = FILL_CORNER.remove(player.getUUID());
        if (corner == null) {
            // Copied with immutable, because pos may be a mutable position that changes later.
            FILL_CORNER.put(player.getUUID(), pos.immutable());
            player.sendOverlayMessage(Component.translatable("dranoto.build.fill_corner")
                    .withStyle(ChatFormatting.AQUA));
            return List.of();
        }
        // Corners (0,0,0) and (2,1,3) give 3 * 2 * 4 = 24. Counted in long: far corners overflow int.
        long volume = (long) (Math.abs(corner.getX() - pos.getX()) + 1)
                * (Math.abs(corner.getY() - pos.getY()) + 1)
                * (Math.abs(corner.getZ() - pos.getZ()) + 1);
        // Both corners are already placed, so only volume minus 2 blocks are new. With max 10, a
        // volume of 12 passes and 13 is refused.
        if (volume > max + 2) {
            player.sendOverlayMessage(Component.translatable("dranoto.build.fill_too_big", volume, max)
                    .withStyle(ChatFormatting.RED));
            return List.of();
        }
        List<BlockPos> list = new ArrayList<>();
        // betweenClosed reuses one mutable position, so each target is copied before it is stored.
        for (BlockPos target : BlockPos.betweenClosed(corner, pos)) {
            // The two corner blocks were placed by the player and are not placed again.
            if (target.equals(pos) || target.equals(corner)) continue;
            list.add(target.immutable());
        }
        return list;
    }

    // --- Helpers ---

    private static boolean canPlaceAt(ServerPlayer player, ServerLevel level, BlockPos target) {
        // The target must be inside the world height, hold a replaceable block such as air, allow
        // interaction by this player, and the player must be allowed to build.
        return level.isInWorldBounds(target)
                && level.getBlockState(target).canBeReplaced()
                && level.mayInteract(player, target)
                && player.mayBuild();
    }

    /** Consumes one block: the hand stack first, then the inventory. */
    private static boolean takeOne(ServerPlayer player, Item item, ItemStack hand) {
        // The hand stack may already be empty after the original placement used its last item, and
        // then the inventory is searched instead.
        if (!hand.isEmpty() && hand.is(item)) {
            hand.shrink(1);
            return true;
        }
        var inv = player.getInventory();
        // Takes from the first matching slot in inventory order.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.is(item)) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Called on disconnect so a half-finished fill does not stay in the map.
     */
    public static void forget(ServerPlayer player) {
        FILL_CORNER.remove(player.getUUID());
    }
}
