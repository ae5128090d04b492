/*
 * Opens the system image picker on a tap and starts PhotoActivity with the returned photo's Uri as
 * its intent data.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Lets the user pick a photo, then opens PhotoActivity with it. */
public class MainActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any app offering images may answer, and its reply reaches onActivityResult under
                // PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without a Uri, starts nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // PhotoActivity reads this Uri back with getIntent().getData().
            startActivity(new Intent(this, PhotoActivity.class).setData(data.getData()));
        }
    }
}
