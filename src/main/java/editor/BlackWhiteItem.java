/*
 * An EffectItem whose selected flag EffectAdapter sets true only while it is the last tapped item.
 */
package editor;

/** The list item whose second tap, while selected, takes the effect off again. */
public class BlackWhiteItem extends EffectItem {
    public boolean selected = false;

    public BlackWhiteItem(String name, int drawableId) {
        super(name, drawableId);
    }
}
