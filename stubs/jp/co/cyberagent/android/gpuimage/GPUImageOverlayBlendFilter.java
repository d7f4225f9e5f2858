// Stand-in for GPUImage's Overlay blend filter: a GPU renderer, not rebuilt here; it draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
