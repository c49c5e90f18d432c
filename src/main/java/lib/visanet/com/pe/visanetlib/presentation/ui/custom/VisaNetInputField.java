/*
 * An editable text field that switches its background among three drawables (a copy of its
 * starting background, an error one and a disabled one) and passes cut, copy and paste menu
 * actions on to an optional listener. Each constructor calls init only after super, so the
 * starting background it copies is the one set from the attributes and style. The enable flag is
 * kept apart from the view's own enabled state. showError and enable both set the background, so
 * whichever is called last decides what shows; showError(false) brings back the original
 * background even after enable(false).
 */
package lib.visanet.com.pe.visanetlib.presentation.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import lib.visanet.com.pe.visanetlib.R;

public class VisaNetInputField extends AppCompatEditText {

    private OnTextListener mOnTextListener;
    Drawable drawableOriginal;
    Drawable drawableError;
    Drawable drawableDisabled;
    private boolean enable = false;

    public VisaNetInputField(Context context) {
        super(context);
        init();
    }

    public VisaNetInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisaNetInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A fresh drawable is made from the starting background's constant state, and
        // showError(false) and enable(true) restore that drawable later.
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
            // With a null vibrator the field still turns to the error background, only without
            // vibrating.
            if (vibrator != null) {
                // VibrationEffect is only available from API 26, so older devices use the
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(vibratorMilliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(vibratorMilliseconds);
                }
            }
            setBackground(drawableError);
        } else {
            setBackground(drawableOriginal);
        }
    }

    /**
     * Get enable
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Set enable
     */
    public void setEnable(boolean enable) {
        // Only the flag changes here; unlike enable(boolean), the background is left as it is.
        this.enable = enable;
    }

    /**
     * Set enable field
     *
     * @param value true enable field
     */
    public void enable(boolean value) {
        this.enable = value;
        if (value) {
            setBackground(drawableOriginal);
        } else {
            setBackground(drawableDisabled);
        }
    }



    /**
     * Callbacks are fired after the menu action has already run, through the public onCut, onCopy
     * and onPaste methods below.
     */
    public interface OnTextListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    /**
     * Set On Text listener
     */
    public void setOnTextListener(OnTextListener onTextListener) {
        this.mOnTextListener = onTextListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so by the time the listener is told, the text and clipboard have
        // already changed; its result is returned as it is, whatever the callback does.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                onPaste();
                break;
            default:
                break;
        }
        return consumed;
    }

    public void onCut() {
        if (mOnTextListener != null) {
            mOnTextListener.onCut();
        }
    }

    public void onCopy() {
        if (mOnTextListener != null) {
            mOnTextListener.onCopy();
        }
    }

    public void onPaste() {
        if (mOnTextListener != null) {
            mOnTextListener.onPaste();
        }
    }
}
