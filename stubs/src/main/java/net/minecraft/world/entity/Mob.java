// Stand-in for Minecraft's Mob: a living entity with a target and a brain.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final Brain<Mob> brain = new Brain<>();
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public Brain<?> getBrain() {
        return brain;
    }
}
