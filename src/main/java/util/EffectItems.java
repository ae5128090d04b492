/*
 * Appends a plain EffectItem, never a BlackWhiteItem, to a list typed for any objects.
 */
package util;

import java.util.List;

import editor.EffectItem;

public class EffectItems {
    public static void addItem(String name, int drawableId, List<Object> items) {
        items.add(new EffectItem(name, drawableId));
    }
}
