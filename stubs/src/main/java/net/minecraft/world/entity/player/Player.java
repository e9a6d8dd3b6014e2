// Stand-in for Minecraft's Player: inventory, abilities, food, reach and messages.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private boolean spectator;

    protected Player(EntityType<?> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    @Override public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    @Override public float getEyeHeight() {
        return isShiftKeyDown() ? 1.27F : 1.62F;
    }

    public double blockInteractionRange() {
        return getAttribute(Attributes.BLOCK_INTERACTION_RANGE).getValue();
    }

    @Override public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always gives EMPTY here, while Minecraft returns the off-hand slot's stack.
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY;
    }

    /** Walks the view ray in small steps to the first block that is not air, and the face it enters. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition();
        Vec3 dir = getViewVector(partialTick);
        BlockPos last = BlockPos.containing(eye);
        // The fluids and partialTick arguments are ignored and every non-air block counts as a
        // full cube, while Minecraft clips the exact shapes along the ray.
        for (double t = 0; t <= range; t += 0.01) {
            Vec3 p = eye.add(dir.scale(t));
            BlockPos pos = BlockPos.containing(p);
            if (pos.equals(last)) continue;
            if (!level().getBlockState(pos).isAir()) {
                return new BlockHitResult(p, enteredFace(last, pos), pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.add(dir.scale(range));
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
    }

    /** The face of {@code to} that the ray crossed coming from {@code from}. */
    private static Direction enteredFace(BlockPos from, BlockPos to) {
        if (to.getX() != from.getX()) return to.getX() > from.getX() ? Direction.WEST : Direction.EAST;
        if (to.getY() != from.getY()) return to.getY() > from.getY() ? Direction.DOWN : Direction.UP;
        return to.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
    }

    public abstract void sendSystemMessage(Component message);

    public abstract void sendOverlayMessage(Component message);
}
