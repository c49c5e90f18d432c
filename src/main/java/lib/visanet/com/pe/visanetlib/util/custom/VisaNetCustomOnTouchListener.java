/*
 * Works out whether a touch on a TextView landed on its left or right compound drawable and calls
 * the matching listener method, returning true to consume that touch. Touches within 1000 ms of
 * the last one that got past the throttle are ignored. The timestamp is set before the action is
 * checked, so move and up events also restart the window: a move at 6100 ms blocks a down at 6500
 * ms.
 */
package lib.visanet.com.pe.visanetlib.util.custom;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class VisaNetCustomOnTouchListener implements View.OnTouchListener {

    final VisaNetCustomOnTouchListener.DrawableClickListener mListener;
    final TextView mTextViewText;
    private long lastClickTime = 0;

    public interface DrawableClickListener {
        void onLeftItemClickListener();

        void onRightItemClickListener();
    }

    public VisaNetCustomOnTouchListener(TextView editText, VisaNetCustomOnTouchListener.DrawableClickListener clickListener) {
        mListener = clickListener;
        mTextViewText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return false;

        lastClickTime = SystemClock.elapsedRealtime();

        // These are indices into getCompoundDrawables, which is ordered left, top, right, bottom.
        final int DRAWABLE_LEFT = 0;
        final int DRAWABLE_RIGHT = 2;

        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTextViewText.getCompoundDrawables()[DRAWABLE_LEFT] != null && mTextViewText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {

                // This compares the view-local x with the drawable width; with a 48 px wide
                // drawable, a touch at x=30 counts as left.
                if (event.getX() < mTextViewText.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width()) {
                    if (mListener != null) {
                        mListener.onLeftItemClickListener();
                    }
                    return true;
                }

                // This compares the screen x with the view's right edge minus the drawable width;
                // with right at 1080 and a width of 48, raw x must be at least 1032.
                if (event.getRawX() >= (mTextViewText.getRight() - mTextViewText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (mListener != null) {
                        mListener.onRightItemClickListener();
                    }
                    return true;
                }
            } else if (mTextViewText.getCompoundDrawables()[DRAWABLE_LEFT] != null) {
                if (event.getRawX() <= (mTextViewText.getLeft() + mTextViewText.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width())) {
                    if (mListener != null) {
                        mListener.onLeftItemClickListener();
                    }
                    return true;
                }
            } else if (mTextViewText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                if (event.getRawX() >= (mTextViewText.getRight() - mTextViewText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (mListener != null) {
                        mListener.onRightItemClickListener();
                    }
                    return true;
                }
            }
        }
        // Returning false leaves null events, non-down events and touches outside the drawables to
        // other handling.
        return false;
    }
}
