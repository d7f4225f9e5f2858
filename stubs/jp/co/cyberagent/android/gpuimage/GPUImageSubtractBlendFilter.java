// Stand-in for GPUImage's Subtract blend filter: a GPU renderer, not rebuilt here; it draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {
}
