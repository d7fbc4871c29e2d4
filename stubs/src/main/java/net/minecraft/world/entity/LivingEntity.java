// Stand-in for Minecraft's LivingEntity: attributes, health, hurt/damage/death and knockback with Forge's events, effects, equipment, AI step and walking physics.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new ConcurrentHashMap<>();

    /** Host: head and body yaw (renderers read them). */
    public float yHeadRot;
    public float yBodyRot;

    private final AttributeSupplier attributes;
    private float health;
    private float lastHurt;
    private boolean dead;
    private int deathTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = ATTRIBUTES.get(type);
        if (attributes == null) {
            throw new IllegalStateException("No attributes registered for entity type " + type);
        }
        this.health = m_21233_();
    }

    /** Host: the attribute values every entity of the type gets (the boot fills this from EntityAttributeCreationEvent). */
    public static void registerAttributes(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        ATTRIBUTES.put(type, supplier);
    }

    /** Host: the attributes every living entity has, at their vanilla base values. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    /** Health is a plain field here, so a living entity defines no synched data of its own. */
    @Override
    protected void m_8097_() {
    }

    /** The volume category the entity's sounds play in. */
    protected abstract SoundSource getSoundSource();

    // ---- ticking ----

    /** Posts LivingTickEvent (canceled: no tick), then counts i-frames down, runs the AI, moves, and ages effects. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (f_19802_ > 0) {
            f_19802_--;
        }
        if (m_21224_()) {
            // A dead mob lies for 20 ticks, then is gone; a dead player stays (there is no respawn here).
            if (++deathTime >= 20 && !(this instanceof Player)) {
                m_146870_();
            }
            return;
        }
        if (!m_9236_().f_46443_) {
            serverAiStep();
        }
        travel();
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    /** Host: the server-side AI of one tick (Mob runs its goals and navigation). */
    protected void serverAiStep() {
    }

    /** Moves by the motion, then gravity and drag (stronger on the ground) change the motion. */
    private void travel() {
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * drag, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * drag);
    }

    // ---- attributes and health ----

    public double m_21133_(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Mth.m_14036_(health, 0.0F, m_21233_());
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    public void m_5634_(float amount) {
        if (health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** Host: whether mobs may pick this entity as a target (alive, not a spectator). */
    public boolean canBeSeenAsEnemy() {
        return !m_5833_() && m_6084_();
    }

    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    // ---- damage ----

    /**
     * Posts LivingAttackEvent (canceled: no damage). Within the 10 ticks after a hit only the part of a bigger hit above
     * the last one lands; otherwise the hit lands in full and starts 20 ticks of i-frames (effective while above 10).
     * The causing living entity becomes the last attacker and knocks back by 0.4 (not for explosions); health at 0 dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        boolean fresh = f_19802_ <= 10;
        if (fresh) {
            f_19802_ = 20;
            m_6475_(source, amount);
        } else {
            if (amount <= lastHurt) {
                return false;
            }
            m_6475_(source, amount - lastHurt);
        }
        lastHurt = amount;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
        }
        if (fresh && attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
            m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        if (m_21224_()) {
            playVoice(m_5592_());
            m_6667_(source);
        } else if (fresh) {
            playVoice(m_7975_(source));
        }
        return true;
    }

    /** Posts LivingDamageEvent just before health drops (handlers may change the amount; canceled: no damage). */
    protected void m_6475_(DamageSource source, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (event.getAmount() != 0.0F) {
            m_21153_(health - event.getAmount());
        }
    }

    /** Posts LivingDeathEvent (canceled: the entity does not die). */
    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    private void playVoice(@Nullable SoundEvent sound) {
        if (sound != null) {
            m_5496_(sound, 1.0F, 1.0F);
        }
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }

    public void m_6703_(@Nullable LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** Host: the last entity recorded as having hurt this one. */
    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** Host: the tick count at which the last attacker was recorded. */
    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /**
     * Posts LivingKnockBackEvent (canceled: none; strength may change). The strength, less knockback resistance, pushes
     * away from the (x, z) direction: half the old horizontal motion is kept, and on the ground it also lifts.
     */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        double push = event.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        if (push <= 0.0) {
            return;
        }
        f_19864_ = true;
        Vec3 v = m_20184_();
        Vec3 away = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(push);
        m_20334_(v.f_82479_ / 2.0 - away.f_82479_,
                m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + push) : v.f_82480_,
                v.f_82481_ / 2.0 - away.f_82481_);
    }

    // ---- effects ----

    /** Host: posts MobEffectEvent.Applicable; a DENY result keeps the effect off, otherwise it is applied. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) {
            return false;
        }
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    // ---- equipment and rotation ----

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** Host: what is in the slot (empty when nothing was put there). */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_5616_(float yaw) {
        yHeadRot = yaw;
    }

    public void m_5618_(float yaw) {
        yBodyRot = yaw;
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }
}
