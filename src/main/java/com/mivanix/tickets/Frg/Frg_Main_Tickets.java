/*
 * Shows a paged list of tickets for the filter passed under Ext_Filter in the fragment arguments,
 * so those arguments must be set before the view is created. Prepare starts the first request, and
 * each successful response appends its page to the adapter's list and advances Page. A scroll that
 * stops at the last item fetches the next page only while the last page was full and no request is
 * running. Pull-to-refresh clears the list and starts again from page 1, and tapping a row opens
 * it with that ticket's JSON.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Frg_Main_Tickets extends Fragment {
    /**
     * Each request asks for COUNT_POST items, and sizeChecker holds the size of this instance's
     * last page received. More pages are fetched only while the two are equal: pages of 50, 50,
     * then 12 stop after the third.
     */
    private int sizeChecker = COUNT_POST;
    /**
     * Static and shared by every instance. It is the page size sent with each request and the
     * full-page size the scroll check compares against.
     */
    private static int COUNT_POST = 50;
    /**
     * True while a request is in flight. It starts true because Prepare issues the first request
     * before any scroll can happen.
     */
    private boolean Loading = true;
    View view;
    Context context;
    Adp_Ticket Adp;
    /**
     * The same list object is handed to the adapter, so it is only mutated in place (cleared,
     * appended) and never replaced.
     */
    List<Obj_Tickets> lst_tickets = new ArrayList<>();
    RecyclerView lstview;
    ProgressView pbar;
    SwipeRefreshLayout swipeLayout;
    /**
     * 1-based number of the next page to request; only a successfully parsed response advances it.
     */
    public int Page = 1;
    LinearLayoutManager LnManager;
    private Snackbar snackBar;

    Pref pref;
    TextView txt_alarm;
    /**
     * Argument key whose string value is sent as the filter with every request.
     */
    public static final String Ext_Filter="ext_filter";
    Typeface TF;
    private int count_scroller;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_main_tickets, container, false);
        context = getActivity();
        // FindView creates pref and the views, Prepare needs them for the adapter and the first
        // request, and Lestiner attaches to the ready list.
        FindView();
        Prepare();
        Lestiner();
        return view;
    }

    private void Lestiner() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the list from itself empties it. The flag is cleared and then set
                // again, so the check always passes and every refresh issues a request for page 1.
                lst_tickets.removeAll(lst_tickets);
                Loading = false;
                Page = 1;
                Adp.notifyDataSetChanged();
                if (!Loading) {
                    Loading = true;
                    GetTickets();
                }
            }
        });

        lstview.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped ticket's JSON travels to the detail screen under "ext_json_tickets".
                startActivity(new Intent(context, Act_ShowTickets.class).putExtra("ext_json_tickets",lst_tickets.get(position).GetJsonData()));
            }
        }));

        lstview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 100 items and threshold 1, the fetch fires once scrolling stops with
                // position 99 or later visible. The last page must also have been full and no
                // request may be running.
                int threshold = 1;
                count_scroller = Adp.getItemCount();
                int lastItemVisable = LnManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemVisable >= count_scroller - threshold &&
                        (COUNT_POST - sizeChecker) == 0 &&
                        Loading == false) {
                    Loading = true;
                    GetTickets();

                }
            }
        });
    }

    private void FindView() {
        pref=new Pref(context);
        TF=Pref.GetFontApp(context);
        lstview = view.findViewById(R.id.frg_tickets_lstview);
        lstview.addItemDecoration(new SpacesItemDecoration(4, 4, 2, 2));
        // The RecyclerView's own size does not depend on adapter content, so data changes do not
        // trigger a relayout of the list's bounds.
        lstview.setHasFixedSize(true);
        lstview.setItemViewCacheSize(20);
        lstview.setDrawingCacheEnabled(true);
        lstview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);

        txt_alarm=view.findViewById(R.id.frg_tickets_txtalarm);
        txt_alarm.setTypeface(TF);

        swipeLayout = view.findViewById(R.id.frg_tickets_sw);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        pbar = view.findViewById(R.id.frg_tickets_pview);
        // Spins until the first response or error stops it.
        pbar.start();
    }

    private void Prepare() {

        Adp = new Adp_Ticket(context, R.layout.cell_adp_ticket, lst_tickets);
        lstview.setAdapter(Adp);
        snackBar = Snackbar.make(getActivity().findViewById(R.id.main_drawer_layout), getActivity().getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        TextView tv = snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(TF);
        // setTextAlignment exists only from API 17; older devices centre the snackbar text with
        // gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        GetTickets();


    }

    /**
     * Shows the swipe spinner and posts Page, COUNT_POST and the filter argument. Only the
     * two-argument callbacks do any work; the three-argument variants are left empty.
     */
    private void GetTickets() {
        swipeLayout.setRefreshing(true);
        AsyncDataNetPost Sync = new AsyncDataNetPost(context, LinkMaker.Link_GetTickets(), LinkMaker.ValuePair_GetTickets_City(Page, COUNT_POST,getArguments().getString(Ext_Filter)), false);
        Sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {

            }

            @Override
            public void onError(Exception e, int token, Dialog_Async bar) {

            }

            @Override
            public void onDone(String result, int token) {
                Log.i("Place", "result<>" + result);
                pbar.stop();
                swipeLayout.setRefreshing(false);
                try {
                    List<Obj_Tickets> lsttmp = Parse.GetTickets(result);

                    // Recorded before appending. A page shorter than COUNT_POST turns off scroll
                    // paging until a refresh brings back a full page.
                    sizeChecker = lsttmp.size();
                    lst_tickets.addAll(lsttmp);
                    Loading = false;
                    Page++;
                    Adp.notifyDataSetChanged();

                    // The empty-state text appears only when the whole list is empty, for example
                    // when page 1 returns no tickets.
                    if(lst_tickets.size()==0)
                       txt_alarm.setVisibility(View.VISIBLE);
                    else
                        txt_alarm.setVisibility(View.GONE);

                } catch (Exception e) {
                    // A parse failure leaves Page and the list unchanged and shows a server error
                    // toast. A scroll to the end asks for the page again.
                    e.printStackTrace();
                    Loading = false;
                    Toast.makeText(context, context.getResources().getString(R.string.internet_error) + "\n" + context.getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e, int token) {
                // A connection failure stops both indicators and shows a connection error. Page is
                // not advanced, and a scroll to the end asks for it again.
                pbar.stop();
                swipeLayout.setRefreshing(false);
                Loading = false;
                Toast.makeText(context, context.getResources().getString(R.string.internet_error) + "\n" + context.getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
            }
        };
        Sync.execute();

    }
}
