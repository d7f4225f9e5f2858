/*
 * Callback contract for a tapped or long-pressed list row, given the row view and its adapter
 * position.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int pos);
    void onItemLongClick(View view,int position);
}
