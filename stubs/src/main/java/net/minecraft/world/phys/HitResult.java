// Stand-in for Minecraft's HitResult: what a look ray met.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Type getType() {
        return Type.MISS;
    }
}
