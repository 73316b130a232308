/*
 * Tests the profile tab of the main screen: the login row and logout, the rows that open login,
 * favorites and content pages, province choice, and tab restore after recreation. Profile opens
 * main for a province, clicks the profile tab and idles the main looper so the tab's views exist;
 * other test classes reuse it. Text reads a text view of the main screen.
 */
package com.mivanix.tickets;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_FavTicket;
import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_State;
import com.mivanix.tickets.Act.Act_ShowContent;
import com.mivanix.tickets.Pref.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class ProfileTest extends Run {
    static Act_Main Profile(String province) {
        Act_Main main = Main(province);
        main.findViewById(R.id.main_content_btn_pfile).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static String Text(Act_Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void LoginRowShowsTheUserThenLogoutAfterConfirming() {
        Login("ali", "1234", 1);
        Act_Main main = Profile("تهران");
        assertEquals("ali", Text(main, R.id.frg_pfile_txt_login));
        main.findViewById(R.id.frg_pfile_rl_login).performClick();
        // When logged in, the login row starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.frg_pfile_txt_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The "x" default differs from the expected empty string, so this passes only when an
        // empty value is read back.
        assertEquals("", new Pref(main).GetValue("pref_info_login", "x"));
        assertEquals(main.getString(R.string.frg_pfile_login), Text(main, R.id.frg_pfile_txt_login));
        assertEquals(View.GONE, main.findViewById(R.id.frg_pfile_txt_logout).getVisibility());
    }

    @Test
    public void RowsOpenTheirScreensAndMyTicketsAsksForLogin() {
        Act_Main main = Profile("تهران");
        // Without a login, my tickets asks first; confirming starts Act_Login, not the list.
        main.findViewById(R.id.frg_pfile_rl_myticket).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Act_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.frg_pfile_rl_fav).performClick();
        assertEquals(Act_FavTicket.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The rules and info rows each open Act_ShowContent, whose web view must load HTML holding
        // the matching text.
        int[] rows = {R.id.frg_pfile_rl_rule, R.id.frg_pfile_rl_info};
        String[] texts = {"آگهی باید واقعی باشد", "خرید و فروش آسان"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Act_ShowContent page = Next(main, Act_ShowContent.class);
            WebView web = (WebView) page.findViewById(R.id.act_show_content_webview);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(texts[i]));
        }
    }

    @Test
    public void ChosenProvinceUpdatesBothLabels() {
        Act_Main main = Profile("فارس");
        main.findViewById(R.id.frg_pfile_rl_selectstate).performClick();
        Act_Select_State state = Next(main, Act_Select_State.class);
        Tap((RecyclerView) state.findViewById(R.id.select_cat_lstview), 2);
        // Main is paused before back and resumed after, so the province chosen on the other screen
        // shows in both the profile row and the tickets label.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        Back(main, state);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        shadowOf(getMainLooper()).idle();
        assertTrue(Text(main, R.id.frg_pfile_txt_selectstate).endsWith("اصفهان"));
        assertEquals("اصفهان", Text(main, R.id.main_content_txt_tickets));
    }

    @Test
    public void TheSystemRestoresTheProfileAndCategoriesTabs() {
        // The province is written to prefs directly because this test builds main itself rather
        // than through Main.
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_state_selected", "تهران");
        ActivityController<Act_Main> main = Robolectric.buildActivity(Act_Main.class).setup();
        int[] tabs = {R.id.main_content_btn_pfile, R.id.main_content_btn_cat};
        int[] shown = {R.id.frg_pfile_txt_login, R.id.frg_cats_txt_menu};
        for (int i = 0; i < tabs.length; i++) {
            main.get().findViewById(tabs[i]).performClick();
            shadowOf(getMainLooper()).idle();
            // After each recreate, a view of the chosen tab must still be found, so that tab was
            // restored.
            main.recreate(); // as when the system brings the stopped app back
            shadowOf(getMainLooper()).idle();
            assertNotNull(main.get().findViewById(shown[i]));
        }
    }
}
