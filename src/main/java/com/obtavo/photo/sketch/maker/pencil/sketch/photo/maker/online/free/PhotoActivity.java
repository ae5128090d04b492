/*
 * Loads the intent's photo into the static originalBitmap and waits for the load to finish, then
 * shows EffectFragment. The fragment reports back through EffectHost, so editState records which
 * effect is applied. Tests read the static bitmaps without needing the activity.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutionException;

import editor.BitmapLoadTask;
import effects.EffectFragment;
import listeners.EffectHost;
import state.EditState;

import org.opencv.android.OpenCVLoader;

/** Shows the picked photo (the intent's data) with the effect list under it. */
public class PhotoActivity extends AppCompatActivity implements EffectHost {
    public static Bitmap originalBitmap;
    public static Bitmap filteredBitmap;
    public final EditState editState = new EditState();
    public EffectFragment activeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OpenCV's native code must be loaded before any Mat is made.
        OpenCVLoader.initDebug();
        setContentView(R.layout.activity_photo);
        // Set before the load, which reads imageUri.
        editState.imageUri = getIntent().getData();
        try {
            // get() blocks until decoding ends; a failed decode leaves null, and a thrown
            // exception leaves the previous static value.
            originalBitmap = new BitmapLoadTask("Bitmap", editState, null, this, null, null).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activeFragment = new EffectFragment();
        activeFragment.listener = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activeFragment).commit();
    }

    @Override
    public void onEffectApplied() {
        editState.effectApplied = true;
        // Copies the name from the fragment, so currentEffect must be set before this call.
        editState.selectedEffect = activeFragment.currentEffect;
    }

    @Override
    public void onEffectCleared() {
        editState.effectApplied = false;
        editState.selectedEffect = null;
    }
}
