/*
 * Tests the dialog builder and the custom touch listener against a plain activity under
 * Robolectric. The dialog test shows one builder twice, reads the title, message, image and
 * buttons from the shadow dialog, and checks that back does not dismiss it while a button click
 * reaches the listener with that button's id. The touch test lays out a TextView with compound
 * drawables and presses at chosen x positions. It spaces the presses more than a second apart,
 * because a second press made at once is not consumed.
 */
package lib.visanet.com.pe.visanetlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.visanet.com.pe.visanetlib.R;
import lib.visanet.com.pe.visanetlib.util.custom.VisaNetCustomOnTouchListener;

@RunWith(RobolectricTestRunner.class)
public class VisaNetUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogShowsWhatWasSetAgainAndBackDoesNotCloseIt() {
        int[] clicked = {0};
        DialogInterface.OnClickListener listener = (dialog, which) -> clicked[0] = which;
        // With both setTitle and setTitleCenter set, the shown dialog uses a custom centered title
        // view reading "Centered". Only a positive listener is given, so the negative button
        // exists but is GONE.
        VisaNetDialogBuilder centered = VisaNetDialogBuilder.get(activity).setTitle("Plain").setTitleCenter("Centered").setMessage("Card saved")
                .setImageView(R.drawable.visanet_rounded_corners_input_disable_gray).setPositiveListener("OK", listener);
        centered.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Centered", ((TextView) shadow.getCustomTitleView()).getText().toString());
        assertEquals("Card saved", shadow.getMessage().toString());
        assertNotNull(((ImageView) shadow.getView().findViewById(R.id.imageCard)).getDrawable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Back leaves the dialog open, so it can only be closed through its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the posted click reach the listener before the test checks
        // which button was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // Showing the same builder again must give a dialog with the same centered title.
        centered.show();
        assertEquals("Centered", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString());

        // Without setTitleCenter, "Plain" becomes the dialog's own title, and the negative
        // listener makes the No button usable; its click reports BUTTON_NEGATIVE.
        VisaNetDialogBuilder.get(activity).setTitle("Plain").setMessage("Remove card?")
                .setNegativeListener("No", listener).setPositiveListener("Yes", listener).show();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Plain", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
    }

    @Test
    public void touchListenerCallsTheDrawablePressedOncePerSecond() {
        TextView view = new TextView(activity);
        // The view spans x 100 to 400 and each drawable is 40 pixels wide. Below, presses at x 10
        // and 120 count as the left drawable and presses at x 380 as the right one.
        view.layout(100, 0, 400, 50);
        List<String> clicks = new ArrayList<>();
        VisaNetCustomOnTouchListener listener = new VisaNetCustomOnTouchListener(view, new VisaNetCustomOnTouchListener.DrawableClickListener() {
            @Override
            public void onLeftItemClickListener() {
                clicks.add("left");
            }

            @Override
            public void onRightItemClickListener() {
                clicks.add("right");
            }
        });
        Drawable left = new ColorDrawable();
        Drawable right = new ColorDrawable();
        left.setBounds(0, 0, 40, 40);
        right.setBounds(0, 0, 40, 40);

        view.setCompoundDrawables(left, null, right, null);
        press(listener, view, 10);
        press(listener, view, 380);
        // A second press at 380 straight after the last one returns false and adds no click,
        // because less than a second has passed.
        assertFalse(listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 380, 10, 0)));
        // With only one drawable set, a press still reaches that drawable's callback. The expected
        // list shows exactly four clicks, in press order.
        view.setCompoundDrawables(left, null, null, null);
        press(listener, view, 120);
        view.setCompoundDrawables(null, null, right, null);
        press(listener, view, 380);
        assertEquals(Arrays.asList("left", "right", "left", "right"), clicks);
    }

    private static void press(VisaNetCustomOnTouchListener listener, View view, float x) {
        // Waits 1100 ms before each press so it lands past the one-second gap, then requires the
        // listener to consume the press.
        SystemClock.sleep(1100);
        assertTrue(listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0)));
    }
}
