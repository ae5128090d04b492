/*
 * Decodes the photo with AsyncTask. doInBackground opens the Uri through the context's
 * ContentResolver and decodes it with BitmapFactory. onPostExecute then runs on the main thread,
 * fills the optional ImageView and dismisses the optional dialog. Callers that pass neither, as
 * PhotoActivity does, take the bitmap from execute().get().
 */
package editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import state.EditState;

/**
 * Decodes the photo at editState.imageUri; type names what to load, and only "Bitmap" is. When
 * given, imageView shows the photo, dialog is dismissed after loading and config is the pixel
 * format to decode into.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final String type;
    private final EditState editState;
    private final ImageView imageView;
    private final Context context;
    private final Dialog dialog;
    private final Bitmap.Config config;

    public BitmapLoadTask(String type, EditState editState, ImageView imageView, Context context, Dialog dialog, Bitmap.Config config) {
        this.type = type;
        this.editState = editState;
        this.imageView = imageView;
        this.context = context;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Any other type, or no Uri, gives null without touching context.
        if (!"Bitmap".equals(type) || editState.imageUri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without a config, BitmapFactory decodes to ARGB_8888.
        if (config != null) {
            options.inPreferredConfig = config;
        }
        // The stream is closed either way; a missing file throws FileNotFoundException, an
        // IOException, so the task returns null.
        try (InputStream in = context.getContentResolver().openInputStream(editState.imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result also clears the ImageView, and the dialog is dismissed even when loading
        // failed.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
