// Stand-in for Minecraft (not served here): the client's baked entity model layers (none are needed here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
