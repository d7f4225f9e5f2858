/*
 * TextView that sets its typeface to the poppinslight font resource right after construction, so
 * each constructor path, including inflation from XML with or without a default style, ends with
 * that font. applyFont runs after super, so any typeface set by XML attributes is replaced.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.norvato.MosaicPhotoNew.R;

@SuppressLint("AppCompatCustomView")
public class CustomFont extends TextView {

    public CustomFont(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {

        Typeface myTypeface = ResourcesCompat.getFont(getContext(), R.font.poppinslight);
        setTypeface(myTypeface);
    }

    public CustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }
}
