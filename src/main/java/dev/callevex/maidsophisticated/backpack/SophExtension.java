/*
 * Registers the Sophisticated backpack types with TLM's backpack manager when TLM collects its
 * extensions.
 */
package dev.callevex.maidsophisticated.backpack;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;

/**
 * TLM {@code @LittleMaidExtension} shim. Registers one backpack type per Sophisticated tier.
 */
@LittleMaidExtension
public class SophExtension implements ILittleMaid {

    @Override
    public void addMaidBackpack(BackpackManager manager) {
        // Adds all six tiers in the order of ALL, from LEATHER to NETHERITE.
        for (SophMaidBackpack backpack : SophMaidBackpack.ALL) {
            manager.add(backpack);
        }
    }
}
