// Stand-in for Touhou Little Maid (not served here): the interface of an extension class, called by TLM at load.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;

public interface ILittleMaid {
    default void addMaidBackpack(BackpackManager manager) {
    }
}
