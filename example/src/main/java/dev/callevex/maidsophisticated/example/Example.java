/*
 * Runs the mod end to end in a game host with TLM and SB loaded: it boots the host, spawns an
 * owner and her maid, prints what the mod registered, then plays a fixed series of scenes whose
 * state carries over. The iron backpack equipped in the second scene is what the buckle, render
 * and death scenes later act on, and each screen that is opened is closed before the next
 * right-click.
 */
package dev.callevex.maidsophisticated.example;

import static net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.IRON_BACKPACK;

import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BackpackManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.callevex.maidsophisticated.MaidBackpackData;
import dev.callevex.maidsophisticated.MaidBackpackView;
import dev.callevex.maidsophisticated.MaidSophisticated;
import dev.callevex.maidsophisticated.ModItems;
import dev.callevex.maidsophisticated.ModMenus;
import dev.callevex.maidsophisticated.ModNetwork;
import dev.callevex.maidsophisticated.SbCompat;
import dev.callevex.maidsophisticated.advancement.FirstMaidBackpackTrigger;
import dev.callevex.maidsophisticated.client.MaidSophTabButton;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

/** The start: the host's part with TLM and SB present, one level on both sides, a player and her maid. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        GameHost host = GameHost.start(MaidSophisticated.class, GameHost.TLM, GameHost.SB);
        ServerPlayer owner = host.addPlayer("Owner", true, 0, 64, 0);
        EntityMaid maid = new EntityMaid(host.level);
        maid.setOwnerUUID(owner.m_20148_());
        maid.setPos(2, 64, 0);
        host.spawn(maid);
        host.tick(5);

        System.out.println("== Loaded " + host.modId);
        // Prints the mod's own items, sorted by key, each with its max stack size; LoadTest
        // expects 1 for the buckle.
        ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals(host.modId)).sorted()
                .forEach(k -> System.out.println("item " + k + " (stacks to "
                        + ForgeRegistries.ITEMS.getValue(k).getMaxStackSize() + ")"));
        System.out.println("menu type " + ForgeRegistries.MENU_TYPES.getKey(ModMenus.MAID_SOPH_TAB.get()));
        System.out.println("SB handler " + SbCompat.HANDLER_NAME + ": "
                + PlayerInventoryProvider.get().getPlayerInventoryHandler(SbCompat.HANDLER_NAME).isPresent());
        // Walks message ids upward from 0 and stops at the first unregistered one, so every
        // message is printed only while the ids stay contiguous; LoadTest expects ids 0 to 9.
        for (int id = 0; ModNetwork.CHANNEL.isRegistered(id); id++) {
            System.out.println("channel " + ModNetwork.CHANNEL.getName() + " message " + id + ": "
                    + ModNetwork.CHANNEL.messageType(id).getSimpleName());
        }
        System.out.println("trigger " + FirstMaidBackpackTrigger.ID + ": "
                + (CriteriaTriggers.getCriterion(FirstMaidBackpackTrigger.ID) != null));
        System.out.println("creative tab " + CreativeModeTabs.f_256788_.location() + ": "
                + host.creativeTab(CreativeModeTabs.f_256788_).getDisplayItems());
        // These client-side checks show whether the tab menu got a screen factory and which
        // classes own listeners on the Forge bus.
        System.out.println("client: tab screen factory " + MenuScreens.hasScreen(ModMenus.MAID_SOPH_TAB.get())
                + ", listeners " + ((EventBus) MinecraftForge.EVENT_BUS).listenerOwners().stream()
                        .map(Class::getSimpleName).toList());
        BackpackManager.getInstance().getBackpackList().stream()
                .filter(b -> b.getId().m_135827_().equals(host.modId))
                .forEach(b -> System.out.println("TLM backpack type " + b.getId()));

        System.out.println("== The owner opens TLM's maid screen");
        // This right-click opens TLM's maid screen, and the printout checks that the mod added its
        // tab button to that screen's children.
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        System.out.println("screen " + host.client.f_91080_.getClass().getSimpleName() + ", Sophisticated tab: "
                + host.client.f_91080_.children().stream().anyMatch(w -> w instanceof MaidSophTabButton));
        host.client.f_91080_.m_7379_();

        System.out.println("== The owner equips an iron backpack by right-click");
        owner.getInventory().m_6836_(0, new ItemStack(IRON_BACKPACK));
        // Equipping takes the single backpack out of the hand, so the hand printed below should be
        // empty, as EquipTest also checks.
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        host.tick(40);
        // orElseThrow stops the run if no backpack data is attached; MaidBackpackDataTest shows
        // that only non-maid entities lack it.
        MaidBackpackData data = MaidBackpackData.of(maid).orElseThrow();
        System.out.println("maid backpacks " + data.copyStacks() + ", hand " + owner.getInventory().getSelected());
        // MaidBackpackView holds what the client received for this entity id, and top() gives the
        // main backpack, here the iron one.
        System.out.println("client view main backpack " + MaidBackpackView.get(maid.m_19879_()).top());

        System.out.println("== The owner's buckle opens the tab panel on both sides");
        owner.getInventory().m_6836_(0, new ItemStack(ModItems.MAID_BACKPACK_BUCKLE.get()));
        // Holding the buckle, the owner opens a server menu and its client screen together; a
        // player who is not the owner gets PASS instead (BuckleMarkerTest).
        host.rightClick(owner, maid, InteractionHand.MAIN_HAND);
        System.out.println("server menu " + owner.f_36096_.getClass().getSimpleName() + ", client screen "
                + host.client.f_91080_.getClass().getSimpleName());
        host.client.f_91080_.m_7379_();

        System.out.println("== A client frame draws her wearing it");
        // The item renderer's log from this frame shows whether the equipped backpack was drawn on
        // the maid.
        host.renderFrame();
        System.out.println("item renderer drew " + host.client.m_91291_().rendered());

        System.out.println("== With pickup on she pulls a nearby item in");
        // Pickup has to be on before she collects the five diamonds dropped two blocks from her;
        // slot 0 of her inventory then shows what she took.
        maid.setPickup(true);
        host.spawn(new ItemEntity(host.level, 4, 64, 0, new ItemStack(Items.DIAMOND, 5)));
        host.tick(10);
        System.out.println("her inventory slot 0: " + maid.getMaidInv().getStackInSlot(0));

        System.out.println("== Killed, she drops her backpacks");
        // Her death drops each backpack once as an item entity with its contents, as DeathDropTest
        // checks, and the loop prints every item entity in the level.
        maid.kill();
        host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .forEach(e -> System.out.println("on the ground: " + ((ItemEntity) e).m_32055_()));
    }
}
