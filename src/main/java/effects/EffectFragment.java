/*
 * Lets the user apply sketch and paint effects to the loaded photo and then blend each effect back
 * toward the original with a seek bar. Choosing an effect runs EffectTask in the background. It
 * applies the effect to a copy of PhotoActivity.originalBitmap and keeps the result as
 * PhotoActivity.filteredBitmap. If AdjustState holds a blend amount, it also mixes the original
 * and the filtered image into effectBitmap with ImageFilters.applyAdjustment. The seek bar reruns
 * that blend: onStartTrackingTouch makes sure both bitmaps exist, and onStopTrackingTouch blends
 * them and stores the amount. State lives in the static bitmaps on PhotoActivity, the activity's
 * editState and the AdjustState singleton, where an amount of -1 means no blend; onResume reruns
 * or clears the effect after a short delay, and onPause rebuilds the list of applied edits.
 */
package effects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.BitmapLoadTask;
import editor.BlackWhiteItem;
import editor.EffectAdapter;
import imaging.ImageFilters;
import listeners.EffectHost;
import listeners.EffectListener;
import listeners.SeekListener;
import processing.EffectProcessor;
import processing.ImageCache;
import state.AdjustState;
import state.AppCounter;
import util.EffectItems;

import com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free.PhotoActivity;
import com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Passed to EffectAdapter as its callback, so selections from the effect strip arrive in
 * onEffectSelected. The seek bar's touch callbacks also come here.
 */
public class EffectFragment extends Fragment implements EffectListener, OnSeekChangeListener, SeekListener {
    public EffectAdapter adapter;
    /**
     * Either -1, meaning no stored blend amount, or the seek bar progress from 0 to 100. It is
     * kept in step with AdjustState.getInstance().adjust.
     */
    public int adjustValue = -1;
    /**
     * Third Mat handed to every applyAdjustment call, after sourceMat and effectMat; the same Mat
     * is reused across blends.
     */
    public Mat adjustMat;
    public ImageCache imageCache;
    public EffectProcessor effectProcessor;
    /**
     * Names of effects whose toast has already been shown. It is recreated in onCreateView, so the
     * toasts appear again after the view is rebuilt.
     */
    public HashMap<String, Boolean> loadedEffects;
    /**
     * loadingDialog belongs to EffectTask and progressDialog to OriginalImageTask. Each task's
     * constructor replaces the field with a new dialog.
     */
    public Dialog loadingDialog, progressDialog;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public IndicatorSeekBar seekBar;
    public Mat effectMat;
    /**
     * Host callbacks are made by casting this to PhotoActivity, so any non-null host must be that
     * activity; while it is null, no notifications are sent.
     */
    public EffectHost listener;
    public ImageView imageView;
    public Mat sourceMat;
    /**
     * The last blended result. EffectTask.onPreExecute sets it to null, so a non-null value after
     * a task means a blend actually ran.
     */
    public Bitmap effectBitmap;
    public final CharSequence[] edgeOptions = {"Medium Edge", "Thick Edge"};
    /**
     * Name of the last selected effect, or null if none has been chosen. onResume and
     * onStartTrackingTouch use it to rebuild the filtered image.
     */
    public String currentEffect = null;
    /**
     * Set true by onEffectSelected and false by resetEffect. onResume reruns the effect only when
     * it is true, and only then does EffectTask tell the host the effect was applied.
     */
    public  boolean needsRefresh = false;
    /**
     * Makes the adapter, the cache, the processor and the item list get built once per fragment
     * instance, so they survive the view being recreated.
     */
    public boolean firstLoad = true;
    /**
     * Kept from onCreateView so EffectTask.onPostExecute can inflate its toast layout.
     */
    public LayoutInflater inflater = null;
    public final List<Object> effectItems = new ArrayList<>();
    /**
     * True only while an EffectTask started from onResume is running. It makes onPreExecute and
     * onPostExecute keep the stored blend amount instead of resetting it; onPostExecute sets it
     * back to false.
     */
    public boolean restoringState = false;

    public EffectFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.effect_fragment, container, false);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        imageView = view.findViewById(R.id.gpuimage);
        seekBar = view.findViewById(R.id.seek_second);

        // One-time setup. The item list is filled before the adapter receives it, and the
        // processor is built with the same cache that OriginalImageTask then writes the original
        // into.
        if (firstLoad) {
            addEffectDrawables();
            adapter = new EffectAdapter(getContext(), effectItems, this);
            firstLoad = false;
            imageCache = new ImageCache(getActivity());
            effectProcessor = new EffectProcessor(getActivity(), imageCache);
            /* Setting Original Image to ImageView */
            new OriginalImageTask(getActivity()).execute();
        }
        this.inflater = inflater;

        // A new horizontal layout manager is made for every new view, while the adapter from the
        // first load is reused.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        seekBar.setOnSeekChangeListener(this);
        ((PhotoActivity) getActivity()).editState.effectProcessor = effectProcessor;
        AdjustState.getInstance().imageCache = imageCache;
        // A fresh map here means every rebuilt view shows each effect's toast once more.
        loadedEffects = new HashMap<>();
        // These native-backed Mats are released in onDetach(). They are allocated fresh each time the
        // view is built.
        sourceMat = new Mat();
        effectMat = new Mat();
        adjustMat = new Mat();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed here so it does not outlive the fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Log.d("EffectFragmentActivity", "onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("EffectFragmentActivity", "onDestroyView   ");
        // filteredBitmap is dropped together with the view, so onStartTrackingTouch() or EffectTask
        // must rebuild it before the next blend.
        PhotoActivity.filteredBitmap = null;
        // Dropping the bitmap from the ImageView releases the view's hold on it.
        imageView.setImageBitmap(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("EffectFragmentActivity", "onDetach");
        // Each Mat is checked separately because they are only created in onCreateView, which may
        // not have run.
        if (sourceMat != null) {
            sourceMat.release();
        }
        if (effectMat != null) {
            effectMat.release();
        }
        if (adjustMat != null) {
            adjustMat.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("EffectFragmentActivity", "onPause");
        imageView.setImageBitmap(null);

        ((PhotoActivity) getActivity()).editState.appliedEdits.clear();
        // appliedEdits was just cleared and is rebuilt with at most one entry of each kind. This
        // collapses the repeated "adjust" entries that onStopTrackingTouch appends, and the order
        // is effect, adjust, filter.
        if (((PhotoActivity)getActivity()).editState.effectApplied == true) {
            ((PhotoActivity)getActivity()).editState.appliedEdits.add("effect");
        }
        // Only a stored amount of 0 or more counts as an adjust edit. For example, 40 adds
        // "adjust", while -1, the no-blend marker, does not.
        if (AdjustState.getInstance().adjust != -1 && AdjustState.getInstance().adjust >= 0) {
            ((PhotoActivity)getActivity()).editState.appliedEdits.add("adjust");
        }
        if (((PhotoActivity)getActivity()).editState.filterApplied == true){
            ((PhotoActivity)getActivity()).editState.appliedEdits.add("filter");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AdjustState.getInstance().currentFragment = "EffectFragment";

        // Runs 300 ms later on a Handler created here. With no effect chosen, or with one chosen
        // but reset, the original is shown and the host hears that the effect was cleared. With an
        // effect still active, EffectTask reruns it. In every case the activity then records this
        // fragment as active.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!firstLoad) {
                    if (currentEffect == null) {
                        loadOriginalBitmap();
                        // needsRefresh is false whenever this is reached after a reset, so a
                        // non-null host is always told that the effect was cleared.
                        if (!needsRefresh && listener != null) {
                            ((PhotoActivity)listener).onEffectCleared();
                        }
                    } else {
                        if (needsRefresh) {
                            imageView.setImageBitmap(null);
                            // Set before execute(), because onPreExecute runs inside execute() on
                            // this thread and must see the flag in order to keep the stored blend
                            // amount.
                            restoringState = true;
                            new EffectTask(getActivity(), currentEffect).execute();
                        } else {
                            loadOriginalBitmap();
                            if (!needsRefresh && listener != null) {
                                ((PhotoActivity)listener).onEffectCleared();
                            }
                        }
                    }
                }
                ((PhotoActivity)getActivity()).activeFragment = EffectFragment.this;
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("EffectFragmentActivity", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("EffectFragmentActivity", "onStop");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("EffectFragmentActivity", "onViewStateRestored");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("EffectFragmentActivity", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EffectFragmentActivity", "onCreate");
    }


    /**
     * Blends the original with PhotoActivity.filteredBitmap at the seek bar progress, from 0 to
     * 100. This needs filteredBitmap to be non-null; onStartTrackingTouch() fills it when it is
     * missing. Each call also appends another "adjust" entry to appliedEdits.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Copies of both bitmaps are converted, so the Mats never share pixels with the static
        // bitmaps.
        Utils.bitmapToMat(PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true), sourceMat);
        Utils.bitmapToMat(PhotoActivity.filteredBitmap.copy(PhotoActivity.filteredBitmap.getConfig(), true), effectMat);

        // A fresh copy of the original serves as the output bitmap that applyAdjustment writes the
        // blend into.
        effectBitmap = PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true);
        if (progress == 0) {
            ImageFilters.applyAdjustment(sourceMat, effectMat, adjustMat, effectBitmap, 0);
            imageView.setImageBitmap(effectBitmap);
        } else {
            ImageFilters.applyAdjustment(sourceMat, effectMat, adjustMat, effectBitmap, seekBar.getProgress());
            imageView.setImageBitmap(effectBitmap);
        }

        // The seek bar value is stored in place of the old amount. For example, releasing at 40
        // makes adjustValue 40, and a later onResume restores 40.
        adjustValue = seekBar.getProgress();
        ((PhotoActivity)getActivity()).editState.appliedEdits.add("adjust");
        // The assignment inside this log call is what stores the blend amount in AdjustState,
        // which EffectTask and onPause() read later. Dropping the log call drops the store.
        Log.d("adjustValue", String.valueOf(AdjustState.getInstance().adjust = adjustValue));

    }


    /**
     * Runs effectName on the original. needsRefresh makes onResume rerun it and lets EffectTask
     * tell the host that the effect is applied.
     */
    @Override
    public void onEffectSelected(String effectName) {
        currentEffect = effectName;
        needsRefresh = true;
        // This is not a restore, so onPreExecute resets the blend amount to -1 and the new effect
        // first appears at full strength, with the seek bar at 100.
        new EffectTask(getActivity(), effectName).execute();
    }

    /**
     * Undoes the effect. It unselects the black and white items, shows the original, hides the
     * seek bar, clears the effect fields of the edit state and both blend amounts, removes
     * "effect" and "adjust" from appliedEdits, and notifies the host. currentEffect is kept, but
     * with needsRefresh false, onResume shows the original instead of rerunning the effect.
     */
    @Override
    public void resetEffect() {

        /* Set the Original Image to ImageView */
        needsRefresh = false;

        if (adapter != null) {
            for (int i = 0; i < adapter.items.size(); i++) {
                Object item = adapter.items.get(i);
                // Only BlackWhiteItem entries carry a selected flag that this loop clears; other
                // item types are left as they are.
                if (item instanceof BlackWhiteItem) {
                    if (((BlackWhiteItem) adapter.items.get(i)).selected) {
                        ((BlackWhiteItem) adapter.items.get(i)).selected = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (PhotoActivity.originalBitmap != null) {
            imageView.setImageBitmap(PhotoActivity.originalBitmap);
        } else {
            try {
                // execute().get() blocks the calling thread until the load finishes. If it throws,
                // originalBitmap stays null and the ImageView is cleared.
                PhotoActivity.originalBitmap = new BitmapLoadTask("Bitmap", ((PhotoActivity) getActivity()).editState, null, getActivity(), null, null).execute().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(PhotoActivity.originalBitmap);
        }
         /* Set SeekBar Invisible */
        seekBar.setVisibility(View.INVISIBLE);
        ((PhotoActivity) getActivity()).editState.effectApplied = false;
        ((PhotoActivity) getActivity()).editState.selectedEffect = null;
        // Both copies of the amount go back to the no-blend marker, so the next EffectTask shows
        // the unblended effect.
        AdjustState.getInstance().adjust = -1;
        adjustValue = -1;

        if (((PhotoActivity)getActivity()).editState.appliedEdits != null) {
            for (int i = 0; i < ((PhotoActivity)getActivity()).editState.appliedEdits.size(); i++) {
               if (((PhotoActivity)getActivity()).editState.appliedEdits.get(i).equals("effect") || ((PhotoActivity)getActivity()).editState.appliedEdits.get(i).equals("adjust")) {
                  ((PhotoActivity)getActivity()).editState.appliedEdits.remove(i);
                  // Stepping back one index means the element that shifted into slot i is checked
                  // too. For example, ["effect","adjust","filter"] becomes ["filter"], and
                  // "adjust" is not skipped.
                  i--;
               }
            }
        }
        if (listener != null) {
            ((PhotoActivity)listener).onEffectCleared();
        }

    }

    /**
     * isMaxValue sets progress to 100 and adjustValue to -1. Otherwise the stored amount is shown
     * only when it is from 0 up to 100. For example, 40 shows 40 and 0 shows 0, while -1 or 100
     * both show 100.
     */
    public void updateSeekBar(boolean isMaxValue) {
        seekBar.setMax(100.0f);
        if (isMaxValue) {
            seekBar.setProgress(100.0f);
            adjustValue = -1;
        } else {
            if (adjustValue < 100 && adjustValue >= 0) {
                seekBar.setProgress(adjustValue);
            } else {
                seekBar.setProgress(100.0f);
            }
        }
        Log.d("adjustValue", String.valueOf(adjustValue));
        // The seek bar becomes visible only after EffectTask finishes; resetEffect hides it again.
        seekBar.setVisibility(View.VISIBLE);
    }

   /**
    * Makes sure both bitmaps used by onStopTrackingTouch() exist. The original is loaded by waiting on
    * BitmapLoadTask.get(). The filtered bitmap is rebuilt only when it is missing and an effect is
    * selected.
    */
   @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        if (PhotoActivity.originalBitmap == null) {
            try {
                PhotoActivity.originalBitmap = new BitmapLoadTask("Bitmap", ((PhotoActivity)getActivity()).editState, null, getActivity(), null, null).execute().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (PhotoActivity.originalBitmap != null && currentEffect != null && PhotoActivity.filteredBitmap == null) {
            // The effect is applied on the calling thread here, not in the background, and
            // converted to RGB_565 the same way EffectTask does it.
            PhotoActivity.filteredBitmap = ImageFilters.convertBitmap(effectProcessor.applyEffect(currentEffect, PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true)), Bitmap.Config.RGB_565);
        }

    }

    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    /**
     * Shows the original, loading it first with a blocking BitmapLoadTask if no copy exists. If
     * the load throws, the ImageView keeps whatever it showed before.
     */
    public void loadOriginalBitmap() {
        if (PhotoActivity.originalBitmap != null) {
            imageView.setImageBitmap(PhotoActivity.originalBitmap);
        } else {
            try {
                PhotoActivity.originalBitmap = new BitmapLoadTask("Bitmap", ((PhotoActivity)getActivity()).editState, null, getActivity(), null, null).execute().get();
                imageView.setImageBitmap(PhotoActivity.originalBitmap);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog while the original is put into the cache under
     * "original_image" and its size is passed to the processor, then dismisses the dialog and
     * shows the original.
     */
    public class OriginalImageTask extends AsyncTask<Void, Void, Void> {
        public OriginalImageTask(Context context) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.loading_dialog);
            progressDialog.setCancelable(false);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // EffectTask falls back to this cache entry when PhotoActivity.originalBitmap is null.
            imageCache.put("original_image", PhotoActivity.originalBitmap);
            if (PhotoActivity.originalBitmap != null) {
                // The size is set only when an original exists; otherwise the processor keeps its
                // earlier width and height.
                effectProcessor.width = PhotoActivity.originalBitmap.getWidth();
                effectProcessor.height = PhotoActivity.originalBitmap.getHeight();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            progressDialog.dismiss();
            imageView.setImageBitmap(PhotoActivity.originalBitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }
    }

    /**
     * Applies one effect off the main thread. The constructor shows the loading dialog at once.
     * onPreExecute clears old results and decides whether the stored blend amount survives.
     * doInBackground builds the filtered image and, if there is an amount, the blend.
     * onPostExecute shows the result, sets the seek bar, notifies the host and shows a toast the
     * first time each effect runs.
     */
    public class EffectTask extends AsyncTask<Void, Void, Void> {
        public String effectName = null;
        public EffectTask(Context context, String effectName) {
            this.effectName = effectName;

            // The dialog is shown in the constructor, before execute(), so the task has to be
            // constructed on the UI thread.
            loadingDialog = new Dialog(context, R.style.EffectDialogTheme);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.effect_loading_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String d = null;
          // One branch uses the original that is already in memory. The other restores the
          // original from the image cache first and returns early if neither the cache nor its
          // entry exists.
          if (PhotoActivity.originalBitmap != null) {
              PhotoActivity.filteredBitmap = ImageFilters.convertBitmap(effectProcessor.applyEffect(effectName, PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true)), Bitmap.Config.RGB_565);
              // Without a stored amount, the task stops here with effectBitmap still null, so
              // onPostExecute shows the unblended filteredBitmap.
              if (AdjustState.getInstance().adjust == -1 || PhotoActivity.originalBitmap == null || PhotoActivity.filteredBitmap == null) {
                  return null;
              }

              Utils.bitmapToMat(PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true), sourceMat);
              Utils.bitmapToMat(PhotoActivity.filteredBitmap.copy(PhotoActivity.filteredBitmap.getConfig(), true), effectMat);
              effectBitmap = PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true);

              // Blends with the stored amount. For example, an amount of 40 gives the same image
              // as releasing the seek bar at 40.
              ImageFilters.applyAdjustment(sourceMat, effectMat, adjustMat, effectBitmap, AdjustState.getInstance().adjust);
              adjustValue = AdjustState.getInstance().adjust;
              d = "first";
          } else {
              if (imageCache == null) {
                  return null;
              }
              if (imageCache.get("original_image") == null) {
                  return null;
              }
              // Puts the cached original back into the static field so that later seek bar blends
              // can use it.
              PhotoActivity.originalBitmap = imageCache.get("original_image");

              PhotoActivity.filteredBitmap = ImageFilters.convertBitmap(effectProcessor.applyEffect(effectName, PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true)), Bitmap.Config.RGB_565);
              if (AdjustState.getInstance().adjust == -1) {
                  return null;
              }
              Utils.bitmapToMat(PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true), sourceMat);
              Utils.bitmapToMat(PhotoActivity.filteredBitmap.copy(PhotoActivity.filteredBitmap.getConfig(), true), effectMat);
              effectBitmap = PhotoActivity.originalBitmap.copy(PhotoActivity.originalBitmap.getConfig(), true);

              ImageFilters.applyAdjustment(sourceMat, effectMat, adjustMat, effectBitmap, AdjustState.getInstance().adjust);
              adjustValue = AdjustState.getInstance().adjust;
              d = "second";
          }

          // Reached only on the blend path, so d is always "first" or "second" here.
          Log.d("EffectNewTask", d);

          return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // effectBitmap is non-null only when a blend ran; otherwise the plain filtered image
            // is shown.
            if (effectBitmap != null) {
                imageView.setImageBitmap(effectBitmap);
            } else {
                imageView.setImageBitmap(PhotoActivity.filteredBitmap);
            }
            // A new selection always puts the seek bar at 100. A restore shows the stored amount:
            // for example, a stored 40 shows 40, while -1 shows 100.
            if (!restoringState) {
                updateSeekBar(true);
            } else {
                if (adjustValue == -1 || AdjustState.getInstance().adjust == -1) {
                    updateSeekBar(true);
                } else {
                    updateSeekBar(false);
                }
            }
            // needsRefresh is true after a selection and after a restore from onResume, so in both
            // cases the host is told the effect is applied.
            if (needsRefresh) {
                if (listener != null) {
                    ((PhotoActivity)listener).onEffectApplied();
                }
            }
            // The first finished run of each effect name shows the processor's toastText as a
            // centered custom toast; later runs with the same name skip it.
            if (loadedEffects.get(effectName) == null) {
                loadedEffects.put(effectName, true);
                String text = effectProcessor.toastText;
                if (inflater != null) {
                    View layout = inflater.inflate(R.layout.custom_toast, null, false);
                    TextView textView = layout.findViewById(com.daimajia.androidanimations.library.R.id.text);
                    textView.setText(text);

                    final Toast toast = new Toast(getActivity());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(layout);
                    Log.d("Check", "toast layout");
                    toast.show();

                    Handler handle = new Handler();
                    // The toast is passed to ToastHider, which runs 800 ms after the toast is
                    // shown.
                    handle.postDelayed(new ToastHider(EffectFragment.this,toast), 800);
                }
                Bundle bundle = new Bundle();
                bundle.putString("AdNetwork", "Genuine_Effect_AD_Count");
            }
            analyticsEffect(effectName);
            // Counted for every finished task, restores from onResume included.
            AppCounter.effectCount++;

            // Cleared so the next task counts as a new selection unless onResume sets the flag
            // again.
            restoringState = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous effect's bitmaps are dropped before the work starts, so this task's
            // onPostExecute can only show what this run produced.
            if (PhotoActivity.filteredBitmap != null) {
                PhotoActivity.filteredBitmap = null;
            }
            if (effectBitmap != null) {
                effectBitmap = null;
            }
            String d = null;
            // A new selection, or a restore with no stored amount, sets both copies to -1 ("three
            // pre" and "two pre"). Only a restore with an amount in both places keeps it ("one
            // pre").
            if (!restoringState) {
                d = "three pre";
                adjustValue = -1;
                AdjustState.getInstance().adjust = -1;

            } else {
                if (adjustValue == -1 || AdjustState.getInstance().adjust == -1) {
                    d = "two pre";
                    adjustValue = -1;
                    AdjustState.getInstance().adjust = -1;

                } else {
                    d = "one pre";
                }
            }
            Log.d("EffectNewTask", d);
        }

    }

    /**
     * Fills the strip in the order shown, and it runs only once because of firstLoad. The last
     * entry is the only BlackWhiteItem, which is the one type resetEffect unselects.
     */
    private void addEffectDrawables() {
        EffectItems.addItem("Pencil", R.drawable.sketch, effectItems);
        EffectItems.addItem("Sketch", R.drawable.sketch_, effectItems);
        EffectItems.addItem("PencilDarkShade", R.drawable.dark_pencil, effectItems);
        EffectItems.addItem("LIGHTSKETCH", R.drawable.pencil_sketch, effectItems);
        EffectItems.addItem("LIGHT_SKETCH", R.drawable.light_pencil_shade, effectItems);
        EffectItems.addItem("PENCILDARKSTROKES", R.drawable.dark_pencil_sketch, effectItems);
        EffectItems.addItem("DarkStroke", R.drawable.dark_stroke, effectItems);
        EffectItems.addItem("CartoonFilter", R.drawable.cartoon_edge, effectItems);
        EffectItems.addItem("PaperSketch", R.drawable.sketch_texture1_icon, effectItems);
        EffectItems.addItem("ColorSketch", R.drawable.color_sketch, effectItems);
        EffectItems.addItem("ColorSketchTwo", R.drawable.color_pencil, effectItems);
        EffectItems.addItem("Pencil_Sketch", R.drawable.light_pencil, effectItems);
        EffectItems.addItem("Drawing", R.drawable.drawing, effectItems);
        EffectItems.addItem("CHALK", R.drawable.color_chalk, effectItems);
        EffectItems.addItem("Water Color", R.drawable.water_paint, effectItems);
        EffectItems.addItem("Water Color Two", R.drawable.water_paint_two, effectItems);
        EffectItems.addItem("Grain", R.drawable.grain, effectItems);
        EffectItems.addItem("Hard Stroke", R.drawable.dark_shade, effectItems);
        EffectItems.addItem("Water_Color", R.drawable.water_color, effectItems);
        EffectItems.addItem("Silhoute", R.drawable.silhoutte, effectItems);
        EffectItems.addItem("Crayon", R.drawable.crayon, effectItems);
        EffectItems.addItem("Silhoute_Two", R.drawable.gothic, effectItems);
        EffectItems.addItem("Cartoon", R.drawable.graffiti, effectItems);
        EffectItems.addItem("Drawing_Two", R.drawable.drawing_two, effectItems);
        EffectItems.addItem("Color Pencil", R.drawable.colorpencil, effectItems);
        effectItems.add(new BlackWhiteItem("Black_N_White", R.drawable.black_and_white));
    }

    /**
     * Builds a bundle holding the effect name under "effect_name"; it is called once for each
     * finished EffectTask.
     */
    private void analyticsEffect(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("effect_name", s);
    }

}
