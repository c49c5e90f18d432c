package lib.visanet.com.pe.visanetlib.presentation.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import lib.visanet.com.pe.visanetlib.R;

/**
 * Text field that swaps among three backgrounds: the one it started with, an error one and a
 * disabled-gray one. The enable flag is only stored here and is separate from the view's own
 * enabled state.
 */
public class VisaNetAutoCompleteInputField extends AppCompatAutoCompleteTextView {

    Drawable drawableOriginal;
    Drawable drawableError;
    Drawable drawableDisabled;
    private boolean enable = false;

    public VisaNetAutoCompleteInputField(Context context) {
        super(context);
        init();
    }

    public VisaNetAutoCompleteInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisaNetAutoCompleteInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after the super constructor, so the background from style or attributes is already
        // set and must exist. A new drawable is taken so the later swaps keep an untouched copy of
        // it.
        drawableOriginal = this.getBackground().getConstantState().newDrawable();
        drawableError = AppCompatResources.getDrawable(getContext(), R.drawable.visanet_rounded_error_corners_bg_white);
        drawableDisabled = AppCompatResources.getDrawable(getContext(), R.drawable.visanet_rounded_corners_input_disable_gray);
    }

    /**
     * Shows error on input text field
     *
     * @param value if true shows the error background
     */
    public void showError(boolean value) {
        if (value) {
            setBackground(drawableError);
        } else {
            // Restores the copy taken at construction, not any background set later.
            setBackground(drawableOriginal);
        }
    }

    /**
     * Shows error on the input text field
     *
     * @param value                  if true shows the error background and shows the error by vibration
     * @param vibrator               The instance of the Vibrator class
     * @param vibratorMilliseconds   sets the amount of vibration in milliseconds
     */
    public void showError(boolean value, Vibrator vibrator, long vibratorMilliseconds) {
        if (value) {
            if (vibrator != null) {
                // VibrationEffect exists only from API 26; older devices use the plain
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(vibratorMilliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(vibratorMilliseconds);
                }
            }
            // The error background is set even when no vibrator is given.
            setBackground(drawableError);
        } else {
            setBackground(drawableOriginal);
        }
    }

    /**
     * return value of enable field
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * set value of enable field
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Enables or disables input field
     *
     * @param value true enable field
     */
    public void enable(boolean value) {
        // Unlike setEnable, this also swaps the background.
        this.enable = value;
        if (value) {
            setBackground(drawableOriginal);
        } else {
            setBackground(drawableDisabled);
        }
    }
}
