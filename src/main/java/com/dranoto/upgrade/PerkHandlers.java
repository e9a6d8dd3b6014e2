package com.dranoto.upgrade;

import com.dranoto.quest.QuestManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * The runtime effects of upgrade perks, hooked into block breaking and loot tables.
 */
public final class PerkHandlers {

    /** The face being mined, captured before the break. */
    private static @Nullable Direction miningFace;
    /** Guards against re-entering {@link #afterBreak} when extra blocks break themselves. */
    private static boolean breakingExtra;

    /** Remembers which face of {@code pos} the player is looking at. */
    public static void beforeBreak(Player player, BlockPos pos) {
        // Cleared first so a miss, or a hit on some other block, leaves no face from an earlier
        // break; afterBreak then does nothing.
        miningFace = null;
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0F, false);
        if (hit instanceof BlockHitResult blockHit && blockHit.getBlockPos().equals(pos)) {
            miningFace = blockHit.getDirection();
        }
    }

    /** After a block breaks, breaks nearby blocks for the area mining perk. */
    public static void afterBreak(ServerPlayer player, BlockPos pos, BlockState brokenState) {
        // destroyBlock on the extra blocks can lead back here; breakingExtra stops that from
        // spreading further. Sneaking turns area mining off.
        if (breakingExtra || miningFace == null || player.isShiftKeyDown()) {
            return;
        }
        ItemStack tool = player.getMainHandItem();
        // Uses the highest tier among enabled upgrades, so a toggled-off node gives nothing. 0
        // means the perk is not owned.
        int radius = UpgradeTree.perkMax(UpgradeNode.Perk.AREA_MINING,
                QuestManager.get(player).enabledUpgrades());
        if (radius == 0 || !tool.is(ItemTags.PICKAXES) || !brokenState.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return;
        }
        ServerLevel level = player.level();
        // Measured from the broken state, since the block at pos is already gone.
        float hardness = brokenState.getDestroySpeed(level, pos);
        breakingExtra = true;
        try {
            for (BlockPos extra : areaAround(pos, miningFace, player.getDirection(), radius)) {
                BlockState state = level.getBlockState(extra);
                float destroySpeed = state.getDestroySpeed(level, extra);
                // Only breakable, pickaxe-mineable blocks no harder than the broken one plus a margin.
                if (state.isAir() || destroySpeed < 0 || destroySpeed > hardness + 1.5F
                        || !state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                    continue;
                }
                // Stop once the pickaxe is gone.
                if (tool.isEmpty() || !tool.is(ItemTags.PICKAXES)) {
                    // The same stack is checked on each pass, so a pickaxe that breaks partway
                    // stops the rest. The finally block still runs.
                    return;
                }
                // Goes through the normal break path, so drops, tool wear and break hooks apply to
                // each extra block.
                player.gameMode.destroyBlock(extra);
            }
        } finally {
            // Reset even after an early return or an exception, or area mining would stay off for
            // good.
            breakingExtra = false;
        }
    }

    /**
     * Level 1: the block below {@code pos}, or the one ahead when mining up or down.
     * Higher levels: the eight blocks around {@code pos} in the plane of the mined face.
     */
    private static List<BlockPos> areaAround(BlockPos pos, Direction face, Direction facing, int radius) {
        // Only 1 is treated as special; any larger tier gives the same 3x3 ring, never a wider
        // area.
        List<BlockPos> result = new ArrayList<>();
        if (radius == 1) {
            // facing comes from the player, so on an up or down face the block taken is the next
            // one in the direction they look.
            result.add(face.getAxis().isHorizontal() ? pos.below() : pos.relative(facing));
            return result;
        }
        Direction u;
        Direction v;
        // u and v span the plane of the mined face. For example, mining the top face (Y axis)
        // gives NORTH and EAST, a flat ring.
        switch (face.getAxis()) {
            case X -> { u = Direction.UP; v = Direction.NORTH; }
            case Z -> { u = Direction.UP; v = Direction.EAST; }
            default -> { u = Direction.NORTH; v = Direction.EAST; }
        }
        // Every a, b pair in -1..1 except 0, 0 gives the 8 neighbours.
        for (int a = -1; a <= 1; a++) {
            for (int b = -1; b <= 1; b++) {
                if (a == 0 && b == 0) {
                    continue;
                }
                result.add(pos.relative(u, a).relative(v, b));
            }
        }
        return result;
    }

    /** Duplicates non-block loot drops for the mob and chest loot perks. */
    public static void modifyDrops(String tableId, LootContext context, List<ItemStack> drops) {
        // Block loot is skipped; area mining and normal drops cover blocks.
        if (drops.isEmpty() || tableId.contains(":blocks/")) {
            return;
        }
        ServerPlayer player = null;
        int chance = 0;
        Player killer = context.getOptional(LootContextParams.LAST_DAMAGE_PLAYER);
        Entity dead = context.getOptional(LootContextParams.THIS_ENTITY);
        // A kill counts only when a player caused the last damage and is not the dead entity.
        if (killer instanceof ServerPlayer sp && dead != null && dead != killer) {
            player = sp;
            // Summed over all unlocked nodes, not just enabled ones, so toggling does not change
            // loot chances.
            chance = UpgradeTree.perkTotal(UpgradeNode.Perk.MOB_LOOT,
                    QuestManager.get(sp).unlocked());
        } else if (dead instanceof ServerPlayer sp && !tableId.contains(":entities/")) {
            player = sp;
            chance = UpgradeTree.perkTotal(UpgradeNode.Perk.CHEST_LOOT,
                    QuestManager.get(sp).unlocked());
        }
        if (player == null || chance <= 0) {
            return;
        }
        // Copies are gathered apart from drops, so the list is not changed while being iterated
        // and no copy is rolled again.
        List<ItemStack> extra = new ArrayList<>();
        for (ItemStack stack : drops) {
            // Each stack rolls on its own; nextInt(100) is 0..99, so chance 25 duplicates about
            // one in four, and 100 or more always does.
            if (!stack.isEmpty() && player.getRandom().nextInt(100) < chance) {
                extra.add(stack.copy());
            }
        }
        drops.addAll(extra);
    }

    private PerkHandlers() {}
}
