// Stand-in for Minecraft's LivingEntity: health, attributes and effects.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Every registered attribute goes to each living entity, while Minecraft gives only those
        // its type's attribute supplier lists.
        for (Attribute a : BuiltInRegistries.ATTRIBUTE) {
            Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(a);
            attributes.put(holder, new AttributeInstance(holder, a.defaultValue()));
        }
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public Map<Holder<Attribute>, AttributeInstance> getAttributes() {
        return attributes;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public boolean isAlive() {
        return !dead && !isRemoved() && health > 0;
    }

    public boolean isDeadOrDying() {
        return dead;
    }

    /** Takes damage; a lethal blow asks ALLOW_DEATH first, and the entity dies where all allow it. */
    public boolean hurtServer(DamageSource source, float amount) {
        // Damage is taken in full, with no armor, resistance or invulnerability ticks, all of
        // which Minecraft applies.
        if (!isAlive()) return false;
        if (health - amount <= 0 && !dead) {
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) return true;
            health = 0;
            dead = true;
            return true;
        }
        setHealth(health - amount);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Any existing instance is replaced outright, while Minecraft merges a new effect into the
        // old one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return effects;
    }

    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    /** Effects count down each tick and end when their time is up. */
    @Override public void tick() {
        super.tick();
        effects.values().removeIf(e -> !e.tick());
    }
}
