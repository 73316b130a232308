// The README's start command: the app under Robolectric (the host) against the server stand-in. It
// runs the launcher, picks the province named by -Dprovince (تهران when not given) when
// Act_Select_State asks, and prints the texts of the screen it reaches. Not a test: surefire runs it
// only when named (-Dtest=Start).
package com.mivanix.tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_State;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

public class Start extends Run {
    @Test
    public void App() {
        Act_Main main = Main("");
        Act_Select_State state = Next(main, Act_Select_State.class);
        SQLsource_City db = new SQLsource_City(state);
        db.open();
        List<String> names = db.GetOstan("");
        db.close();
        Tap((RecyclerView) state.findViewById(R.id.select_cat_lstview), names.lastIndexOf(System.getProperty("province", "تهران")));
        Back(main, state);
        final Act_Main shown = Next(main, Act_Main.class);
        final RecyclerView list = (RecyclerView) shown.findViewById(R.id.frg_tickets_lstview);
        Until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((android.support.v4.widget.SwipeRefreshLayout) shown.findViewById(R.id.frg_tickets_sw)).isRefreshing();
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        System.out.println("== " + shown.getClass().getSimpleName());
        Print(shown.getWindow().getDecorView());
    }

    static void Print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Print(((ViewGroup) view).getChildAt(i));
    }
}
