/*
 * EffectAdapter calls the first with a tapped name, and the second on reset.
 */
package listeners;

/** What the effect list asks of the screen that shows the photo. */
public interface EffectListener {
    void onEffectSelected(String effectName);

    void resetEffect();
}
