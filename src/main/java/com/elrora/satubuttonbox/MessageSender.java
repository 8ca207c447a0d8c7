/*
 * Background task that sends one command string to the saved PC address on TCP port 1453.
 * onPreExecute gets the default preferences through Ayarlar's static context, so one of the
 * activities must have set it first. doInBackground reads "ip_bilgisi", falling back to a fixed
 * address if none was ever saved, then connects, writes, flushes and closes. IOExceptions are
 * printed and swallowed, so the caller sees no result.
 */
package com.elrora.satubuttonbox;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class MessageSender extends AsyncTask<String,Void,Void> {

    Socket s;
    DataOutputStream dos;
    PrintWriter pw;
    SharedPreferences prefs = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        prefs = PreferenceManager.getDefaultSharedPreferences(Ayarlar.getContextOfApplication());

    }

    //////////// ASYNC TASK İÇERİSİNDE COMPUTER IP ADRESİ SPTAN ALMA///////////////////////
    @Override
    protected Void doInBackground(String... msg) {
        // Only the first argument is sent; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String nmsg = msg[0];
        String ipAdresi = prefs.getString("ip_bilgisi", "192.168.1.1");
        System.out.println("Async içindeki ip adresi " + ipAdresi);

        try {
            // The constructor connects right away, blocking this background thread until the
            // connection succeeds or fails.
            s = new Socket(ipAdresi, 1453);
            pw = new PrintWriter(s.getOutputStream());
            pw.write(nmsg);
            pw.flush();
            // Closing the writer also closes the socket's output stream and so the socket, which
            // tells the receiver where the command ends.
            pw.close();
            s.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
