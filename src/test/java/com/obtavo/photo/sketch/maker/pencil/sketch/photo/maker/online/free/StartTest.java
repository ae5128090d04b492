/*
 * Checks the app's start under Robolectric. App.getInstance returns the running application, and
 * LoadingAdActivity moves on to MainActivity and finishes, with or without a network.
 * MainActivity's pick hands the chosen Uri to PhotoActivity.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: App, the launcher's ad, MainActivity's photo pick. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsAdThenOpensMainActivity() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        LoadingAdActivity activity = Robolectric.buildActivity(LoadingAdActivity.class).setup().get();
        // Runs all queued main-thread work, so the activity has moved on before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpenedMainActivity(activity);
    }

    @Test
    public void adErrorOpensMainActivityToo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launcher must still open MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingAdActivity activity = Robolectric.buildActivity(LoadingAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpenedMainActivity(activity);
    }

    @Test
    public void pickedPhotoOpensPhotoActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.pick_photo).performClick();
        // The picker intent is recorded rather than launched.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Any content Uri works, since it is never opened here.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the result to onActivityResult under the pick's request code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The Uri reaches PhotoActivity unchanged as the intent data.
        assertEquals(photo, opened.getData());
    }

    private static void assertOpenedMainActivity(LoadingAdActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the launcher closed itself after starting MainActivity.
        assertTrue(activity.isFinishing());
    }
}
