// Stand-in for Touhou Little Maid (not served here): whether Yes Steve Model is present.
package com.github.tartaricacid.touhoulittlemaid.compat.ysm;

import net.minecraftforge.fml.ModList;

public final class YsmCompat {
    private YsmCompat() {
    }

    public static boolean isInstalled() { return ModList.get().isLoaded("yes_steve_model"); }
}
