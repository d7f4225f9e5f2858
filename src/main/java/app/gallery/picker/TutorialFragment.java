/*
 * Drives a step-by-step overlay tutorial: it binds the overlay views, applies a typeface, and
 * listens to their clicks itself. The "width" argument (default 800) becomes the pixel height of
 * the main frame. Clicks call the TutorialListener and switch which instruction panels are
 * visible. The host moves the tutorial forward with showImageStep, resetSelection and
 * showEffectInstructions. Checking the frame or image radio sets inSelectionMode, and every click
 * is ignored until one of those three methods clears it. Checked state lives in each view's tag as
 * "checked" or "unchecked", shown by the enable or disable colour.
 */
package app.gallery.picker;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.CustomFont;

@SuppressLint("WrongConstant")
public class TutorialFragment extends Fragment implements View.OnClickListener {
    private ImageView arrowIcon;
    private ImageButton backgroundButton;
    private RelativeLayout backgroundInstructionLayout;
    private TutorialListener callbacks;
    private ImageButton effectButton;
    private LinearLayout effectLayout;
    private CustomFont effectInstructionText;
    private RelativeLayout effectInstructionLayout;
    private CustomFont frameRadio;
    private CustomFont imageRadio;
    private CustomFont foregroundRadio;
    private CustomFont backgroundRadio;
    private CustomFont bothRadio;
    private ImageButton pipButton;
    private RelativeLayout instructionLayout;
    private CustomFont instructionText;
    /**
     * Set only when the frame or image radio becomes checked. Cleared only by showImageStep,
     * resetSelection and showEffectInstructions.
     */
    private boolean inSelectionMode = false;
    private RelativeLayout mainFrame;
    private ImageView nextIcon;
    private ImageView secondArrowIcon;
    private CustomFont topText;
    /**
     * Pixel height given to mainFrame in bindViews.
     */
    private int imageSize;

    /**
     * Must be supplied through setTutorialListener before any click or step method runs, since
     * callbacks is used without a null check.
     */
    public interface TutorialListener {
        /**
         * Called from the btn_bg click.
         */
        void onShowBackground();

        /**
         * Called from the btn_effect click.
         */
        void onShowEffects();

        /**
         * Called from the btn_nxt click.
         */
        void onTutorialFinished();

        /**
         * Called when the image radio is checked and again from resetSelection.
         */
        void onImageStep();

        /**
         * Called when the frame radio is checked and again from showImageStep.
         */
        void onFrameStep();
    }

    /**
     * Called at the end of bindViews, so the frame radio is the first visible step.
     */
    private void showFrameRadio() {
        this.frameRadio.setVisibility(View.VISIBLE);
    }

    public void setTutorialListener(TutorialListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Closes the image step: it unchecks and hides the image radio, hides the step prompts, and
     * shows the effect instruction panel with the background button, which starts the next step.
     * Clearing inSelectionMode lets clicks through again.
     */
    public void resetSelection() {
        setChecked(this.imageRadio, false);
        this.imageRadio.setVisibility(View.INVISIBLE);
        this.callbacks.onImageStep();
        this.instructionLayout.setVisibility(View.INVISIBLE);
        this.inSelectionMode = false;
        this.topText.setVisibility(View.INVISIBLE);
        this.effectInstructionLayout.setVisibility(View.VISIBLE);
        this.backgroundButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the background instruction panel with the effect panel and its button, sets the
     * prompt text, and clears inSelectionMode so the effect button click is handled.
     */
    public void showEffectInstructions() {
        // Margins are applied twice here. The second call, 165 dp converted by
        // DrawerCircleView.dpToPx, overwrites the 95 dp one, so the arrow ends 165 dp from the left.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.secondArrowIcon.getLayoutParams();
        params.setMargins(DrawerCircleView.dpToPx(getActivity(), 95), 0, 0, 0);
        this.secondArrowIcon.setLayoutParams(params);
        this.effectInstructionText.setText(getActivity().getResources().getString(R.string.click_to_apply_effect));
        params = (RelativeLayout.LayoutParams) this.secondArrowIcon.getLayoutParams();
        params.setMargins(DrawerCircleView.dpToPx(getActivity(), 165), 0, 0, 0);
        this.secondArrowIcon.setLayoutParams(params);
        this.inSelectionMode = false;
        this.topText.setVisibility(View.INVISIBLE);
        this.effectInstructionLayout.setVisibility(View.VISIBLE);
        this.effectButton.setVisibility(View.VISIBLE);
        this.backgroundInstructionLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * While inSelectionMode is set, every click is dropped. The foreground, background and both
     * radios and the pip button are wired but reach the default case and do nothing.
     */
    public void onClick(View view) {
        if (!this.inSelectionMode) {
            switch (view.getId()) {
                case R.id.radio_frame:
                    // A second tap on an already checked radio returns without effect. Example:
                    // the first tap checks the frame radio and sets inSelectionMode. Later taps
                    // are ignored until showImageStep unchecks and hides it.
                    if (!isChecked(this.frameRadio)) {
                        this.inSelectionMode = true;
                        setChecked(this.frameRadio, true);
                        this.callbacks.onFrameStep();
                        this.topText.setText(getActivity().getResources().getString(R.string.try_to_drag_frame));
                        this.topText.setVisibility(View.VISIBLE);
                        // The instruction panel is hidden and the top text takes its place to
                        // prompt the drag.
                        this.instructionLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                case R.id.radio_image:
                    if (!isChecked(this.imageRadio)) {
                        this.inSelectionMode = true;
                        setChecked(this.imageRadio, true);
                        this.callbacks.onImageStep();
                        this.topText.setText(getActivity().getResources().getString(R.string.try_to_drag_image));
                        this.topText.setVisibility(View.VISIBLE);
                        this.instructionLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                case R.id.btn_bg:
                    // The listener is told first, then the effect panel and background button give
                    // way to the background instructions.
                    this.callbacks.onShowBackground();
                    this.effectInstructionLayout.setVisibility(View.INVISIBLE);
                    this.backgroundButton.setVisibility(View.INVISIBLE);
                    this.backgroundInstructionLayout.setVisibility(View.VISIBLE);
                    return;
                case R.id.btn_effect:
                    this.effectButton.setVisibility(View.INVISIBLE);
                    this.effectInstructionLayout.setVisibility(View.INVISIBLE);
                    this.callbacks.onShowEffects();
                    this.effectLayout.setVisibility(View.VISIBLE);
                    this.nextIcon.setVisibility(View.VISIBLE);
                    return;
                // btn_nxt is nextIcon, which becomes visible only after the effect button is
                // tapped.
                case R.id.btn_nxt:
                    this.callbacks.onTutorialFinished();
                    return;
                default:
                    return;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null or this throws; a missing "width" falls back to 800.
        this.imageSize = getArguments().getInt("width", 800);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the superclass call, so fields are ready as soon as the view
        // exists.
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        this.frameRadio = (CustomFont) view.findViewById(R.id.radio_frame);
        this.imageRadio = (CustomFont) view.findViewById(R.id.radio_image);
        this.foregroundRadio = (CustomFont) view.findViewById(R.id.radio_foreground);
        this.backgroundRadio = (CustomFont) view.findViewById(R.id.radio_background);
        this.bothRadio = (CustomFont) view.findViewById(R.id.radio_both);
        this.pipButton = (ImageButton) view.findViewById(R.id.btn_pip);
        this.backgroundButton = (ImageButton) view.findViewById(R.id.btn_bg);
        this.effectButton = (ImageButton) view.findViewById(R.id.btn_effect);
        this.instructionLayout = (RelativeLayout) view.findViewById(R.id.lay_inst);
        this.effectInstructionLayout = (RelativeLayout) view.findViewById(R.id.lay_inst1);
        this.backgroundInstructionLayout = (RelativeLayout) view.findViewById(R.id.lay_inst2);
        this.effectLayout = (LinearLayout) view.findViewById(R.id.lay_inst3);
        this.topText = (CustomFont) view.findViewById(R.id.txt_top);
        this.instructionText = (CustomFont) view.findViewById(R.id.txt_inst);
        this.arrowIcon = (ImageView) view.findViewById(R.id.img_darrow);
        this.effectInstructionText = (CustomFont) view.findViewById(R.id.txt_inst1);
        this.secondArrowIcon = (ImageView) view.findViewById(R.id.img_darrow1);
        this.nextIcon = (ImageView) view.findViewById(R.id.btn_nxt);
        this.mainFrame = (RelativeLayout) view.findViewById(R.id.main_frame);
        // The height is written into the existing params object before the view is first laid out.
        this.mainFrame.getLayoutParams().height = this.imageSize;
        this.frameRadio.setOnClickListener(this);
        this.imageRadio.setOnClickListener(this);
        this.foregroundRadio.setOnClickListener(this);
        this.backgroundRadio.setOnClickListener(this);
        this.bothRadio.setOnClickListener(this);
        this.pipButton.setOnClickListener(this);
        this.backgroundButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        view.findViewById(R.id.btn_nxt).setOnClickListener(this);
        // The font is read from assets on every bindViews call; a missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "lanenar.ttf");
        this.frameRadio.setTypeface(typeface);
        this.imageRadio.setTypeface(typeface);
        this.foregroundRadio.setTypeface(typeface);
        this.backgroundRadio.setTypeface(typeface);
        this.bothRadio.setTypeface(typeface);
        this.topText.setTypeface(typeface);
        this.instructionText.setTypeface(typeface);
        this.effectInstructionText.setTypeface(typeface);
        ((CustomFont) view.findViewById(R.id.txt_inst2)).setTypeface(typeface);
        ((CustomFont) view.findViewById(R.id.txt1)).setTypeface(typeface);
        ((CustomFont) view.findViewById(R.id.txt2)).setTypeface(typeface);
        ((CustomFont) view.findViewById(R.id.txt3)).setTypeface(typeface);
        ((CustomFont) view.findViewById(R.id.txt4)).setTypeface(typeface);
        showFrameRadio();
    }

    /**
     * Every view checked this way needs a non-null tag, from its layout or an earlier setChecked,
     * or toString throws. A tag of "checked" gives true; any other tag gives false.
     */
    private boolean isChecked(TextView textView) {
        return "checked".equals(textView.getTag().toString());
    }

    private void setChecked(TextView textView, boolean checked) {
        if (checked) {
            textView.setTag("checked");
            textView.setBackgroundColor(getColorCompat(R.color.enable));
            return;
        }
        textView.setTag("unchecked");
        textView.setBackgroundColor(getColorCompat(R.color.disable));
    }

    /**
     * Context.getColor exists from API 23 (M); older versions use Resources.getColor.
     */
    private int getColorCompat(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().getColor(colorRes);
        }
        return getResources().getColor(colorRes);
    }

    /**
     * Closes the frame step and opens the image step: the frame radio is unchecked and hidden, and
     * the image radio and its instruction are shown. setMargins takes raw pixels here, so the
     * arrow's right margin is 20 px, while the effect arrow's margin is converted from dp.
     */
    public void showImageStep() {
        setChecked(this.frameRadio, false);
        this.frameRadio.setVisibility(View.INVISIBLE);
        this.callbacks.onFrameStep();
        this.imageRadio.setVisibility(View.VISIBLE);
        this.instructionText.setText(getActivity().getResources().getString(R.string.click_to_active_image));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.arrowIcon.getLayoutParams();
        params.setMargins(0, 0, 20, 0);
        this.arrowIcon.setLayoutParams(params);
        this.inSelectionMode = false;
        this.topText.setVisibility(View.INVISIBLE);
        this.instructionLayout.setVisibility(View.VISIBLE);
    }
}
