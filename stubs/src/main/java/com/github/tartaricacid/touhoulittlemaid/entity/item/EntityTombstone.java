// Stand-in for Touhou Little Maid (not served here): the tombstone a dead maid leaves.
package com.github.tartaricacid.touhoulittlemaid.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTombstone extends Entity {
    public static final EntityType<EntityTombstone> TYPE = new EntityType<>(EntityTombstone::new, 0.8F, 1.0F);

    public EntityTombstone(EntityType<EntityTombstone> type, Level level) {
        super(type, level);
    }
}
