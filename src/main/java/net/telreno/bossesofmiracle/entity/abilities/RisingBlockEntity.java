package net.telreno.bossesofmiracle.entity.abilities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;

import org.jetbrains.annotations.NotNull;

/**
 * A single block that rises from the ground, falls back and discards itself once it has sunk
 * below the point where it landed.
 *
 * <p>It is the visual effect spawned by {@code RisingBlockEarthQuakeAbilityEntity}. The block it
 * carries is the surface block at its spawn column, so it always matches the ground it rose from.
 */
public class RisingBlockEntity extends Entity {

    private static final EntityDataAccessor<BlockState> BLOCK_STATE = SynchedEntityData.m_135353_(RisingBlockEntity.class, EntityDataSerializers.f_135034_);
    private double finalY;
    private boolean hitGround;

    public RisingBlockEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        // -999 is a placeholder; finalY is only read once hitGround is true.
        this.finalY = -999.0;
        this.hitGround = false;
    }

    public RisingBlockEntity(Level level, double x, double y, double z) {
        this(ModEntities.RISING_BLOCK.get(), level);

        // Find the surface to rise from: scan down to the first non-air block.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        while (pos.m_123342_() > level.m_141937_() && level.m_8055_(pos).m_60795_()) {
            pos.m_122184_(0, -1, 0);
        }
        BlockState state = level.m_8055_(pos);
        // If the scan reached the level's lowest y without a stop, the default state from m_8097_
        // is used.
        if (state.m_60795_()) {
            state = Blocks.f_50069_.m_49966_();
        }
        this.setBlockState(state);

        // Stand on top of the surface block.
        double groundY = pos.m_123342_() + 1.0;
        this.m_6034_(x, groundY, z);
    }

    public static RisingBlockEntity startRisingBlock(Level level, double x, double y, double z, double upwardSpeed) {
        // Given the surface block's y, the constructor places the entity at y + 1, and the next
        // line lowers it back. With the surface at 63 it starts at 63.
        RisingBlockEntity entity = new RisingBlockEntity(level, x, y, z);
        // Start one block lower, level with the surface block, so it emerges from the ground.
        entity.m_6034_(x, entity.m_20186_() - 1, z);
        entity.m_20334_(0, upwardSpeed, 0);
        level.m_7967_(entity);
        return entity;
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(BLOCK_STATE, Blocks.f_50069_.m_49966_());
    }

    public BlockState getBlockState() {
        return this.m_20088_().m_135370_(BLOCK_STATE);
    }

    public void setBlockState(BlockState state) {
        this.m_20088_().m_135381_(BLOCK_STATE, state);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        double gravity = -0.05;

        // Near the top of the arc, damp the motion so the turn from rising to falling is smooth.
        if (this.m_20184_().f_82480_ > -0.1 && this.m_20184_().f_82480_ < 0.2) {
            this.m_20256_(this.m_20184_().m_82542_(0.8, 0.6, 0.8));
        }

        // Apply gravity
        this.m_20256_(this.m_20184_().m_82520_(0, gravity, 0));

        // Move the entity
        this.m_6478_(MoverType.SELF, this.m_20184_());

        if (!this.m_9236_().f_46443_) {
            // Moving down → check for ground.
            if (this.m_20184_().f_82480_ < 0 && !hitGround) {
                BlockPos posBelow = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.1, this.m_20189_());
                BlockState stateBelow = this.m_9236_().m_8055_(posBelow);

                if (!stateBelow.m_60795_() && stateBelow.m_280296_()) {
                    hitGround = true;
                    // The landing point is taken once, on the first downward tick with a matching
                    // block below. The block then sinks a further block before it is discarded.
                    finalY = this.m_20186_() - 1.0;
                }
            }

            if (hitGround) {
                if (this.m_20186_() <= finalY) {
                    this.m_146870_();
                }
            }

            // This discard applies even if no ground was ever found.
            if (this.m_20186_() < -64) {
                this.m_146870_();
            }
        }
    }

    /**
     * Nothing is saved. A reloaded block reverts to the default state and runs its ground check
     * again.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag compound) {}

    @Override
    protected void m_7380_(@NotNull CompoundTag compound) {}

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
