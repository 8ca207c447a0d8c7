/*
 * Robolectric tests of the settings screen reached through the launcher entry. Each test starts it
 * with launch(), drives its views with saveAddress() and field(), and checks the saved address,
 * the first-run dialog, the keyboard and the activities it starts. Robolectric gives each test a
 * fresh application, so preferences start empty in every test. Within one test they persist across
 * launch() calls, which the persistence and first-run checks rely on.
 */
package com.elrora.satubuttonbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to this app's package makes the result this manifest's launcher
        // activity rather than another app's.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so onCreate work such as the first-run
        // dialog has already run when the activity is returned.
        return Robolectric.buildActivity(type, main).setup().get();
    }

    static void saveAddress(Activity settings, String address) {
        ((EditText) settings.findViewById(R.id.et_ipAdress)).setText(address);
        // The click runs the save handler synchronously, so callers can read the stored value
        // right after it.
        settings.findViewById(R.id.btn_kaydet).performClick();
    }

    static String field(Activity settings) {
        return ((EditText) settings.findViewById(R.id.et_ipAdress)).getText().toString();
    }

    @Test
    public void launcherOpensSettingsShowingTheSavedAddress() throws Exception {
        Activity settings = launch();
        assertTrue(settings instanceof Ayarlar);
        assertEquals("", field(settings));
        assertEquals("ip bilgisi girilmedi", ((EditText) settings.findViewById(R.id.et_ipAdress)).getHint());
        saveAddress(settings, "127.0.0.1");
        // A second, separate activity shows the address, so it came from storage and not from the
        // first screen's view.
        assertEquals("127.0.0.1", field(launch()));
    }

    @Test
    public void firstRunDialogShowsOnlyOnFirstStart() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("İlk Çalıştırma", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // reset() forgets the dialog recorded so far; without it the null check below would still
        // see the first dialog.
        ShadowAlertDialog.reset();
        launch();
        // Null here means the second launch created no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void kaydetStoresShowsAndHidesKeyboard() throws Exception {
        Activity settings = launch();
        InputMethodManager imm = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the final assertion proves the save hid it rather than
        // that it was never open.
        imm.showSoftInput(settings.findViewById(R.id.et_ipAdress), 0);
        saveAddress(settings, "127.0.0.1");
        assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(settings).getString("ip_bilgisi", null));
        assertEquals("127.0.0.1", field(settings));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void baslatOpensTheButtonBox() throws Exception {
        Activity settings = launch();
        settings.findViewById(R.id.btn_baslat).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void youtubeButtonsOpenTheirUrls() throws Exception {
        Activity settings = launch();
        settings.findViewById(R.id.btn_abone).performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, so reading after
        // each click pairs each intent with its button.
        Intent sub = shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.btn_youtube).performClick();
        Intent channel = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sub.getAction());
        assertEquals("https://www.youtube.com/c/examplechannel/?sub_confirmation=1", sub.getDataString());
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://www.youtube.com/c/examplechannel", channel.getDataString());
    }
}
