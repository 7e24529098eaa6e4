// Stand-in for Touhou Little Maid (not served here): a maid as seen by the API.
package com.github.tartaricacid.touhoulittlemaid.api.entity;

import net.minecraft.world.entity.Mob;

public interface IMaid {
    Mob asEntity();
}
