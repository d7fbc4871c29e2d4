// Stand-in for Minecraft's Entity: position, rotation, motion, box, ticks, fire, tags, synched and persistent data, NBT and block-stopped movement.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final double EPSILON = 1.0E-7;

    public float f_19789_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private boolean onGround;
    private boolean removed;
    private int remainingFireTicks;
    private final Set<String> tags = new HashSet<>();
    @Nullable
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    // ---- ticking ----

    /** Remembers last tick's rotation, counts the tick, and burns (1 damage a second) while on fire. */
    public void m_8119_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (!type.fireImmune && !level.f_46443_ && remainingFireTicks % 20 == 0) {
                m_6469_(m_269291_().onFire(), 1.0F);
            }
            remainingFireTicks--;
        }
    }

    // ---- identity, level, removal ----

    /** Host: the entity's type. */
    public EntityType<?> getType() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    /** Host: moves the entity into another level's keeping (the old level drops it at its tick's end). */
    protected void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Host: the entity's random source (goals draw from it). */
    public RandomSource getRandom() {
        return f_19796_;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_142391_() {
        return !removed;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_271807_() {
        return m_6084_() && m_6087_();
    }

    /** There are no teams in the stand-in, so no entity is allied to another. */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** Only living entities take damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Enchantments do not exist in the stand-in, so a hit has no enchantment after-effects. */
    protected void m_19970_(LivingEntity attacker, Entity target) {
    }

    // ---- position, rotation, size ----

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** Sets the position; the bounding box follows (the type's size, centred on x/z, from y up). */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double half = type.width / 2.0;
        this.bb = new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    /** Places the entity with a rotation; last tick's rotation becomes the same (no turning in between). */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        f_19860_ = pitch;
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return type.width;
    }

    public float m_20206_() {
        return type.height;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + type.height * 0.85, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        if (Float.isFinite(yaw)) {
            yRot = yaw;
        }
    }

    public void m_146926_(float pitch) {
        if (Float.isFinite(pitch)) {
            xRot = pitch;
        }
    }

    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 point) {
        return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // ---- motion ----

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double mx, double my, double mz) {
        deltaMovement = new Vec3(mx, my, mz);
    }

    public boolean m_20096_() {
        return onGround;
    }

    /** Every solid block here is a full cube, so a step height (below 1) never climbs anything: nothing to keep. */
    public void m_274367_(float height) {
    }

    /**
     * Moves by the vector. With noPhysics it just translates. Otherwise each axis (y, then x, then z) stops at the
     * first block with a collision shape (taken as a full cube). A blocked axis zeroes that part of the motion;
     * stopping while falling means on ground.
     */
    public void m_6478_(MoverType mover, Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        double[] want = {motion.f_82479_, motion.f_82480_, motion.f_82481_};
        double[] lo = {bb.minX, bb.minY, bb.minZ};
        double[] hi = {bb.maxX, bb.maxY, bb.maxZ};
        double[] done = new double[3];
        for (int axis : new int[] {1, 0, 2}) {
            done[axis] = clipAxis(axis, want[axis], lo, hi);
            lo[axis] += done[axis];
            hi[axis] += done[axis];
        }
        onGround = want[1] < 0 && done[1] != want[1];
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(done[0] != want[0] ? 0 : v.f_82479_, done[1] != want[1] ? 0 : v.f_82480_,
                done[2] != want[2] ? 0 : v.f_82481_);
        m_6034_(x + done[0], y + done[1], z + done[2]);
    }

    /** The part of the move d along the axis that the box lo..hi can make before meeting a solid block. */
    private double clipAxis(int axis, double d, double[] lo, double[] hi) {
        if (d == 0) {
            return 0;
        }
        int[] from = new int[3];
        int[] to = new int[3];
        for (int a = 0; a < 3; a++) {
            double min = a != axis ? lo[a] + EPSILON : d > 0 ? hi[a] : lo[a] + d;
            double max = a != axis ? hi[a] - EPSILON : d > 0 ? hi[a] + d : lo[a];
            from[a] = Mth.m_14107_(min);
            to[a] = Mth.m_14107_(max);
        }
        for (int bx = from[0]; bx <= to[0]; bx++) {
            for (int by = from[1]; by <= to[1]; by++) {
                for (int bz = from[2]; bz <= to[2]; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    if (level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                        continue;
                    }
                    int cell = axis == 0 ? bx : axis == 1 ? by : bz;
                    if (d > 0 && cell >= hi[axis] - EPSILON) {
                        d = Math.min(d, Math.max(0, cell - hi[axis]));
                    } else if (d < 0 && cell + 1 <= lo[axis] + EPSILON) {
                        d = Math.max(d, Math.min(0, cell + 1 - lo[axis]));
                    }
                }
            }
        }
        return d;
    }

    // ---- fire ----

    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** Host: ticks of burning left. */
    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public boolean m_6051_() {
        return remainingFireTicks > 0 && !type.fireImmune;
    }

    // ---- tags and data ----

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** Forge: data kept with the entity for mods (saved as "ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // ---- riding, commands ----

    /** Riding does not exist in the stand-in; the offset is only here for subclasses to override. */
    public double m_6049_() {
        return 0.0;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(xRot, yRot), level instanceof ServerLevel sl ? sl : null, 0);
    }

    // ---- saving ----

    /** Host: writes position, motion, rotation, UUID, tags, fire and Forge data, then the subclass's own data; false if the entity is not to be saved. */
    public boolean save(CompoundTag tag) {
        if (!m_142391_()) {
            return false;
        }
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Tags", String.join(",", tags));
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData);
        }
        m_7380_(tag);
        return true;
    }

    /** Host: reads what save wrote, then lets the subclass read its own data. */
    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        tags.clear();
        String saved = tag.m_128461_("Tags");
        if (!saved.isEmpty()) {
            tags.addAll(Arrays.asList(saved.split(",")));
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        m_7378_(tag);
    }
}
