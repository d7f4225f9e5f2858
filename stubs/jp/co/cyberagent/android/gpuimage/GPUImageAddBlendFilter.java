// Stand-in for GPUImage's Add blend filter: a GPU renderer, not rebuilt here; it draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
}
