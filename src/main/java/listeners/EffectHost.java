/*
 * Callbacks PhotoActivity implements to mark its EditState applied or cleared.
 */
package listeners;

/** The activity that hosts EffectFragment and records whether an effect is applied. */
public interface EffectHost {
    void onEffectApplied();

    void onEffectCleared();
}
