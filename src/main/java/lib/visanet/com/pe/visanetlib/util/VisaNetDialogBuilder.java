package lib.visanet.com.pe.visanetlib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.visanet.com.pe.visanetlib.R;

/**
 * Builder for non-cancelable alert dialogs
 */
public class VisaNetDialogBuilder {

    /**
     * Fields hold settings until show() builds a fresh AlertDialog from them. The same builder can
     * show the dialog more than once.
     */
    private Context mContext;
    private String mTitle, mMessage;
    private TextView tvTitle;
    private String mPositiveLabel;
    private String mNegativeLabel;
    private OnClickListener mPositiveClickListener;
    private OnClickListener mNegativeClickListener;
    private int imageResource;

    /**
     * Instances are created only through get().
     */
    private VisaNetDialogBuilder() {

    }

    /**
     * Initialize the instance
     */
    public static VisaNetDialogBuilder get(Context context) {
        VisaNetDialogBuilder builder = new VisaNetDialogBuilder();
        builder.mContext = context;
        return builder;
    }

    /**
     * Sets an image
     * @param drawableRes the image to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setImageView(int drawableRes) {
        imageResource = drawableRes;
        return this;
    }

    /**
     * Sets a message
     * @param message the message to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Sets a title
     * @param title the title to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Sets a title to center
     * @param title the title to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setTitleCenter(String title) {
        // Builds the title view now with the current context. Padding is in pixels and the text
        // size is in sp.
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(title);
        tvTitle.setPadding(10, 10, 10, 10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextSize(20);
        this.tvTitle = tvTitle;
        return this;
    }

    /**
     * Sets the positive button
     * @param positiveLabel the positive label to be sets
     * @param positiveClickListener the positive listener to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setPositiveListener(final String positiveLabel, final OnClickListener positiveClickListener) {
        mPositiveLabel = positiveLabel;
        mPositiveClickListener = positiveClickListener;
        return this;
    }

    /**
     * Sets the negative button label
     * @param negativeLabel the negative label to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setNegativeLabel(final String negativeLabel) {
        mNegativeLabel = negativeLabel;
        return this;
    }

    /**
     * Sets the negative button
     * @param negativeLabel the negative label to be sets
     * @param negativeClickListener the negative listener to be sets
     * @return VisaNetDialogBuilder
     */
    public VisaNetDialogBuilder setNegativeListener(final String negativeLabel, final OnClickListener negativeClickListener) {
        mNegativeLabel = negativeLabel;
        mNegativeClickListener = negativeClickListener;
        return this;
    }

    /**
     * Show Dialog
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Back presses and touches outside do not close the dialog, so the buttons are the only
        // way out.
        builder.setCancelable(false);
        builder.setMessage(mMessage);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }

        // When both a plain and a centered title are set, the custom title view is the one shown.
        // A title view still held by a dialog this builder showed before is taken from it first.
        if (tvTitle != null) {
            if (tvTitle.getParent() != null) {
                ((ViewGroup) tvTitle.getParent()).removeView(tvTitle);
            }
            builder.setCustomTitle(tvTitle);
        }

        // A resource id of 0, the default when no image is set, means no image view is added.
        if (imageResource > 0) {
            LayoutInflater factory = LayoutInflater.from(mContext);
            View view = factory.inflate(R.layout.dialog_image, null);
            ImageView image = view.findViewById(R.id.imageCard);
            image.setImageResource(imageResource);
            builder.setView(view);
        }

        // The negative button appears only when a label was given. With no listener, clicking it
        // just dismisses the dialog.
        if (mNegativeLabel != null) {
            builder.setNegativeButton(mNegativeLabel, mNegativeClickListener);
        }

        // The positive button is always requested, using whatever label and listener were set,
        // possibly null.
        builder.setPositiveButton(mPositiveLabel, mPositiveClickListener);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
