/*
 * Exercises the login screen reached from the profile tab. It covers the empty-field checks, the
 * show-password toggle, a rejected and an accepted password, and the forgotten-password dialog.
 * OpenLogin supplies a fresh login screen to both tests. ToastIs compares toast text inside Until,
 * for toasts that follow a login or reset reply.
 */
package com.mivanix.tickets;

import android.app.Dialog;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Pref.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends Run {
    /**
     * Clicks the login row of the profile tab while nobody is logged in, then returns the login
     * activity started from main.
     */
    static Act_Login OpenLogin() {
        Act_Main main = ProfileTest.Profile("تهران");
        main.findViewById(R.id.frg_pfile_rl_login).performClick();
        return Next(main, Act_Login.class);
    }

    /**
     * Unlike the direct Toast() checks used for field validation, the expected text is compared
     * inside Until.
     */
    static void ToastIs(final String text) {
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(Toast());
            }
        });
    }

    @Test
    public void LoginChecksFieldsAndPasswordThenStoresTheUser() throws Exception {
        Act_Login login = OpenLogin();
        EditText user = (EditText) login.findViewById(R.id.act_login_edt_mail), pass = (EditText) login.findViewById(R.id.act_login_edt_pas);
        // With both fields empty, the username message is shown rather than the password one, so
        // the username is checked first.
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(login.getString(R.string.act_login_edt_username_isnull), Toast());
        user.setText("ali");
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(login.getString(R.string.act_login_edt_pas_isnull), Toast());

        ((CompoundButton) login.findViewById(R.id.act_login_ch_showpas)).setChecked(true);
        // Checking show-password gives text of the visible-password variation, and unchecking
        // restores the password variation; both are exact class and variation bits.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        ((CompoundButton) login.findViewById(R.id.act_login_ch_showpas)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());

        // The password "9999" gets the result-0 toast and the screen stays open; "1234" below gets
        // result-1 and finishes.
        pass.setText("9999");
        login.findViewById(R.id.act_login_btn_login).performClick();
        ToastIs(login.getString(R.string.act_login_str_ResultApi_0));
        assertFalse(login.isFinishing());

        pass.setText("1234");
        login.findViewById(R.id.act_login_btn_login).performClick();
        ToastIs(login.getString(R.string.act_login_str_ResultApi_1));
        assertTrue(login.isFinishing());
        // The login is kept as a JSON string under pref_info_login, holding id, username and the
        // plain password.
        JSONObject stored = new JSONObject(new Pref(login).GetValue("pref_info_login", ""));
        assertEquals(1, stored.getInt("id"));
        assertEquals("ali", stored.getString("username"));
        assertEquals("1234", stored.getString("pass"));
    }

    @Test
    public void ForgottenPasswordWrongUserThenMailSent() {
        Act_Login login = OpenLogin();
        login.findViewById(R.id.act_login_txt_forgetpas).performClick();
        // The forgot-password link opens a plain Dialog, picked up as the latest one shown.
        Dialog forget = ShadowDialog.getLatestDialog();
        EditText name = (EditText) forget.findViewById(R.id.dlg_forget_edt_mail);
        name.setText("nobody");
        forget.findViewById(R.id.dlg_forget_btnforget).performClick();
        ToastIs("نام کاربری صحیح نمی باشد");
        // A wrong username keeps the dialog open for another try; a known one closes it.
        assertTrue(forget.isShowing());
        name.setText("sara");
        forget.findViewById(R.id.dlg_forget_btnforget).performClick();
        ToastIs("ایمیل خود را بررسی نمائید");
        assertFalse(forget.isShowing());
    }
}
