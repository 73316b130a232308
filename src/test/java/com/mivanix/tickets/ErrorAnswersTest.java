/*
 * Points the app's HTTP proxy port at a local port, then checks how login, the forgotten-password
 * dialog and my tickets report two failures: an HTML answer where JSON is read, and a port nobody
 * listens on. LoginAndForget holds the shared steps and expected state. Each test sets
 * http.proxyPort, runs them, and puts the earlier value back in finally.
 */
package com.mivanix.tickets;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_MyTicket;
import com.mivanix.tickets.Pref.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login (POST), the forgotten-password dialog (GET, spinner) and my tickets (GET) when the server fails. */
public class ErrorAnswersTest extends Run {
    /**
     * A failed login must toast loginText, close its progress dialog, leave the activity open and
     * store nothing under pref_info_login; the forget dialog must then toast forgetText and close
     * its spinner while it stays open.
     */
    static void LoginAndForget(String loginText, String forgetText) {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_edt_mail)).setText("ali");
        ((EditText) login.findViewById(R.id.act_login_edt_pas)).setText("1234");
        login.findViewById(R.id.act_login_btn_login).performClick();
        LoginTest.ToastIs(loginText);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", new Pref(login).GetValue("pref_info_login", ""));

        login.findViewById(R.id.act_login_txt_forgetpas).performClick();
        Dialog forget = ShadowDialog.getLatestDialog();
        ((EditText) forget.findViewById(R.id.dlg_forget_edt_mail)).setText("ali");
        forget.findViewById(R.id.dlg_forget_btnforget).performClick();
        LoginTest.ToastIs(forgetText);
        // The latest dialog is now the spinner shown over the forget dialog, not the forget dialog
        // itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(forget.isShowing());
    }

    @Test
    public void AnswerThatIsNotJsonShowsServerError() throws Exception {
        final ServerSocket page = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread serve = new Thread(new Runnable() {
            public void run() {
                while (true)
                    try (Socket socket = page.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                        int length = 0;
                        // Reads headers up to the blank line, taking the body length from
                        // Content-Length so a POST body is consumed before the answer is written.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
                            if (line.toLowerCase().startsWith("content-length:"))
                                length = Integer.parseInt(line.substring(15).trim());
                        in.skip(length);
                        // Status 200 with an HTML body of 26 bytes (24 plus CRLF), so the request
                        // succeeds but the body is not JSON.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 26\r\nConnection: close\r\n\r\n<html>Bad Gateway</html>\r\n"
                                .getBytes(StandardCharsets.ISO_8859_1));
                    } catch (Exception e) {
                        // page.close() in the test's finally makes accept throw, which ends this
                        // daemon thread.
                        return;
                    }
            }
        });
        serve.setDaemon(true);
        serve.start();
        String standIn = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(page.getLocalPort()));
        try {
            Context any = RuntimeEnvironment.getApplication();
            // The login POST toasts internet_error and the reason on two lines; the GET in the
            // dialog toasts the reason alone.
            LoginAndForget(any.getString(R.string.internet_error) + "\n" + any.getString(R.string.ErrorServer), any.getString(R.string.ErrorServer));
        } finally {
            System.setProperty("http.proxyPort", standIn);
            page.close();
        }
    }

    @Test
    public void UnreachableServerShowsConnectionError() throws Exception {
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Closing straight after binding leaves a port number with no listener, so connecting to
        // it is refused.
        closed.close();
        String standIn = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            Context any = RuntimeEnvironment.getApplication();
            String error = any.getString(R.string.internet_error) + "\n" + any.getString(R.string.ErrorConnection);
            LoginAndForget(error, any.getString(R.string.ErrorConnection));
            // With a login stored, opening Act_MyTicket runs its GET, which must fail with the
            // same two-line toast as the login.
            Login("ali", "1234", 1);
            Robolectric.buildActivity(Act_MyTicket.class).setup();
            LoginTest.ToastIs(error);
        } finally {
            System.setProperty("http.proxyPort", standIn);
        }
    }
}
