/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

class BlurEffectsMarker {
    BlurEffectsMarker() {
    }
}
