/*
 * A Runnable that cancels the toast it was built with each time it runs.
 */
package effects;

import android.widget.Toast;

/** Cancels the effect's toast when run. */
public class ToastHider implements Runnable {
    private final Toast toast;

    public ToastHider(EffectFragment fragment, Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
