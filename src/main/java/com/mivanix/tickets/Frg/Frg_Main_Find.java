/*
 * Search tab that pages tickets from the server into a RecyclerView. A tap on the search button or
 * a scroll to the end calls GetTickets, which posts the page number, page size and search text and
 * then appends the parsed tickets. Page, Loading and sizeChecker decide when another page may
 * load. Before sending, each new request stops the one before it, so only the latest request's
 * answer is added. A tapped row opens Act_ShowTickets with that ticket's JSON.
 */
package com.mivanix.tickets.Frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Adp.Adp_Ticket;
import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Custom.SpacesItemDecoration;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * The find tab: tickets matching the search text, COUNT_POST a page, the next page fetched when
 * the list end is reached. A new search clears the list and starts again at page 1.
 */
public class Frg_Main_Find extends Fragment {
    /**
     * Sent as the page size and compared with sizeChecker. For example, pages of 50 and then 30
     * give sizeChecker 50, which allows a further load, and then 30, which stops scroll loading.
     */
    private static final int COUNT_POST = 50;
    /**
     * Size of the last page received. A page shorter than COUNT_POST ends scroll loading.
     */
    private int sizeChecker = 0;
    /**
     * True while a request is outstanding, which blocks scroll-triggered loads.
     */
    private boolean Loading = false;
    /**
     * The next page number to request, raised only after a response parses.
     */
    public int Page = 1;
    /**
     * Trimmed text from the last search; scroll loads reuse it, so later pages follow the same
     * query even if the box has been edited since.
     */
    String Search = "";
    View view;
    Context context;
    Adp_Ticket Adp;
    /**
     * The same list object the adapter holds, so it is cleared and appended to, never replaced.
     */
    List<Obj_Tickets> lst_tickets = new ArrayList<>();
    RecyclerView lstview;
    LinearLayoutManager LnManager;
    ProgressView pbar;
    EditText edt_search;
    TextView txt_search, txt_alarm;
    /**
     * The request now running, kept so the next one can stop it.
     */
    AsyncDataNetPost Sync;
    Pref pref;
    app_setting setting;
    Typeface TF, FontIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_main_find, container, false);
        context = getActivity();
        // Order matters: SetSetting and Prepare use views found in FindView, and Lestiner uses the
        // adapter made in Prepare.
        FindView();
        SetSetting();
        Prepare();
        Lestiner();
        return view;
    }

    private void FindView() {
        pref = new Pref(context);
        // Colours come from the saved "pref_setting" value, or app_setting.Default when none is
        // saved.
        setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

        edt_search = (EditText) view.findViewById(R.id.frg_main_find_edt);
        edt_search.setTypeface(TF);
        txt_search = (TextView) view.findViewById(R.id.frg_main_find_btn);
        txt_search.setTypeface(FontIcon);
        txt_search.setText(getResources().getString(R.string.font_awesome_find));

        lstview = (RecyclerView) view.findViewById(R.id.frg_main_find_lstview);
        // 4 pixels left and right, and 2 above and below each row.
        lstview.addItemDecoration(new SpacesItemDecoration(4, 4, 2, 2));
        lstview.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound before recycling.
        lstview.setItemViewCacheSize(20);
        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);

        txt_alarm = (TextView) view.findViewById(R.id.frg_main_find_txtalarm);
        txt_alarm.setTypeface(TF);
        pbar = (ProgressView) view.findViewById(R.id.frg_main_find_pview);
    }

    private void SetSetting() {
        // Color.parseColor throws on text that is not a valid hex colour, so the stored colours
        // must be hex digits without '#'.
        txt_search.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_search.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
    }

    private void Prepare() {
        // The adapter holds lst_tickets itself, so every change to the list is followed by
        // notifyDataSetChanged.
        Adp = new Adp_Ticket(context, R.layout.cell_adp_ticket, lst_tickets);
        lstview.setAdapter(Adp);
    }

    /**
     * Sets up three inputs: the search button, row taps and scroll-to-end loading.
     */
    private void Lestiner() {
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSearch();
            }
        });
        lstview.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes lst_tickets, which matches the adapter's rows because both use
                // the same list.
                startActivity(new Intent(context, Act_ShowTickets.class).putExtra("ext_json_tickets", lst_tickets.get(position).GetJsonData()));
            }
        }));
        lstview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is asked for once the last item is visible and the last page was
                // full.
                int lastItemVisable = LnManager.findLastVisibleItemPosition();
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemVisable >= Adp.getItemCount() - 1 &&
                        sizeChecker == COUNT_POST && !Loading) {
                    Loading = true;
                    GetTickets();
                }
            }
        });
    }

    /**
     * Page and the list are reset before the request, so the first answer fills an empty list from
     * page 1.
     */
    private void NewSearch() {
        Search = edt_search.getText().toString().trim();
        // Removing the list from itself empties it.
        lst_tickets.removeAll(lst_tickets);
        Adp.notifyDataSetChanged();
        txt_alarm.setVisibility(View.GONE);
        Page = 1;
        // Blocks scroll-triggered loads until this search's first page has parsed.
        Loading = true;
        GetTickets();
    }

    /**
     * Both NewSearch and scroll loading set Loading to true before calling this.
     */
    private void GetTickets() {
        pbar.start();
        // Only the newest request is kept: an earlier one still running is dropped, so its page
        // does not land in the new list.
        if (Sync != null)
            Sync.Stop();
        // Form pairs come from the current Page, COUNT_POST and Search; false means no dialog, so
        // only the two-argument callbacks run.
        Sync = new AsyncDataNetPost(context, LinkMaker.Link_GetTickets(), LinkMaker.ValuePair_GetTickets_Search(Page, COUNT_POST, Search), false);
        Sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {

            }

            @Override
            public void onError(Exception e, int token, Dialog_Async bar) {

            }

            @Override
            public void onDone(String result, int token) {
                pbar.stop();
                try {
                    // A parse failure skips every update below, so Page, Loading and the list stay
                    // as they were.
                    List<Obj_Tickets> lsttmp = Parse.GetTickets(result);
                    // Recorded before the append; the scroll check compares it with COUNT_POST.
                    sizeChecker = lsttmp.size();
                    lst_tickets.addAll(lsttmp);
                    Loading = false;
                    // Raised only after the page has been added, so the next request asks for the
                    // following page.
                    Page++;
                    Adp.notifyDataSetChanged();
                    // The notice shows only when the search found nothing at all.
                    if (lst_tickets.size() == 0)
                        txt_alarm.setVisibility(View.VISIBLE);
                    else
                        txt_alarm.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A response that arrives but does not parse gives the server-error toast.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.internet_error) + "\n" + context.getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                }
            }

            // Connection failures and non-2xx answers land here; only the spinner and a toast
            // change.
            @Override
            public void onError(Exception e, int token) {
                pbar.stop();
                Toast.makeText(context, context.getResources().getString(R.string.internet_error) + "\n" + context.getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
            }
        };
        Sync.execute();
    }
}
