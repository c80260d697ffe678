/*
 * Fetches the school calendar with one authorised GET and lists each event's date and description.
 * onCreate restores the saved token and prepares a vertical RecyclerView, then starts
 * getCalendarEvents only when a network is available. The reply's "data" array becomes
 * CalendarEventModel items in arrayList, and the adapter is attached once parsing completes.
 * Server, parse and network failures each end in a toast.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gartaro.R;
import com.gartaro.adapter.CalendarEventAdapter;
import com.gartaro.model.CalendarEventModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's calendar events, each with its date and description.
 */
public class CalendarActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private String token_type;
    private String access_token;
    private RecyclerView RVCalendar;
    /**
     * Parsed events in server order. getCalendarEvents only appends to it, and it runs just once,
     * from onCreate.
     */
    private ArrayList<CalendarEventModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Calendar");
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        // A missing token key reads as "", and the request is still sent with that value in the
        // header.
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        RVCalendar = findViewById(R.id.recycler_calendar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RVCalendar.setLayoutManager(linearLayoutManager);

        // When there is no network, no request is made and the list stays without an adapter.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getCalendarEvents();
        } else {
            Toast.makeText(this, "Please check your internet connection and try again!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a blocking progress dialog, requests the calendar, and turns each array entry into a
     * model before attaching the adapter. Both listeners dismiss the dialog first.
     */
    private void getCalendarEvents() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url = new APIDOCS().CALENDAR;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    // An absent "status" reads as "" and falls through to the generic error toast.
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")) {
                        // optJSONArray gives null when "data" is missing or is not an array, and
                        // the next check treats that the same as an empty list.
                        JSONArray dataJSONArray = responseJSONObject.optJSONArray("data");
                        if (dataJSONArray != null && dataJSONArray.length() > 0) {
                            for (int m = 0; m < dataJSONArray.length(); m++) {
                                JSONObject dataJSONObject = dataJSONArray.optJSONObject(m);
                                CalendarEventModel model = new CalendarEventModel();
                                // Date and description are stored exactly as the server sent them;
                                // a missing key becomes an empty string and no date parsing
                                // happens here.
                                model.setDate(dataJSONObject.optString("date"));
                                model.setEvent_description(dataJSONObject.optString("event_description"));
                                arrayList.add(model);
                            }
                            // The adapter is built once, after every entry is added, so no change
                            // notification is needed.
                            RVCalendar.setAdapter(new CalendarEventAdapter(arrayList, CalendarActivity.this));
                        } else {
                            Toast.makeText(CalendarActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CalendarActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This is reached only when the body itself is not valid JSON; per-field reads
                    // use opt* and never throw.
                    Toast.makeText(CalendarActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // The first matching error type sets the message, and any unlisted VolleyError
                // keeps this default.
                String volleyError = "Something went wrong, Please try again later";
                if (error instanceof NetworkError) {
                    volleyError = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    volleyError = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    volleyError = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    volleyError = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    volleyError = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    volleyError = "Connection TimeOut! Please check your internet connection.";
                }
                Toast.makeText(CalendarActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // Allows 30000 ms per attempt, using Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue serves this one request only; the finished listener below stops it when the
        // request ends, on success or failure alike.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }
}
