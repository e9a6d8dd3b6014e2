// Stand-in for Minecraft's BlockPlaceContext: where and by whom a block item is placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;
    private final BlockPos pos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
        // A replaceable clicked block (air, grass) is taken over; otherwise the block goes against the face.
        this.replaceClicked = player.level().getBlockState(hit.getBlockPos()).canBeReplaced();
        this.pos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stack;
    }

    public Level getLevel() {
        return player.level();
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Direction getClickedFace() {
        return hit.getDirection();
    }

    /**
     * Uses only the plain replaceable flag, here and in the constructor; the game asks the block
     * through canBeReplaced with this context.
     */
    public boolean canPlace() {
        return getLevel().getBlockState(pos).canBeReplaced();
    }
}
