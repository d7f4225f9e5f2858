/*
 * Checks that the text screen, opened for a result from the mosaic editor's text button, returns
 * the typed text under "text" together with every other extra it was given unchanged, and that
 * pressing back cancels and adds nothing to the editor's overlay. Robolectric drives both
 * activities: the editor's click starts an activity for result, and the test takes that intent and
 * builds TextActivity from it. For the back case, the cancelled result is handed back to the
 * editor with receiveResult, so the editor's result handling runs as it would on a device.
 */
package com.norvato.MosaicPhotoNew.msl.textmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MosaicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    @Test
    public void doneReturnsTheTypedTextWithTheOtherExtrasAndBackCancels() {
        MainActivity.isInitialized = false;
        // The editor starts with an empty imageUriArr list as its only extra.
        Intent start = new Intent().putParcelableArrayListExtra("imageUriArr", new ArrayList<>());
        MosaicActivity editor = Robolectric.buildActivity(MosaicActivity.class, start).setup().get();
        ViewGroup overlay = editor.findViewById(R.id.txt_stkr_rel);

        editor.findViewById(R.id.rel_Text).performClick();
        // This takes the intent the editor passed to startActivityForResult and removes it from
        // the shadow's queue, so the second click below yields a fresh request rather than this
        // one.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        EditText input = text.findViewById(R.id.text_input);
        // The input opens empty, so the typed text below is the whole result.
        assertEquals("", input.getText().toString());
        input.setText("Hi there");
        text.findViewById(R.id.text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bundle given = request.intent.getExtras();
        Bundle returned = shadowOf(text).getResultIntent().getExtras();
        assertEquals("Hi there", returned.getString("text"));
        assertEquals(given.keySet(), returned.keySet());
        for (String key : given.keySet()) {
            if (!key.equals("text")) {
                // The key is the failure message, so a mismatch names the extra that changed.
                assertEquals(key, given.get(key), returned.get(key));
            }
        }

        editor.findViewById(R.id.rel_Text).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        text.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        // The request intent identifies which startActivityForResult call this result answers; the
        // result intent may be null on cancel.
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        // A cancelled edit must leave no text view on the overlay.
        assertEquals(0, overlay.getChildCount());
    }
}
