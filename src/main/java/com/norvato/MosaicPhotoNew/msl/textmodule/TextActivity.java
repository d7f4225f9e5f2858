/*
 * Shows the incoming text in an edit field and returns it on Done. The result repeats every
 * incoming extra, so the caller can rebuild its TextInfo from it.
 */
package com.norvato.MosaicPhotoNew.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvato.MosaicPhotoNew.R;

/**
 * Edits the "text" extra of the TextInfo extras an editor opens it with (request 9082). Done
 * returns RESULT_OK with all the given extras and the new text; back returns RESULT_CANCELED.
 */
public class TextActivity extends Activity implements View.OnClickListener {
    EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.text_input);
        textInput.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.text_done).setOnClickListener(this);
        findViewById(R.id.text_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_done:
                Intent result = new Intent();
                result.putExtras(getIntent());
                // Written after the copied extras, so it replaces the old text while everything
                // else comes back unchanged.
                result.putExtra("text", textInput.getText().toString());
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.text_back:
                // The on-screen back button takes the same path as the system back key.
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so a back press reaches the caller as a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
