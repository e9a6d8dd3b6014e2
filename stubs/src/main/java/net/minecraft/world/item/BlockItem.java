// Stand-in for Minecraft's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Block.linkItem(block, this);
    }

    @Override public String getDescriptionId() {
        return block.getDescriptionId();
    }

    /** Places the block at the context's position when it may go there; one item is used unless creative. */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!context.canPlace() || !level.isInWorldBounds(pos)) return InteractionResult.FAIL;
        if (context.getPlayer() != null && !(level.mayInteract(context.getPlayer(), pos) && context.getPlayer().mayBuild())) {
            return InteractionResult.FAIL;
        }
        // The default state is always placed, while Minecraft asks the block for its placement
        // state.
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // Volume and pitch are fixed, while Minecraft takes them from the sound type.
        level.playSound(null, pos, block.defaultBlockState().getSoundType().getPlaceSound(),
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 0.8F);
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
