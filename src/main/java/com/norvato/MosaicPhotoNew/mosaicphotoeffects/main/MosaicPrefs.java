/*
 * Opens the private "mosaic" shared-preferences store on construction but keeps no reference to
 * it.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.content.Context;
import android.content.SharedPreferences;

public class MosaicPrefs {

    public MosaicPrefs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mosaic", Context.MODE_PRIVATE);
    }
}
