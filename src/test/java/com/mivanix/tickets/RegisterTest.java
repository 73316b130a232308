/*
 * Drives registration from the login screen through every check of the register button. Clicking
 * with the username, mail, password and repeat fields empty one at a time shows each field's toast
 * in that order. A password mismatch shows its own toast. A name the server already has keeps the
 * screen open. A new name finishes it with result code 1, saves the login under "pref_info_login"
 * and adds the user to StandIn.Users. Back then hands that result to login, which finishes too.
 */
package com.mivanix.tickets;

import android.widget.EditText;

import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Register;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.standin.StandIn;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends Run {
    @Test
    public void RegisterChecksFieldsInOrderThenStoresTheUserAndClosesLogin() throws Exception {
        Act_Login login = LoginTest.OpenLogin();
        login.findViewById(R.id.act_login_txt_txtregister).performClick();
        Act_Register register = Next(login, Act_Register.class);
        int[] fields = {R.id.act_register_edt_username, R.id.act_register_edt_mail, R.id.act_register_edt_pas, R.id.act_register_edt_pas2};
        int[] checks = {R.string.act_register_edt_user_isnull, R.string.act_register_edt_email_isnull, R.string.act_register_edt_pas_isnull, R.string.act_register_edt_pas2_isnull};
        String[] values = {"ali", "reza@example.com", "5678", "5679"};
        // On each pass field i is still empty when the button is clicked, so the toast names it;
        // filling it afterwards moves the next click on to the next check. For example, the first
        // click with all four empty must show act_register_edt_user_isnull.
        for (int i = 0; i < fields.length; i++) {
            register.findViewById(R.id.act_register_btn_register).performClick();
            assertEquals(register.getString(checks[i]), Toast());
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
        }
        register.findViewById(R.id.act_register_btn_register).performClick();
        // All four fields are filled now, but "5678" and "5679" differ, so only the comparison
        // check fails.
        assertEquals(register.getString(R.string.act_register_edt_compare_pass), Toast());

        ((EditText) register.findViewById(R.id.act_register_edt_pas2)).setText("5678");
        register.findViewById(R.id.act_register_btn_register).performClick();
        // The username "ali" is refused by the server as already registered, and the screen must
        // stay open for another try.
        LoginTest.ToastIs("این نام کاربری قبلا ثبت شده است");
        assertFalse(register.isFinishing());

        ((EditText) register.findViewById(R.id.act_register_edt_username)).setText("reza");
        register.findViewById(R.id.act_register_btn_register).performClick();
        LoginTest.ToastIs(register.getString(R.string.act_register_str_ResultApi_1));
        assertTrue(register.isFinishing());
        assertEquals(1, shadowOf(register).getResultCode());
        // The stored login JSON must keep the password under LinkMaker.Login_Password, the key the
        // app reads it back with.
        JSONObject stored = new JSONObject(new Pref(register).GetValue("pref_info_login", ""));
        assertEquals("reza", stored.getString("username"));
        assertEquals("5678", stored.getString(LinkMaker.Login_Password));
        // The new user is read at index 2 of StandIn.Users, and its id must match the id the app
        // stored locally.
        JSONObject added = StandIn.Users().getJSONObject(2);
        assertEquals(stored.getInt("id"), added.getInt("id"));
        assertEquals("5678", added.getString("pass"));

        // Back delivers register's result code to login, and login finishes on it.
        Back(login, register);
        assertTrue(login.isFinishing());
    }
}
