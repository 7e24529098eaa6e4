/*
 * Adds nothing to Item: the constructor passes its properties straight through, so all behaviour
 * lies elsewhere.
 */
package dev.callevex.maidsophisticated;

import net.minecraft.world.item.Item;

/**
 * 女仆背包带扣。主人手持右键女仆打开背包面板；点击在 {@link Events#onEntityInteractSpecific} 中处理。
 */
public class MaidBackpackBuckleItem extends Item {

    public MaidBackpackBuckleItem(Properties properties) {
        super(properties);
    }
}
