package com.elrora.satubuttonbox;

import static com.elrora.satubuttonbox.AyarlarTest.launch;
import static com.elrora.satubuttonbox.AyarlarTest.saveAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ServerSocket server;
    Activity settings;
    MainActivity box;

    /** As a user does: the settings screen first, 127.0.0.1 saved there, then the button box. */
    @Before
    public void openButtonBox() throws Exception {
        // Every test binds port 1453 here, so if another program holds it, every test fails in
        // setup. The 5000 ms timeout makes accept() throw instead of hanging when nothing is sent.
        server = new ServerSocket(1453, 50, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        settings = launch();
        saveAddress(settings, "127.0.0.1");
        settings.findViewById(R.id.btn_baslat).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        // Building from the intent that baslat started gives the button box the same extras a real
        // start would.
        box = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Clearing the starts recorded during setup leaves only those made by the test itself for
        // getNextStartedActivity.
        shadowOf(box).clearNextStartedActivities();
    }

    @After
    public void closeServer() throws IOException {
        // Closing frees port 1453 for the next test's setup.
        server.close();
    }

    String receive() throws IOException {
        try (Socket s = server.accept()) {
            // readAllBytes waits until the app closes its end, so each command must arrive as one
            // connection that is then closed.
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachButtonSendsItsCommand() throws Exception {
        int[] ids = {R.id.start, R.id.park, R.id.lamba, R.id.dorsebagla, R.id.dingil, R.id.diferansiyel, R.id.dortlu,
                R.id.navi, R.id.korna, R.id.esc, R.id.bir, R.id.iki, R.id.map, R.id.uc};
        // These are paired by index with ids, so both arrays must keep 14 entries in the same
        // order; for example, the eighth, navi, must send SIFIR.
        String[] commands = {"E", "X", "K", "T", "U", "V", "F", "SIFIR", "N", "ESC", "BIR", "IKI", "M", "UC"};
        for (int i = 0; i < ids.length; i++) {
            box.findViewById(ids[i]).performClick();
            // Receiving before the next click keeps each connection matched to the button just
            // pressed.
            assertEquals(commands[i], receive());
        }
    }

    @Test
    public void recreatedWithoutSettingsStillSends() throws Exception {
        Ayarlar.contextOfApplication = null;
        box = Robolectric.buildActivity(MainActivity.class).setup().get();
        box.findViewById(R.id.korna).performClick();
        assertEquals("N", receive());
    }

    @Test
    public void dortOpensSettings() {
        box.findViewById(R.id.dort).performClick();
        assertEquals(Ayarlar.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speechInputNeedsARecognizer() {
        box.findViewById(R.id.ses).performClick();
        assertEquals("Cihaz Desteklemiyor", ShadowToast.getTextOfLatestToast());
        // No recognizer resolves yet, so nothing may be started for a result; only the toast
        // appears.
        assertNull(shadowOf(box).getNextStartedActivityForResult());

        installRecognizer();
        box.findViewById(R.id.ses).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(10, asked.requestCode);
    }

    static void installRecognizer() {
        ComponentName recognizer = new ComponentName("test.recognizer", "test.recognizer.Recognize");
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Implicit startActivity intents only match filters that carry CATEGORY_DEFAULT, so
        // without it the recognizer would still not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(recognizer);
        packages.addIntentFilterForActivity(recognizer, filter);
    }

    /** Asks for speech input and hands the recogniser's result list back, first phrase first. */
    void speak(String phrase) {
        box.findViewById(R.id.ses).performClick();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(phrase, "motoru çalıştır")));
        // This answers the pending request with RESULT_OK. It needs installRecognizer() first;
        // otherwise no request is recorded and this line throws.
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void recognisedPhrasesSendTheirCommands() throws Exception {
        installRecognizer();
        // Each action and its reverse send the same letter; for example, both engine phrases send
        // E. IMDAT KALDIR shows that the all-uppercase form is accepted.
        String[][] phrases = {{"motoru çalıştır", "E"}, {"motoru durdur", "E"}, {"imdat indir", "X"}, {"IMDAT KALDIR", "X"},
                {"dorse bağla", "T"}, {"dorse sök", "T"}, {"dörtlü yak", "F"}, {"dörtlü söndür", "F"}};
        for (String[] phrase : phrases) {
            speak(phrase[0]);
            assertEquals(phrase[1], receive());
        }
        // Unmatched phrases, and the other pairs in another case, send nothing: the next command
        // to arrive is the one spoken after them.
        speak("korna çal");
        speak("Dorse Bağla");
        speak("dörtlü yak");
        assertEquals("F", receive());
    }

    @Test
    public void unreachableAddressPrintsTheErrorAndTheAppGoesOn() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Autoflush makes each printed line visible to the polling loop at once.
        System.setErr(new PrintStream(err, true));
        try {
            // The hint text, saved as the address, cannot resolve as a host name.
            saveAddress(settings, "ip bilgisi girilmedi");
            box.findViewById(R.id.start).performClick();
            // This polls up to 400 × 50 ms, or 20 s, since the error may be printed after the
            // click has returned.
            for (int i = 0; i < 400 && !err.toString().contains("UnknownHostException"); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Restoring in finally keeps a failed wait from leaving System.err redirected for
            // later tests.
            System.setErr(stderr);
        }
        assertTrue(err.toString(), err.toString().contains("UnknownHostException"));
        // Saving again in the still-open settings screen checks that the box picks up the new
        // address without being recreated and keeps sending after the failure.
        saveAddress(settings, "127.0.0.1");
        box.findViewById(R.id.korna).performClick();
        assertEquals("N", receive());
    }
}
