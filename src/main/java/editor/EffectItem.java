/*
 * An immutable name and drawable resource id; the name is the key EffectProcessor switches on.
 */
package editor;

/** One effect of the list: its name and its picture. */
public class EffectItem {
    public final String name;
    public final int drawableId;

    public EffectItem(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
