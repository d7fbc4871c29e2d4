// Stand-in for Minecraft's ItemStack: an item and a count; the host's entry for using a held item.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    @Nullable
    private final Item item;
    private final int count;

    /** A stack of one; no item (e.g. an unknown registry id) gives an empty stack. */
    public ItemStack(@Nullable ItemLike item) {
        this.item = item == null ? null : item.asItem();
        this.count = this.item == null ? 0 : 1;
    }

    @Nullable
    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /** Host: right-click with this stack in the player's hand (runs the item's use). */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (isEmpty()) {
            return new InteractionResultHolder<>(InteractionResult.PASS, this);
        }
        return item.m_7203_(level, player, hand);
    }
}
