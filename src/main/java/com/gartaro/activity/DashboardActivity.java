/*
 * Builds the home screen shown after sign-in. It reads the user's profile and auth token from the
 * "ERP" preferences, fills a two-column grid of feature tiles and a navigation drawer, and opens
 * the matching screen when a tile or drawer item is tapped. For role "4" the tiles come from three
 * parallel arrays. For any other role, most drawer items start hidden, and loadDashboardMenus
 * builds tiles and re-shows items from the server's menu list. Tiles route by their title string
 * and drawer items by menu id, so a title added in either place must match a string in the tile
 * tap handler. The three Volley calls (push-token registration, menu load, logout) share one
 * pattern: a blocking progress dialog, an Authorization header built from token_type and
 * access_token, and a private request queue that is stopped once its request finishes.
 */
package com.gartaro.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.gartaro.R;
import com.gartaro.adapter.DashboardAdapter;
import com.gartaro.model.DashboardModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.ClickListener;
import com.gartaro.tools.NetworkUtil;
import com.gartaro.tools.RecyclerTouchListener;
import com.gartaro.tools.SpacingItemDecoration;
import com.gartaro.tools.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DashboardAdapter mAdapter;
    /**
     * Icons, titles and colours are parallel arrays read by the same index in onCreate. The loop
     * is bounded by image.length, so all three must keep the same length (eleven now) and order;
     * for example, index 7 pairs ic_tenth, "Circular" and notice_board.
     */
    private int[] image = new int[]{R.mipmap.ic_first, R.mipmap.ic_second, R.mipmap.ic_fourth, R.mipmap.ic_fifth, R.mipmap.ic_sixth, R.mipmap.ic_seventh, R.mipmap.ic_nineth, R.mipmap.ic_tenth,R.mipmap.ic_leleventh,R.mipmap.ic_tutorials,R.mipmap.ic_document_view};
    /**
     * These titles also drive navigation, because the tile tap handler compares them
     * case-insensitively. Renaming one here without changing the handler leaves its tile doing
     * nothing when tapped.
     */
    private String[] title = new String[]{"Attendance", "Exam", "Transport", "Gallery", "Communication", "Homework", "Calendar", "Circular","Siblings","Tutorials","E-Document"};
    private int[] colours = new int[]{R.color.attendance, R.color.exam, R.color.transport, R.color.gallery, R.color.communication, R.color.homework, R.color.calendar,R.color.notice_board,R.color.notice_board,R.color.tutorials,R.color.document_view};
    private TextView TVName, TVDept, TVSection;
    /**
     * Read once in onCreate. Each request's getHeaders joins token_type and access_token with one
     * space, so a token_type of "Bearer" and a token of "abc" give the header value "Bearer abc".
     */
    private String token_type, access_token, role;
    private CircleImageView circleImageView;
    /**
     * sharedPreferences holds the login session and is wiped on a successful logout.
     * push_preference holds the push token, which registration and logout both send and which
     * logout leaves in place.
     */
    private SharedPreferences sharedPreferences,push_preference;
    private LinearLayout LLProfile;
    private NavigationView nav_view;
    /**
     * Backs the grid and is indexed by the tap handler's position, so it must be the very list the
     * adapter was built with, in the same order.
     */
    private ArrayList<DashboardModel> arrayList = new ArrayList<>();
    private List<String> permissions = new ArrayList<>();
    /**
     * True makes onCreate register the push token. A successful registration writes the stored
     * flag back as false, so later launches skip it.
     */
    private boolean first_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        push_preference = getSharedPreferences("PushNotification",Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("name", "");
        String className = sharedPreferences.getString("class", "");
        String section = sharedPreferences.getString("section", "");
        LLProfile = findViewById(R.id.profile_layout);
        // Defaults to false, so a store without the key never triggers token registration.
        first_time = sharedPreferences.getBoolean("first_time",false);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        role = sharedPreferences.getString("role", "");
        // Asks for storage permissions before the views are set up. The system dialog appears
        // asynchronously, and onCreate carries on without waiting for the answer.
        checkPermission();
        TVName = findViewById(R.id.name);
        TVDept = findViewById(R.id.dept);
        TVSection = findViewById(R.id.section);
        circleImageView = findViewById(R.id.user_image);


        TVName.setText(name);
        TVDept.setText(className);
        // Adds a fixed prefix, so a stored section of "B" shows as "Sec - B".
        TVSection.setText("Sec - " + section);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar has no bar to return and this
        // call fails.
        getSupportActionBar().setTitle("Dashboard");


        recyclerView = findViewById(R.id.recyclerView);
        // Two columns; the spacing decoration below is given the same span count of 2.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(this, 8), true));
        // Tells RecyclerView that content changes don't resize the view itself, so it can skip
        // re-measuring the whole list on updates.
        recyclerView.setHasFixedSize(true);
        // Role "4" gets the fixed menu; other roles load theirs from the server
        if (role.equalsIgnoreCase("4")) {
            // Turns each array index into one model in display order. For other roles the list
            // stays empty here and is filled only when the server responds.
            for (int i = 0; i < image.length; i++) {
                DashboardModel dashboardModel = new DashboardModel();
                dashboardModel.setImage(image[i]);
                dashboardModel.setTitle(title[i]);
                dashboardModel.setColor(colours[i]);
                arrayList.add(dashboardModel);
            }
            mAdapter = new DashboardAdapter(DashboardActivity.this, arrayList);
            recyclerView.setAdapter(mAdapter);

        }

        nav_view = findViewById(R.id.nav_view);
        // Final because the drawer-selection listener below closes it from inside an anonymous
        // class.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        // The drawer header is a separate view, so its fields are looked up from getHeaderView(0)
        // rather than from the activity layout.
        final View nav_header = nav_view.getHeaderView(0);
        TextView tvusername = nav_header.findViewById(R.id.user_name);
        ImageView tvpic = nav_header.findViewById(R.id.user_profile_image);
        TextView tvsection = nav_header.findViewById(R.id.section);
        tvusername.setText(name);

        // Loads only when an image URL was stored; if loading fails, Glide shows ic_user instead.
        if (sharedPreferences.contains("image"))
            Glide.with(this).load(sharedPreferences.getString("image", "")).error(R.drawable.ic_user).into(tvpic);
        if (role.equalsIgnoreCase("4")) {
            tvsection.setText(className + " - " + section);
        } else {
            tvsection.setText("");
        }
        drawer.addDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        // Non-"4" roles start with every feature item hidden. loadDashboardMenus sets each one
        // visible again when the server lists it with visibility 1. Items not named here, such as
        // edocument and logout, stay visible for every role.
        if (!role.equalsIgnoreCase("4")) {
            nav_view.getMenu().findItem(R.id.communication).setVisible(false);
            nav_view.getMenu().findItem(R.id.exam).setVisible(false);
            nav_view.getMenu().findItem(R.id.transport).setVisible(false);
            nav_view.getMenu().findItem(R.id.gallery).setVisible(false);
            nav_view.getMenu().findItem(R.id.calendar).setVisible(false);
            nav_view.getMenu().findItem(R.id.notice_board).setVisible(false);
            nav_view.getMenu().findItem(R.id.home_work).setVisible(false);
            nav_view.getMenu().findItem(R.id.attendance).setVisible(false);
            nav_view.getMenu().findItem(R.id.fees).setVisible(false);
            nav_view.getMenu().findItem(R.id.sms).setVisible(false);
            nav_view.getMenu().findItem(R.id.accounting).setVisible(false);
            nav_view.getMenu().findItem(R.id.siblings).setVisible(false);
            nav_view.getMenu().findItem(R.id.tutorials).setVisible(false);


        } else {
            // Role "4" sees every drawer item except SMS, accounting and fees.
            nav_view.getMenu().findItem(R.id.sms).setVisible(false);
            nav_view.getMenu().findItem(R.id.accounting).setVisible(false);
            nav_view.getMenu().findItem(R.id.fees).setVisible(false);
        }

        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent = null;
                // Each case opens one screen. Attendance and communication pick a different screen
                // for role "4" than for other roles, matching the tile handler below.
                switch (menuItem.getItemId()) {
                    case R.id.attendance:
                        if (role.equalsIgnoreCase("4")) {
                            intent = new Intent(DashboardActivity.this, AttendanceActivity.class);
                        } else {
                            intent = new Intent(DashboardActivity.this, StaffAttendance.class);
                        }
                        startActivity(intent);
                        break;
                    case R.id.exam:
                        intent = new Intent(DashboardActivity.this, ExamsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.home_work:
                        intent = new Intent(DashboardActivity.this, HomeWork.class);
                        startActivity(intent);
                        break;
                    case R.id.sms:
                        intent = new Intent(DashboardActivity.this, SMSActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.fees:
                        intent = new Intent(DashboardActivity.this, InvoiceActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.gallery:
                        intent = new Intent(DashboardActivity.this, GalleryActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.transport:
                        intent = new Intent(DashboardActivity.this, TransportActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.accounting:
                        intent = new Intent(DashboardActivity.this, AccountingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.siblings:
                        intent = new Intent(DashboardActivity.this, SiblingsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.edocument:
                        intent = new Intent(DashboardActivity.this, EdocumentActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.communication:
                        if (role.equalsIgnoreCase("4"))
                            intent = new Intent(DashboardActivity.this, ChatScreenActivity.class);
                        else
                            intent = new Intent(DashboardActivity.this, CommunicationActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tutorials:
                        intent = new Intent(DashboardActivity.this,TutorialsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.calendar:
                        intent = new Intent(DashboardActivity.this, CalendarActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.notice_board:
                        intent = new Intent(DashboardActivity.this, NoticeBarActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.logout:
                        // Logout asks for confirmation first. Only "Yes" with a network connection
                        // calls logout(); otherwise a toast is shown and the session is kept.
                        final AlertDialog alertDialog = new AlertDialog.Builder(DashboardActivity.this)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (NetworkUtil.isNetworkAvailable(DashboardActivity.this)){
                                            logout();
                                        }else {
                                            Toast.makeText(DashboardActivity.this,"Please check your internet connection and try again",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        // The dialog can be closed only by its two buttons, because back presses
                        // and outside taps are disabled below.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Are you sure want to logout?");
                        // Button styling waits for onShow because AlertDialog creates its buttons
                        // when it is shown; getButton called before that returns null.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {

                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);

                            }
                        });
                        alertDialog.show();
                        break;
                }
                // Closes the drawer after every selection, including logout, whose confirmation
                // dialog stays on screen.
                drawer.closeDrawers();
                // Returning true marks the item as handled and shows it as selected in the drawer.
                return true;
            }
        });

        // A tap is matched by position into arrayList and then by that model's title, so the grid
        // must show arrayList in the same order. For example, the server entry "Notice Board"
        // becomes a tile titled "Circular", which opens NoticeBarActivity.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(DashboardActivity.this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                String itemTitle = arrayList.get(position).getTitle();
                if (itemTitle.equalsIgnoreCase("Gallery")) {
                    Intent intent1 = new Intent(DashboardActivity.this, GalleryActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Communication")) {
                    Intent intent1;
                    if (role.equalsIgnoreCase("4"))
                        intent1 = new Intent(DashboardActivity.this, ChatScreenActivity.class);
                    else
                        intent1 = new Intent(DashboardActivity.this, CommunicationActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Calendar")) {
                    Intent intent1 = new Intent(DashboardActivity.this, CalendarActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Circular")) {
                    Intent intent1 = new Intent(DashboardActivity.this, NoticeBarActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Attendance")) {
                    Intent intent1;
                    if (role.equalsIgnoreCase("4")) {
                        intent1 = new Intent(DashboardActivity.this, AttendanceActivity.class);
                    } else {
                        intent1 = new Intent(DashboardActivity.this, StaffAttendance.class);
                    }
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Exam")) {
                    Intent intent1  = new Intent(DashboardActivity.this,ExamsActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Homework")) {
                    Intent intent1  = new Intent(DashboardActivity.this,HomeWork.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Fees")) {
                    Intent intent1  = new Intent(DashboardActivity.this,InvoiceActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Transport")) {
                    Intent intent1  = new Intent(DashboardActivity.this,TransportActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("SMS")) {
                    Intent intent1  = new Intent(DashboardActivity.this,SMSActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Accounting")) {
                    Intent intent1  = new Intent(DashboardActivity.this,AccountingActivity.class);
                    startActivity(intent1);
                }else if (itemTitle.equalsIgnoreCase("Siblings")) {
                    Intent intent1  = new Intent(DashboardActivity.this,SiblingsActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("Tutorials")) {
                    Intent intent1  = new Intent(DashboardActivity.this,TutorialsActivity.class);
                    startActivity(intent1);
                } else if (itemTitle.equalsIgnoreCase("E-Document")) {
                    Intent intent1  = new Intent(DashboardActivity.this,EdocumentActivity.class);
                    startActivity(intent1);
                }

            }

            // Long presses on tiles are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Registration runs only while first_time is true and a network is available. With no
        // network the stored flag stays true, so registration is tried again on the next launch.
        if (first_time){
            if (NetworkUtil.isNetworkAvailable(DashboardActivity.this)) {
                postRegisterToken();
            }else{
                Toast.makeText(DashboardActivity.this,"Please check your internet connection and try again",Toast.LENGTH_SHORT).show();
            }
        }

        // Other roles get their tiles only from the server. Offline, the grid gets no adapter and
        // stays empty, and the drawer keeps only the items not hidden above.
        if (!role.equalsIgnoreCase("4")){
            if (NetworkUtil.isNetworkAvailable(DashboardActivity.this)) {
                loadDashboardMenus();
            }else{
                Toast.makeText(DashboardActivity.this,"Please check your internet connection and try again",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Posts the device's push token as {"token": ...}. The first_time flag is cleared only when
     * the response status is "success", so an error or a different status leaves registration
     * pending for the next launch.
     */
    private void postRegisterToken() {
        // The user cannot dismiss this progress dialog. The success and error listeners both
        // dismiss it, so every path out of the request must keep that call.
        final AlertDialog progressDialog = new AlertDialog.Builder(DashboardActivity.this).create();
        progressDialog.setView(LayoutInflater.from(DashboardActivity.this).inflate(R.layout.layout_progress,null));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String add_url = new APIDOCS().REGISTERTOKEN;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",push_preference.getString("token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonObjectRequest sends the body as JSON and expects a JSON object back. A reply that
        // isn't one arrives in the error listener as a ParseError.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, add_url,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        String status = response.optString("status");
                        // The comparison ignores case; a reply without a status key fails this
                        // check.
                        if (status.equalsIgnoreCase("success")){
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("first_time",false);
                            editor.apply();
                        }

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = null;
                        // Maps Volley's error type to a toast. AuthFailureError leaves message
                        // null and shows nothing. Volley's NoConnectionError is a subclass of
                        // NetworkError, so it takes the first branch.
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {

                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        if (message != null) {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header is built each time the request is sent, from the fields read in
                // onCreate.
                params.put("Authorization", token_type + " " + access_token);
                return params;
            }
        };
        // Sets a 30 s first timeout with one retry. A backoff multiplier of 1 makes Volley add
        // 100% to the timeout, so the retry waits up to 60 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // Each call gets its own queue. The finished listener stops it after its single request
        // completes, ending the worker threads the queue started.
        RequestQueue requestQueue = Volley.newRequestQueue(DashboardActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the staff menu with GET and turns each listed feature into a tile plus a visible
     * drawer item. Entries keep the server's order. Only the titles matched below with visibility
     * 1 are used; any other title, or any other visibility value, is skipped.
     */
    private void loadDashboardMenus() {
        final AlertDialog progressDialog = new AlertDialog.Builder(DashboardActivity.this).create();
        progressDialog.setView(LayoutInflater.from(DashboardActivity.this).inflate(R.layout.layout_progress,null));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String URL = new APIDOCS().STAFFDASHBOARDMENU;
        // StringRequest hands over the raw body, which is parsed by hand below so that non-JSON
        // replies can be reported with a toast.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            // A body that isn't a JSON object throws here and ends in the
                            // parsing-error toast in the catch block.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if (status.equalsIgnoreCase("success")){

                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A missing or empty data array leaves the grid without an adapter
                                // and shows a toast instead.
                                if (jsonArray != null && jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        String title = jsonObject1.optString("title");
                                        // optInt yields 0 when visibility is missing, so such
                                        // entries are skipped.
                                        int visibility = jsonObject1.optInt("visibility");
                                        if (title.equalsIgnoreCase("attendance") && visibility == 1){
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.attendance);
                                            dashboardModel.setImage(R.mipmap.ic_first);
                                            dashboardModel.setTitle("Attendance");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.attendance).setVisible(true);
                                        }else if (title.equalsIgnoreCase("gallery") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.gallery);
                                            dashboardModel.setImage(R.mipmap.ic_fifth);
                                            dashboardModel.setTitle("Gallery");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.gallery).setVisible(true);
                                        }else if (title.equalsIgnoreCase("communication") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.communication);
                                            dashboardModel.setImage(R.mipmap.ic_sixth);
                                            dashboardModel.setTitle("Communication");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.communication).setVisible(true);
                                        }else if (title.equalsIgnoreCase("calendar") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.calendar);
                                            dashboardModel.setImage(R.mipmap.ic_nineth);
                                            dashboardModel.setTitle("Calendar");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.calendar).setVisible(true);
                                        }else if (title.equalsIgnoreCase("Notice Board") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.notice_board);
                                            dashboardModel.setImage(R.mipmap.ic_tenth);
                                            dashboardModel.setTitle("Circular");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.notice_board).setVisible(true);
                                        }else if (title.equalsIgnoreCase("sms") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.notice_board);
                                            dashboardModel.setImage(R.mipmap.ic_eleventh);
                                            dashboardModel.setTitle("SMS");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.sms).setVisible(true);
                                        }else if (title.equalsIgnoreCase("Accounting") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.notice_board);
                                            dashboardModel.setImage(R.mipmap.ic_twelth);
                                            dashboardModel.setTitle("Accounting");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.accounting).setVisible(true);
                                        } else if (title.equalsIgnoreCase("Tutorials") && visibility == 1) {
                                            DashboardModel dashboardModel = new DashboardModel();
                                            dashboardModel.setColor(R.color.tutorials);
                                            dashboardModel.setImage(R.mipmap.ic_tutorials);
                                            dashboardModel.setTitle("Tutorials");
                                            arrayList.add(dashboardModel);
                                            nav_view.getMenu().findItem(R.id.tutorials).setVisible(true);
                                        }
                                    }
                                    // Built after the loop so the grid shows all matched entries
                                    // at once. If no entry matched, the grid is set but empty.
                                    mAdapter = new DashboardAdapter(DashboardActivity.this, arrayList);
                                    recyclerView.setAdapter(mAdapter);
                                }else{
                                    Toast.makeText(DashboardActivity.this,"No Menu Items Found",Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                // Any status other than "success" is reported generically, and the
                                // grid stays without tiles.
                                Toast.makeText(DashboardActivity.this,"Something went wrong, Please try again later",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DashboardActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        }


                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {

                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        if (message != null) {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", token_type + " " + access_token);
                return params;
            }
        };
        // Uses the same policy as the other calls: 30 s, then one retry of up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        RequestQueue requestQueue = Volley.newRequestQueue(DashboardActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * Sends the push token to the logout endpoint. On a "success" status it clears the session and
     * restarts at LoginActivity; otherwise the session stays and a toast is shown.
     */
    private void logout() {
        final AlertDialog progressDialog = new AlertDialog.Builder(DashboardActivity.this).create();
        progressDialog.setView(LayoutInflater.from(DashboardActivity.this).inflate(R.layout.layout_progress,null));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        APIDOCS apidocs = new APIDOCS();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",push_preference.getString("token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String add_url = apidocs.LOGOUT;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, add_url,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        String status = response.optString("status");
                        if (status.equalsIgnoreCase("success")){
                            // Clearing removes every key in the session store, including tokens,
                            // role and profile, and first_time then reads as false. The push token
                            // lives in the other preferences and is kept.
                            sharedPreferences.edit().clear().apply();
                            Intent intent = new Intent(DashboardActivity.this,LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and
                            // everything beneath it, so pressing Back on the login screen cannot
                            // return to the dashboard.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else{
                            Toast.makeText(DashboardActivity.this,"Something went wrong,please try again later",Toast.LENGTH_SHORT).show();
                        }

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {

                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        if (message != null) {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", token_type + " " + access_token);
                return params;
            }
        };
        // Uses the same retry policy as the other calls: 30 s, then one retry of up to 60 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        RequestQueue requestQueue = Volley.newRequestQueue(DashboardActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Requests, in one system dialog under request code 201, only those of the two storage
     * permissions not yet granted. When both are already held, nothing is requested.
     */
    private void checkPermission() {
        // The field is replaced on every call, so a repeated run starts from an empty list rather
        // than adding duplicates.
        permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(DashboardActivity.this, permissions.toArray(new String[permissions.size()]), 201);
        }
    }

    /**
     * Only forwards the result to the superclass. A grant or denial changes nothing in this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
