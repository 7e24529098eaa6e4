// Stand-in for Forge (not served here): client setup, fired on the physical client only.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
