// Stand-in for GPUImage's Lighten blend filter: a GPU renderer, not rebuilt here; it draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
