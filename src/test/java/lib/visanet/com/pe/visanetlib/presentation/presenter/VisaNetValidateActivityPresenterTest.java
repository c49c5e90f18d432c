/*
 * Drives the presenter's changeLanguage through a View that is a dynamic proxy, then reads back
 * both the application's resource configuration and the JVM default locale. For "en" and "es",
 * both must become a locale whose country is the code in upper case, such as es-ES. An unsupported
 * code such as "fr" must leave both as the last call set them.
 */
package lib.visanet.com.pe.visanetlib.presentation.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VisaNetValidateActivityPresenterTest {

    @Test
    public void changeLanguageSetsEnglishOrSpanishAndIgnoresOtherCodes() {
        Context context = RuntimeEnvironment.getApplication();
        // The proxy answers getContext with the test context and every other View call with null,
        // so the context is the only thing the View gives the presenter.
        VisaNetValidateActivityPresenter.View view = (VisaNetValidateActivityPresenter.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{VisaNetValidateActivityPresenter.View.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context : null);
        VisaNetValidateActivityPresenter presenter = new VisaNetValidateActivityPresenter(view);
        for (String language : new String[]{"en", "es"}) {
            presenter.changeLanguage(language);
            Locale expected = new Locale(language, language.toUpperCase());
            assertEquals(expected, context.getResources().getConfiguration().locale);
            assertEquals(expected, Locale.getDefault());
        }
        // This runs right after "es", so the expected locale is es-ES, the one the loop left in
        // place.
        presenter.changeLanguage("fr");
        assertEquals(new Locale("es", "ES"), context.getResources().getConfiguration().locale);
        assertEquals(new Locale("es", "ES"), Locale.getDefault());
    }
}
