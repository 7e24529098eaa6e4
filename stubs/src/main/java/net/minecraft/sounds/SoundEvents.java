// Stand-in for Minecraft (not served here): the sounds the mod and TLM play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11678_ = new SoundEvent(new ResourceLocation("item.armor.equip_leather"));
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(new ResourceLocation("entity.item.pickup"));

    private SoundEvents() {
    }
}
