// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg for a registered mob type; used on a block it spawns the mob on top.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(props);
        this.type = type;
    }

    public EntityType<? extends Mob> getType() {
        return type.get();
    }

    @Override
    public InteractionResult useOn(Level level, BlockPos pos) {
        // Always spawns atop the clicked block, unlike Minecraft, which offsets by the clicked
        // face.
        Mob mob = getType().create(level);
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 0.0F, 0.0F);
        return level.m_7967_(mob) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }
}
