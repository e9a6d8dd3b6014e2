// Stand-in for Minecraft's AbstractPiglin: the piglins.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * This class is concrete, while Minecraft's AbstractPiglin is abstract.
 */
public class AbstractPiglin extends Mob {
    public AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }
}
