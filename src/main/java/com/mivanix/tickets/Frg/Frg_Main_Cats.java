/*
 * Shows the subcategories of one parent category, read from the local database, above a paged list
 * of tickets fetched from the server. onCreateView runs FindView, Prepare and Lestiner in that
 * order: views first, then adapters and the first ticket request with an empty category string,
 * then the touch, scroll and refresh listeners. Every fetch goes through GetTickets. It reads the
 * shared Page, IdCat and COUNT_POST and appends parsed tickets to lst_tickets, while Loading and
 * sizeChecker gate the scroll-triggered next page. Tapping a category narrows the tickets to it,
 * replaces the category rows with its children and reports its id to Act_Main through ondo.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Adp.Adp_Cats;
import com.mivanix.tickets.Adp.Adp_Ticket;
import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Custom.ScrollViewExt;
import com.mivanix.tickets.Custom.SpacesItemDecoration;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database.SQLsource;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Frg_Main_Cats extends Fragment {

    View view;
    Context context;
    Typeface TF, FontIcon;

    // Control View
    TextView img_menu, txt_menu, txt_err;
    RecyclerView LstView_Tickets, LstView_Cat;
    LinearLayoutManager LnManager_Tickets, LnManager_Cat;
    Adp_Cats Adp_Cat;
    Adp_Ticket Adp_Tickets;
    ProgressView pbar;
    SwipeRefreshLayout swipeLayout;
    ScrollViewExt scroll;
    AsyncDataNetPost Sync;
    private int count_scroller;
    /**
     * Starts at 50 because the static COUNT_POST is set when the class loads, before any instance
     * field. It then holds the size of the last parsed page, and any other value stops further
     * scroll loads.
     */
    private int sizeChecker = COUNT_POST;
    private static int COUNT_POST = 50;
    /**
     * Loading blocks this instance's scroll loads while a request is pending.
     */
    private boolean Loading = true;

    //Vars
    List<Obj_Cats> lst_cats = new ArrayList<>();
    List<Obj_Tickets> lst_tickets = new ArrayList<>();
    /**
     * The next page to request. It is reset to 1 whenever the ticket list is cleared.
     */
    public int Page = 1;
    /**
     * Category sent with each ticket request. It stays empty until a category row is tapped, then
     * holds that row's id as text.
     */
    String IdCat = "";
    Act_Main.OnIFace ondo;
    /**
     * Id placed into both category queries in Prepare.
     */
    String IdParent;

    public Frg_Main_Cats(Act_Main.OnIFace ondo, String IdParent) {
        this.ondo = ondo;
        this.IdParent = IdParent;
    }

    // Used when the system restores the fragment; Act_Main then shows a new one in its place
    public Frg_Main_Cats() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_main_cats, container, false);
        context = getActivity();

        FindView();
        Prepare();
        Lestiner();
        return view;
    }

    private void Lestiner() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the loaded tickets and restarts at page 1. Loading is forced false and
                // then set true, so the refresh request is always sent and scroll loads wait until
                // it finishes.
                lst_tickets.removeAll(lst_tickets);
                Loading = false;
                Page = 1;
                Adp_Tickets.notifyDataSetChanged();
                if (!Loading) {
                    Loading = true;
                    GetTickets(IdCat);
                }
            }
        });
        // ItemTouch For Tickets List View
        LstView_Tickets.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped ticket's JSON text to Act_ShowTickets. position indexes
                // lst_tickets, the list the ticket adapter was built from.
                startActivity(new Intent(context, Act_ShowTickets.class)
                        .putExtra("ext_json_tickets", lst_tickets.get(position).GetJsonData())

                );
            }
        }));
        scroll.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // Clears, on every scroll change, any request that the ticket list's parent not
                // intercept touch events.
                getActivity().findViewById(R.id.frg_cat_lstview_ticket).getParent().requestDisallowInterceptTouchEvent(false);
                //get last view on scrollView
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                // calc distance bottom of last view cur Position ScrollView
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                // diff is zero only at the very bottom of the scroll view. For example, a last
                // child with bottom 2400, a view height of 800 and scrollY 1600 give 2400 − (800 +
                // 1600) = 0.
                if (diff == 0) {
                    // The next page is requested only when no request is pending and the previous
                    // page came back full. A page of 37 leaves sizeChecker at 37, which stops
                    // paging until a refresh or category tap fetches again.
                    if (!Loading && sizeChecker == COUNT_POST) {
                        Loading = true;
                        GetTickets(IdCat);

                    }
                }
            }
        });
        LstView_Cat.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // IdCat and the header take the tapped row's values before lst_cats is replaced,
                // because position refers to the old list.
                IdCat = String.valueOf(lst_cats.get(position).Get_Id());
                txt_menu.setText(lst_cats.get(position).Get_Name());

                // Check IdCat Has SubCat!
                SQLsource db = new SQLsource(context);
                db.open();
                List<Obj_Cats> lsttmp;
                // Reads the tapped category's children. They become the new category rows even
                // when there are none, which leaves the category list blank.
                lsttmp = db.GetCats("parent = " + lst_cats.get(position).Get_Id());
                db.close();
                Log.i("Place", "IdCat<>" + IdCat + "||lsttmp<>" + lsttmp.size());
                // Tickets restart from page 1 for the new category. GetTickets calls Stop on any
                // earlier request object before starting this one.
                lst_tickets.removeAll(lst_tickets);
                Adp_Tickets.notifyDataSetChanged();
                Page = 1;
                GetTickets(IdCat);
                // Must run while position still indexes the old list; after the clear below,
                // lst_cats.get(position) would fail or return a child row.
                ondo.SetIdParentCat(lst_cats.get(position).Get_Id());
                lst_cats.removeAll(lst_cats);
                lst_cats.addAll(lsttmp);
                Adp_Cat.notifyDataSetChanged();
            }
        }));
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(getActivity().getAssets(), "font/fontawesome-webfont.ttf");
        txt_menu = (TextView) view.findViewById(R.id.frg_cats_txt_menu);
        txt_menu.setTypeface(TF);
        img_menu = (TextView) view.findViewById(R.id.frg_cats_img_menu);
        img_menu.setTypeface(FontIcon);

        scroll = (ScrollViewExt) view.findViewById(R.id.frg_cat_scroll);

        LstView_Cat = (RecyclerView) view.findViewById(R.id.frg_cat_lstview_cat);
        // Both lists have nested scrolling turned off. Paging is driven by the ScrollViewExt's
        // position, not by the lists.
        LstView_Cat.setNestedScrollingEnabled(false);
        LnManager_Cat = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LstView_Cat.setLayoutManager(LnManager_Cat);

        LstView_Tickets = (RecyclerView) view.findViewById(R.id.frg_cat_lstview_ticket);
        LstView_Tickets.setNestedScrollingEnabled(false);
        LstView_Tickets.setHasFixedSize(true);
        LstView_Tickets.addItemDecoration(new SpacesItemDecoration(4, 4, 2, 2));

        LstView_Tickets.setItemViewCacheSize(20);
        LstView_Tickets.setDrawingCacheEnabled(true);
        LstView_Tickets.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.frg_cats_sw);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        LnManager_Tickets = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LstView_Tickets.setLayoutManager(LnManager_Tickets);

        pbar = (ProgressView) view.findViewById(R.id.frg_cat_pview);
        txt_err = (TextView) view.findViewById(R.id.frg_cat_txterr);
        txt_err.setTypeface(TF);
    }

    private void Prepare() {
        SQLsource db = new SQLsource(context);
        db.open();
        // lst_cats receives the rows whose parent equals IdParent. The second query fetches
        // IdParent's own row only to put its name in the header.
        lst_cats = db.GetCats("parent = " + IdParent);
        List<Obj_Cats> lsttmp;
        lsttmp = db.GetCats("id_cat = " + IdParent);
        db.close();
        Adp_Cat = new Adp_Cats(context, R.layout.cell_adp_cats, lst_cats);
        LstView_Cat.setAdapter(Adp_Cat);

        Adp_Tickets = new Adp_Ticket(context, R.layout.cell_adp_ticket, lst_tickets);
        LstView_Tickets.setAdapter(Adp_Tickets);

        // When no row matches IdParent, the header keeps whatever text the layout gives it.
        if (lsttmp.size() > 0) {
            txt_menu.setText(lsttmp.get(0).Get_Name());
        }
        // The progress view is started before the first fetch. GetTickets would also start it
        // unless a swipe refresh is running.
        pbar.start();
        GetTickets("");
    }

    private void GetTickets(String StrCats) {
        // The progress view is skipped during a swipe refresh, whose own spinner is already
        // showing.
        if (!swipeLayout.isRefreshing())
            pbar.start();
        // Sync holds a single request object. Stop is called on the earlier one before it is
        // replaced.
        if (Sync != null)
            Sync.Stop();

        txt_err.setVisibility(View.GONE);
        Pref sp = new Pref(context);
        // The value stored under pref_state_selected is sent as city with each request, defaulting
        // to an empty string.
        String city = sp.GetValue("pref_state_selected", "");
        Log.i("Place", "Cat<>" + LinkMaker.ValuePair_GetTickets_Category(Page, COUNT_POST, StrCats,city));
        // The value pairs carry Page, COUNT_POST, the category and the city. For example, after
        // two full pages Page is 3, so the next scroll load asks for page 3 with 50 per page.
        Sync = new AsyncDataNetPost(context, LinkMaker.Link_GetTickets(), LinkMaker.ValuePair_GetTickets_Category(Page, COUNT_POST, StrCats,city), false);
        Sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int error_code, Dialog_Async bar) {

            }

            @Override
            public void onError(Exception exo, int error_code, Dialog_Async bar) {

            }

            @Override
            public void onDone(String result, int error_code) {
                Log.i("Place", "result<>" + result);
                pbar.stop();
                swipeLayout.setRefreshing(false);
                try {
                    List<Obj_Tickets> lsttmp = Parse.GetTickets(result);
                    // Page and sizeChecker change only here, on a parsed response. After an error
                    // they keep their values, and Loading is cleared so that a scroll asks again.
                    sizeChecker = lsttmp.size();
                    // Appends rather than replaces, so pages accumulate. Callers that want a fresh
                    // list clear lst_tickets before calling GetTickets.
                    lst_tickets.addAll(lsttmp);
                    Loading = false;
                    Page++;
                    Adp_Tickets.notifyDataSetChanged();
                    // The error text appears only when nothing at all has been loaded, so an empty
                    // later page leaves earlier tickets on screen.
                    if (lst_tickets.size() == 0)
                        txt_err.setVisibility(View.VISIBLE);
                    else
                        txt_err.setVisibility(View.GONE);
                } catch (Exception ex) {
                    // A response that fails to parse shows the server error message, while
                    // transport failures reach onError below.
                    ex.printStackTrace();
                    Loading = false;
                    Toast.makeText(context, context.getResources().getString(R.string.internet_error)
                            + "\n" + context.getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception exo, int error_code) {
                // Ends both spinners and shows the connection message. A later scroll or refresh
                // can try again because Loading is cleared.
                pbar.stop();
                swipeLayout.setRefreshing(false);
                Loading = false;
                Toast.makeText(context, context.getResources().getString(R.string.internet_error)
                        + "\n" + context.getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
            }
        };
        // Starts the request. The callbacks above run when it finishes and update this fragment's
        // lists, flags and views.
        Sync.execute();
    }

}
