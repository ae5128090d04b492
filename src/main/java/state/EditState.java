/*
 * Plain mutable fields with no behaviour; appliedEdits holds edit kinds such as effect, adjust and
 * filter.
 */
package state;

import android.net.Uri;

import java.util.ArrayList;

import processing.EffectProcessor;

/** The edits made to one photo on PhotoActivity. */
public class EditState {
    public Uri imageUri;
    public EffectProcessor effectProcessor;
    public final ArrayList<String> appliedEdits = new ArrayList<>();
    public boolean effectApplied = false;
    public boolean filterApplied = false;
    public String selectedEffect;
}
