// Stand-in for GPUImage's Difference blend filter: a GPU renderer, not rebuilt here; it draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
