/*
 * Starts PhotoActivity on a test photo under Robolectric with a paused main looper, then drives
 * the effect list and seek bar with real taps and touches. Checks the shown bitmap, seek bar,
 * toast, editState and AdjustState. Time moves only when idle advances the looper's clock, so
 * delayed work runs on demand. pause and resume check what is recorded on leaving and restored on
 * return.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import editor.BlackWhiteItem;
import effects.EffectFragment;
import state.AdjustState;
import state.AppCounter;

/** The photo screen: show, apply, reset, blend, leave and return. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    ActivityController<PhotoActivity> controller;
    PhotoActivity activity;
    EffectFragment fragment;

    /**
     * Runs before each test, giving each one a new activity and fragment.
     */
    @Before
    public void openPhoto() {
        controller = startWithPhoto();
        activity = controller.get();
        fragment = activity.activeFragment;
    }

    /** PhotoActivity on the 48x40 test photo, with its effect list shown. */
    public static ActivityController<PhotoActivity> startWithPhoto() {
        // Background work runs inline inside execute(), so the load has finished when get()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Uri photo = Uri.fromFile(new File(PhotoActivityTest.class.getResource("/photo.png").getPath()));
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, new Intent().setData(photo)).setup();
        // Lets main-thread work posted for the first 300 ms run.
        idle(300);
        return controller;
    }

    @Test
    public void showsPhotoAndAllEffects() {
        assertEquals(48, PhotoActivity.originalBitmap.getWidth());
        // The test photo is opaque pure red at (35, 25).
        assertEquals(0xFFFF0000, PhotoActivity.originalBitmap.getPixel(35, 25));
        assertSame(PhotoActivity.originalBitmap, shown());
        assertEquals(26, fragment.recyclerView.getAdapter().getItemCount());
        View first = fragment.recyclerView.getChildAt(0);
        assertEquals("Pencil", ((TextView) first.findViewById(R.id.effect_name)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.effect_image)).getDrawable());
        // The blend bar stays hidden until an effect is applied.
        assertEquals(View.INVISIBLE, fragment.seekBar.getVisibility());
    }

    @Test
    public void tapAppliesEffect() {
        // The counter is static, so the test compares against its value from before the tap.
        int count = AppCounter.effectCount;
        tap(0);
        assertSame(PhotoActivity.filteredBitmap, shown());
        assertFalse(Arrays.equals(pixels(PhotoActivity.originalBitmap), pixels(shown())));
        assertEquals(View.VISIBLE, fragment.seekBar.getVisibility());
        // A fresh effect starts at full strength, amount 100.
        assertEquals(100, fragment.seekBar.getProgress());
        assertEquals(count + 1, AppCounter.effectCount);
        assertTrue(activity.editState.effectApplied);
        assertEquals("Pencil", activity.editState.selectedEffect);
        View item = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getColor(R.color.selected_effect), ((ColorDrawable) item.getBackground()).getColor());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        // The toast shows toastText, such as Pencil effect.
        assertEquals(fragment.effectProcessor.toastText, toastText.getText().toString());
        assertTrue(toastText.getText().toString().contains("Pencil"));
        // By 800 ms the toast has been cancelled.
        idle(800);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void secondTapOnBlackAndWhiteResets() {
        // Position 25 is the last item, the Black_N_White BlackWhiteItem.
        tap(25);
        BlackWhiteItem blackWhite = (BlackWhiteItem) fragment.effectItems.get(25);
        assertTrue(blackWhite.selected);
        // These seeded edits show that the reset drops every effect and adjust entry and keeps
        // filter.
        activity.editState.appliedEdits.addAll(Arrays.asList("effect", "adjust", "adjust", "filter", "effect"));
        tap(25);
        assertSame(PhotoActivity.originalBitmap, shown());
        assertEquals(View.INVISIBLE, fragment.seekBar.getVisibility());
        assertEquals(Arrays.asList("filter"), activity.editState.appliedEdits);
        assertFalse(blackWhite.selected);
        assertFalse(activity.editState.effectApplied);
        assertNull(activity.editState.selectedEffect);
    }

    @Test
    public void leaveAndReturnRerunsEffectAtFullStrength() {
        tap(3);
        // Leaving records the applied effect in appliedEdits.
        controller.pause();
        assertEquals(Arrays.asList("effect"), activity.editState.appliedEdits);
        controller.resume();
        // Right after returning, the view is empty until the effect has been redrawn.
        assertNull(shown());
        idle(300);
        assertSame(PhotoActivity.filteredBitmap, shown());
        assertEquals(100, fragment.seekBar.getProgress());
    }

    @Test
    public void dragBlendsAndReturnKeepsAmount() {
        tap(0);
        int[] original = pixels(PhotoActivity.originalBitmap), effect = pixels(PhotoActivity.filteredBitmap);
        // Drags from 90% to 40% of the track; the 30 to 50 window allows for how SeekBar maps a
        // touch to progress.
        drag(0.9f, 0.4f);
        int amount = fragment.seekBar.getProgress();
        assertTrue("dragged to " + amount, amount > 30 && amount < 50);
        assertEquals(amount, AdjustState.getInstance().adjust);
        // The shown bitmap must be the per-channel blend of original and effect at that amount.
        assertBlend(original, effect, amount, pixels(shown()));

        controller.pause();
        // Leaving after a drag records effect, then adjust.
        assertEquals(Arrays.asList("effect", "adjust"), activity.editState.appliedEdits);
        controller.resume();
        idle(300);
        assertBlend(original, effect, amount, pixels(shown()));
        assertEquals(amount, fragment.seekBar.getProgress());
    }

    /**
     * Scrolling first ensures the row has a holder, since RecyclerView binds only rows it lays
     * out. idle(0) runs the layout and, later, the click's posted work.
     */
    private void tap(int position) {
        fragment.recyclerView.scrollToPosition(position);
        idle(0);
        fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** A finger put down at from and lifted at to, as fractions of the seek bar's track. */
    private void drag(float from, float to) {
        View bar = fragment.seekBar;
        float y = bar.getHeight() / 2f, track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        long now = SystemClock.uptimeMillis();
        float[] xs = {from, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // x is the fraction of the track past the left padding; with a 200-pixel track and 16
            // pixels of padding, 0.4 lands at 96.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], bar.getPaddingLeft() + xs[i] * track, y, 0));
        }
        idle(0);
    }

    /**
     * Checks every 37th pixel, 52 of the 1920, in blue, green and red but not alpha, within 1 for
     * rounding; original 200, effect 0 and amount 40 expect 120.
     */
    private static void assertBlend(int[] original, int[] effect, int amount, int[] blended) {
        for (int i = 0; i < blended.length; i += 37) {
            for (int shift = 0; shift < 24; shift += 8) {
                int expected = ((original[i] >> shift & 0xff) * (100 - amount) + (effect[i] >> shift & 0xff) * amount) / 100;
                assertEquals(expected, blended[i] >> shift & 0xff, 1);
            }
        }
    }

    private Bitmap shown() {
        // The cast assumes the ImageView holds a BitmapDrawable; no drawable gives null.
        BitmapDrawable drawable = (BitmapDrawable) fragment.imageView.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Row-major with a stride of the width, so pixel (x, y) is at y × width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs what falls due; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
