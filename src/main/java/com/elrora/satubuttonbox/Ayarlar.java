/*
 * Settings screen that keeps the PC address in default shared preferences under "ip_bilgisi" and
 * shows it for editing. On create it loads an ad banner, shows a one-time instructions dialog
 * controlled by the "firstStart" flag, and fills the text field from the stored address. The save
 * handler writes the typed text, reads it back into the field and hides the keyboard. The other
 * handlers open the button screen or a channel page through a view intent.
 */
package com.elrora.satubuttonbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Ayarlar extends AppCompatActivity {
    /**
     * Holds the application context rather than this activity, so keeping it in a static field
     * keeps no screen alive; it stays null until Ayarlar or MainActivity has run onCreate in this
     * process.
     */
    public static Context contextOfApplication;
    public static String stored_ip = "com.example.ip";
    EditText et_ipAdres;
    Button kaydet;
    ImageButton youtube;
    SharedPreferences preferences;
    private AdView mAdView;
    /**
     * Both prefs and preferences end up pointing at the same default preferences; prefs serves the
     * first-start flag and preferences the address.
     */
    SharedPreferences prefs = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);

        // Google Reklamlari
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // ILK CALISTIRMA VE DIALOG BASLAMASI
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A missing key reads as true, so only a fresh install shows the dialog; startDialog then
        // stores false and later launches skip it.
        if(prefs.getBoolean("firstStart", true)){
            startDialog();
        }

        // MessageSender reads preferences through this static field; MainActivity sets it as well.
        contextOfApplication = getApplicationContext();
        et_ipAdres = findViewById(R.id.et_ipAdress);
        kaydet = findViewById(R.id.btn_kaydet);
        youtube = findViewById(R.id.btn_youtube);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If no address has been saved yet, the field is empty and shows the placeholder as a hint.
        et_ipAdres.setHint("ip bilgisi girilmedi");
        et_ipAdres.setText(preferences.getString("ip_bilgisi",""));
    }

    // KAYDET BUTONUNA BASILINCA
    public void ipkaydet(View v){
        // The text is stored exactly as typed, without checks; an empty field saves an empty
        // string, which then takes the place of the fallback address MessageSender would otherwise
        // use.
        String deger = et_ipAdres.getText().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ip_bilgisi", deger);
        editor.commit();
        editor.apply();

        // Reading the value back makes the field show exactly what MessageSender will read on its
        // next send.
        et_ipAdres.setText(preferences.getString("ip_bilgisi","ip bilgisi girilmedi"));
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The pressed button's window token is enough to close the keyboard opened by the text
        // field in the same window; flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    /**
     * Opens the button screen on top of this one, which stays below it in the back stack.
     */
    public void baslat(View v){
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Returns whatever the last onCreate stored, or null if no activity has run in this process
     * yet.
     */
    public static Context getContextOfApplication()
    {
        return contextOfApplication;
    }

    // YOUTUBE ABONE AÇIMI
    public void youtubeSub(View v){
        String url = "https://www.youtube.com/c/examplechannel/?sub_confirmation=1";
        Uri uri = Uri.parse(url);
        // If no installed app handles view intents for this address, startActivity throws
        // ActivityNotFoundException.
        Intent goToYoutube = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToYoutube);
    }

    public void youtubeChannel(View v){
        String url = "https://www.youtube.com/c/examplechannel";
        Uri uri = Uri.parse(url);
        Intent goToYoutube = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToYoutube);
    }

    //////////////////////////////////////// İLK ÇALIŞTIRMA AÇILIN MESAJ PENCERESİ /////////////////////////////////////////////////
    // ILK CALISTIRMA AÇILIR MESAJ PENCERESİ
    private void startDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("İlk Çalıştırma")
                .setMessage("Uygulamayı kullanabilmek için AYARLAR dan, PC ip adresini girmelisin ve server uygulamasını bilgisayarında çalıştırmalısın")
                .setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

        // The flag is written as soon as show() returns, not when TAMAM is tapped, so leaving the
        // app while the dialog is open still counts as having shown it.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstStart", false);
        editor.apply();
    }
    ////////////////////////////////////////////////// İLK ÇALIŞTIRMA AÇILIN MESAJ PENCERESİ SONU /////////////////////////////////////////////////
}
