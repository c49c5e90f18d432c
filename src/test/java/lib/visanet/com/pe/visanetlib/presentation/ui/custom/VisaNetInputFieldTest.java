/*
 * Checks the plain and autocomplete input fields under an AppCompat light theme. Each field swaps
 * its background among the original, error and disabled drawables it holds in fields, reports its
 * enabled state, and vibrates for the given milliseconds when an error is shown with a vibrator. A
 * third test checks that cut, copy and paste from the context menu notify the field's
 * OnTextListener only after the framework has already changed the text or the clipboard.
 */
package lib.visanet.com.pe.visanetlib.presentation.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisaNetInputFieldTest {

    /**
     * An AppCompat theme wraps the application context for the widgets built in each test. The
     * vibrator taken from it is Robolectric's shadowed service, which records the duration of the
     * last vibration.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
    private final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    @Test
    public void inputFieldSwapsBackgroundsAndVibrates() {
        VisaNetInputField field = new VisaNetInputField(context);
        field.showError(true);
        // assertSame checks identity, so the field must put back the very drawable instances it
        // holds, not new copies.
        assertSame(field.drawableError, field.getBackground());
        field.showError(false);
        assertSame(field.drawableOriginal, field.getBackground());
        field.enable(false);
        assertSame(field.drawableDisabled, field.getBackground());
        assertFalse(field.isEnable());
        field.enable(true);
        assertTrue(field.isEnable());
        assertSame(field.drawableOriginal, field.getBackground());
        // The three-argument showError must both set the error background and vibrate for 300 ms,
        // which is read back from the shadow.
        field.showError(true, vibrator, 300);
        assertSame(field.drawableError, field.getBackground());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void autoCompleteFieldSwapsBackgroundsAndVibrates() {
        VisaNetAutoCompleteInputField field = new VisaNetAutoCompleteInputField(context);
        field.showError(true);
        assertSame(field.drawableError, field.getBackground());
        field.showError(false);
        assertSame(field.drawableOriginal, field.getBackground());
        field.enable(false);
        assertSame(field.drawableDisabled, field.getBackground());
        assertFalse(field.isEnable());
        field.enable(true);
        assertTrue(field.isEnable());
        assertSame(field.drawableOriginal, field.getBackground());
        field.showError(true, vibrator, 200);
        assertSame(field.drawableError, field.getBackground());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void contextMenuActionsReachTheListenerAfterTheFrameworkDidThem() {
        VisaNetInputField field = new VisaNetInputField(context);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        List<String> events = new ArrayList<>();
        // Each callback reads state at the moment it runs. Copy must already find "4111" on the
        // clipboard, cut must find the field empty, and paste must find "5500" in the field. This
        // shows each callback fires after the framework's action.
        field.setOnTextListener(new VisaNetInputField.OnTextListener() {
            @Override
            public void onCut() {
                events.add("cut '" + field.getText() + "'");
            }

            @Override
            public void onCopy() {
                events.add("copy " + clipboard.getPrimaryClip().getItemAt(0).getText());
            }

            @Override
            public void onPaste() {
                events.add("paste '" + field.getText() + "'");
            }
        });
        field.setText("4111");
        // Selecting all four characters gives copy and cut something to act on. Copy runs before
        // cut because cut removes the selected text.
        field.setSelection(0, 4);
        field.onTextContextMenuItem(android.R.id.copy);
        field.onTextContextMenuItem(android.R.id.cut);
        clipboard.setPrimaryClip(ClipData.newPlainText("card", "5500"));
        field.onTextContextMenuItem(android.R.id.paste);
        assertEquals(Arrays.asList("copy 4111", "cut ''", "paste '5500'"), events);
    }
}
