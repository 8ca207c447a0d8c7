/*
 * Full-screen panel in which each button press sends a short command string to the PC through a
 * new MessageSender, and one button opens the settings screen. Voice input starts the system
 * speech recognizer with request code 10. The top result is compared with fixed Turkish phrases,
 * and each on/off phrase pair sends the same command as the matching button. Each send is a
 * separate background task that opens and closes its own connection.
 */
package com.elrora.satubuttonbox;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity{
    private ActionBar actionBar;
    EditText e1;
    Button korna;
    SharedPreferences prefs = null;

    // ON CREATE ANA SINIF
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        korna = findViewById(R.id.korna);
        // Set here too, as this screen can be recreated in a new process without Ayarlar.
        Ayarlar.contextOfApplication = getApplicationContext();
    }

        /**
         * The handler picks the command by the clicked view's id. A fresh task is created on every
         * call because an AsyncTask instance can execute only once; a second execute throws
         * IllegalStateException. For the settings button and for unknown ids, the task is created
         * but never run.
         */
        public void send(View v) {
            final MessageSender ms = new MessageSender();
            if(v.getId( ) ==R.id.start){
                // START STOP BUTONU
                ms.execute("E");
            }else if(v.getId( ) ==R.id.park){
                // IMDAT FREN BUTONU AC KAPATMA
                ms.execute("X");
            }else if(v.getId( ) ==R.id.lamba){
                // LAMBA BUTONU YAKMA SÖNDÜRME
                ms.execute("K");
            }else if(v.getId( ) ==R.id.dorsebagla){
                // DORSE BAG BUTONU
                ms.execute("T");
            }else if(v.getId( ) ==R.id.dingil){
                // 6X2 DINGIL BUTONU
                ms.execute("U");
            }
            else if(v.getId( ) ==R.id.diferansiyel){
                // DIFERANSIYEL BUTONU
                ms.execute("V");
            }else if(v.getId( ) ==R.id.dortlu){
                // DORTLU UZATMASI BUTONU
                ms.execute("F");
            }

            else if(v.getId( ) ==R.id.navi){
                // GOOGLE MAPS SIFIRLAMA BUTONU
                ms.execute("SIFIR");
            }
            else if(v.getId( ) ==R.id.korna){
                // KORNA BUTONU
                ms.execute("N");
            }
            else if(v.getId( ) ==R.id.esc){
                // AVENTURA MOD BUTONU
                ms.execute("ESC");
           }
            else if(v.getId( ) ==R.id.bir){
                // AVENTURA MOD BUTONU
                ms.execute("BIR");
            }
            else if(v.getId( ) ==R.id.iki){
                // AVENTURA MOD BUTONU
                ms.execute("IKI");
            }
            else if(v.getId( ) ==R.id.map){
                // HARITA BUTONU
                ms.execute("M");
            }
            else if(v.getId( ) ==R.id.uc){
                ms.execute("UC");
            }

            else if(v.getId( ) ==R.id.dort){
                // AYARLAR SAYFASI AÇMA BUTONU
                Intent i = new Intent(this, Ayarlar.class);
                // Opens the settings screen so the address can be changed; the new value is read
                // on the next press, since each task reads preferences afresh.
                startActivity(i);
            }
        }

    public void getSpeechInput(View view) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition follows the device language, but the matching below only succeeds for the
        // listed Turkish phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());


        // The check returns null when no recognizer is installed; the toast then replaces the
        // ActivityNotFoundException that startActivityForResult would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The code 10 is matched in onActivityResult to tell this result apart from others.
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(this, "Cihaz Desteklemiyor",Toast.LENGTH_LONG).show();
        }
    }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // A cancelled recognition or any other request code skips straight to the super call.
            if (requestCode == 10 && resultCode == RESULT_OK ) {
                if (data!= null){
                List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String sonuc;

                // Only the top hypothesis is checked. Matching is exact except for the imdat pair,
                // which ignores case: "IMDAT INDIR" sends X, while "Motoru çalıştır" with a
                // capital M sends nothing.
                sonuc = result.get(0);
                final MessageSender ms = new MessageSender();

                if (sonuc.equals("motoru çalıştır") || sonuc.equals("motoru durdur")) {
                    // Both phrases in a pair send one command, the same one the matching button
                    // sends, so a single command serves both starting and stopping.
                    ms.execute("E");
                } else if (sonuc.equalsIgnoreCase("imdat indir") || sonuc.equalsIgnoreCase("imdat kaldır")) {
                    ms.execute("X");
                } else if (sonuc.equals("dorse bağla") || sonuc.equals("dorse sök")) {
                    ms.execute("T");
                } else if (sonuc.equals("dörtlü yak") || sonuc.equals("dörtlü söndür")) {
                    ms.execute("F");
                }

                }
            }
            // Runs for every result, matched or not, so the base class still sees every result.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
