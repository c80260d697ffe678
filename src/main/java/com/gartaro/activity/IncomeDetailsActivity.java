/*
 * Loads the income rows for one category and shows them in a vertical list. It reads the "title"
 * and "category_id" intent extras and the saved token pair from the "ERP" preferences. It sends
 * one authorised GET through a throw-away Volley queue, behind a progress dialog. On a "success"
 * reply it takes the "classes" entries of every account as one row each and hands them to
 * IncomeDetailsAdapter. Every other outcome (no network, empty data, a bad status, parse or
 * transport failure) ends in a toast and leaves the list empty.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.gartaro.adapter.IncomeDetailsAdapter;
import com.gartaro.model.IncomeDetailsModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailsActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    private String token_type;
    private String access_token;

    /**
     * Holds the rows last handed to the adapter; it is swapped for a fresh list when a reply has a
     * non-empty accounts array.
     */
    private ArrayList<IncomeDetailsModel> arrayList = new ArrayList<>();
    private RecyclerView RVIncomeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the launching intent, so each category screen can show its own
        // heading.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // Same preferences file that LoginActivity fills after a successful sign-in; a missing key
        // reads as "", so the header is then built from empty parts.
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");

        RVIncomeDetails = findViewById(R.id.recycler_income_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(IncomeDetailsActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RVIncomeDetails.setLayoutManager(layoutManager);

        // The request is sent once, from onCreate only; without a network it shows a toast and
        // nothing retries it later.
        if (NetworkUtil.isNetworkAvailable(IncomeDetailsActivity.this)) {
            loadIncomeDetails();
        } else {
            Toast.makeText(this, "Please check your internet connection and try again" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action-bar up arrow is handled as a plain back press.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadIncomeDetails() {
        // The dialog cannot be cancelled by the user, so it stays until one of the two Volley
        // listeners dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // The category id is appended straight to the base path; if the extra is absent, Java
        // string concatenation appends the text "null".
        String url = new APIDOCS().STAFFINCOMECATEGORY + getIntent().getStringExtra("category_id");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException still leaves the screen usable;
                // that case shows the parsing error toast.
                alertDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The status is compared case-insensitively, so "SUCCESS" passes; a missing
                    // status reads as "" and falls to the generic failure toast.
                    if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                        JSONObject JOData = jsonObject.optJSONObject("data");
                        if (JOData != null){
                            JSONArray JAAccounts = JOData.optJSONArray("accounts");
                            // A missing or empty accounts array shows "No Data Found" instead of a
                            // list.
                            if (JAAccounts != null && JAAccounts.length() > 0){
                                arrayList = new ArrayList<>();
                                for (int i=0;i< JAAccounts.length();i++){
                                    JSONObject JOAccount = JAAccounts.optJSONObject(i);
                                    JSONArray JAclasses = JOAccount.optJSONArray("classes");
                                    if (JAclasses != null && JAclasses.length() > 0){
                                        // The rows of every account with a non-empty classes
                                        // array are added to the one list the adapter shows.
                                        for (int j=0;j<JAclasses.length();j++){
                                            JSONObject JOclasses = JAclasses.optJSONObject(j);
                                            String clas = JOclasses.optString("class");
                                            String amount = JOclasses.optString("amount");
                                            String paid = JOclasses.optString("paid");
                                            String balance = JOclasses.optString("balance");
                                            String day_collected = JOclasses.optString("day_collected");
                                            IncomeDetailsModel model = new IncomeDetailsModel();
                                            model.setClass_name(clas);
                                            model.setAmount(amount);
                                            model.setPaid(paid);
                                            model.setBalance(balance);
                                            model.setDay_collected(day_collected);
                                            arrayList.add(model);
                                        }
                                        // The adapter is rebuilt after each account that has
                                        // classes, over the same growing list, so the one set last
                                        // shows the rows of all accounts. If no account has
                                        // classes, no adapter is set and no toast appears.
                                        IncomeDetailsAdapter adapter = new IncomeDetailsAdapter(IncomeDetailsActivity.this,arrayList);
                                        RVIncomeDetails.setAdapter(adapter);
                                    }
                                }
                            } else {
                                Toast.makeText(IncomeDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(IncomeDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IncomeDetailsActivity.this, "Something went wrong, Please try again later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(IncomeDetailsActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                alertDialog.dismiss();

                String message = "Something went wrong, Please try again later";

                // Network, auth-failure and no-connection errors all share the same connectivity
                // message. An error type not listed here keeps the generic message.
                if (!(error instanceof NetworkError)) {
                    // The checks run from the outside in: NetworkError first, then ServerError,
                    // AuthFailureError, ParseError, NoConnectionError and TimeoutError. Any other
                    // VolleyError keeps the default text.
                    if (error instanceof ServerError)
                        message = "The server could not be found. Please try again after some time!!";
                    else if (!(error instanceof AuthFailureError)) {
                        if (error instanceof ParseError)
                            message = "Parsing error! Please try again after some time!!";
                        else if (!(error instanceof NoConnectionError)) {
                            if (error instanceof TimeoutError)
                                message = "Connection TimeOut! Please check your internet connection.";
                        } else
                            message = "Cannot connect to Internet...Please check your connection!";
                    } else
                        message = "Cannot connect to Internet...Please check your connection!";
                } else
                    message = "Cannot connect to Internet...Please check your connection!";

                Toast.makeText(IncomeDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The header joins the stored token type and token with one space, in the form
                // "<token_type> <access_token>".
                params.put("Authorization", token_type + " " + access_token);
                return params;
            }
        };

        // Each attempt waits 30000 ms and one retry is allowed; with the default backoff
        // multiplier of 1 the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created for every call and serves only this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Stopping the queue once its single request finishes ends its dispatcher threads,
                // so repeated loads do not leave idle queues running.
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }
}
