// Stand-in for Minecraft (not served here): a living entity with health, attributes, hands and death drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    public double m_21133_(Attribute attribute) { return attributes.getOrDefault(attribute, attribute.defaultValue()); }

    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack m_21205_() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** The pickup animation the game sends to watching clients; nothing to show here. */
    public void m_7938_(Entity item, int count) {
    }

    /** Death: LivingDropsEvent with this entity's drops, the remaining drops spawned, then removal as KILLED. */
    public void kill() {
        if (m_213877_()) return;
        // Health is set to zero directly and only LivingDropsEvent is posted, unlike Minecraft,
        // where a living entity's kill hurts it with a kill damage source and goes through the
        // usual death path.
        health = 0.0F;
        List<ItemEntity> drops = new ArrayList<>();
        dropCustomDeathLoot(drops);
        LivingDropsEvent event = new LivingDropsEvent(this, drops);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : event.getDrops()) m_9236_().m_7967_(drop);
        }
        remove(RemovalReason.KILLED);
    }

    protected void dropCustomDeathLoot(List<ItemEntity> drops) {
    }

    @Override public void syncFrom(Entity server) {
        super.syncFrom(server);
        if (server instanceof LivingEntity living) {
            health = living.health;
            attributes.putAll(living.attributes);
            mainHand = living.m_21205_().m_41777_();
        }
    }
}
