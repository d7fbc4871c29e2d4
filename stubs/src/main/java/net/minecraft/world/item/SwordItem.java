// Stand-in for Minecraft's SwordItem: a tiered weapon whose attack damage and speed come from its tier and modifiers.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
        this.attackDamage = attackDamageModifier + tier.m_6631_();
        this.attackSpeed = 4.0F + attackSpeedModifier;
    }

    /** Attack damage the sword adds (modifier + tier bonus). */
    public float getDamage() {
        return attackDamage;
    }

    /** Attacks per second: the player's base 4.0 plus the sword's speed modifier. */
    public float getAttackSpeed() {
        return attackSpeed;
    }
}
