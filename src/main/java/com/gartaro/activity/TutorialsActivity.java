/*
 * Shows a list of tutorials fetched from the server and plays the tapped one in
 * TutorialsWebviewActivity. onCreate reads the saved token pair from the "ERP" preferences. If the
 * device reports a network, loadTutorialData sends one authorized GET whose response fills
 * tutorialsList, the same list the adapter shows, so row positions index it directly. A tap reads
 * that row's link, cuts out the video id and sends it as the "link" extra. While the request runs,
 * a non-cancelable progress dialog covers the screen, and the success and error callbacks each
 * dismiss it.
 */
package com.gartaro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.gartaro.adapter.TutorialsAdapter;
import com.gartaro.model.TutorialsModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.ClickListener;
import com.gartaro.tools.NetworkUtil;
import com.gartaro.tools.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists tutorials fetched from the server and opens the tapped one in TutorialsWebviewActivity,
 * passing only the video id at the end of its link.
 */
public class TutorialsActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and joined by getHeaders into the Authorization value; a missing
     * preference key gives an empty string here, not null.
     */
    private String token_type, access_token;
    private RecyclerView rvTutorials;
    /**
     * Filled only by the success callback and shared by reference with the adapter and the tap
     * listener, so a tapped position indexes the model that row shows; until data arrives it is
     * empty and there are no rows to tap.
     */
    private ArrayList<TutorialsModel> tutorialsList = new ArrayList<>();
    private TutorialsAdapter tutorialsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tutorials");

        sharedPreferences  = getSharedPreferences("ERP", MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");

        rvTutorials = findViewById(R.id.rv_tutorials);

        // With no network the request is never sent and the list stays empty; nothing in this
        // class tries again later.
        if (NetworkUtil.isNetworkAvailable(TutorialsActivity.this)) {
            loadTutorialData();
        }
        else{
            Toast.makeText(TutorialsActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }

        // RecyclerTouchListener reports taps with the row position, which is used as an index into
        // tutorialsList.
        rvTutorials.addOnItemTouchListener(new RecyclerTouchListener(TutorialsActivity.this, rvTutorials, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String link = tutorialsList.get(position).getYoutube_link();
                // The video id follows "v=" in a watch link and the last "/" in a short link.
                String[] parts = link.split("v=|/");
                Intent intent = new Intent(TutorialsActivity.this, TutorialsWebviewActivity.class);
                // Only the last piece is kept, so the id must be the final part of the link: a
                // link ending in "watch?v=abc12" splits into pieces ending in "abc12". An empty
                // link yields one empty piece, so an empty id is passed on.
                intent.putExtra("link", parts[parts.length - 1]);
                startActivity(intent);
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar Up arrow is handled; it acts like Back, and the call still falls
        // through to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:

                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the tutorials request once; the result or failure arrives later on the main thread
     * through Volley's callbacks, and each path dismisses the dialog before anything else.
     */
    private void loadTutorialData() {
        AlertDialog alertDialog = new AlertDialog.Builder(TutorialsActivity.this).create();
        View view = LayoutInflater.from(TutorialsActivity.this).inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        // Neither Back nor an outside touch can close the dialog, so it leaves the screen only
        // through the dismiss calls in the two callbacks.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        String url = new APIDOCS().TUTORIALS;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Any status other than "success" in any letter case, including a missing one
                    // that optString returns as "", ends in the generic error toast.
                    if(status.equalsIgnoreCase("success")){
                        JSONArray data = jsonObject.optJSONArray("data");
                        // A missing or empty "data" array shows "No Tutorials Found" and sets no
                        // adapter.
                        if(data!=null && data.length()>0){
                            // Missing fields become empty strings through optString instead of
                            // throwing.
                            for (int i=0; i<data.length(); i++){
                                JSONObject object = data.optJSONObject(i);
                                String subject_name = object.optString("subject");
                                String title = object.optString("title");
                                String id = object.optString("id");
                                String link = object.optString("link");
                                TutorialsModel model = new TutorialsModel();
                                model.setId(id);
                                model.setTitle(title);
                                model.setSubject_name(subject_name);
                                model.setYoutube_link(link);
                                model.setPosted_date(object.optString("posted_date"));
                                // Models are appended, one per element of data, in the server's
                                // order.
                                tutorialsList.add(model);
                            }
                            // The adapter is created once, after the loop, with the full list.
                            tutorialsAdapter = new TutorialsAdapter(tutorialsList);
                            rvTutorials.setAdapter(tutorialsAdapter);
                        }
                        else{
                            Toast.makeText(TutorialsActivity.this, "No Tutorials Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(TutorialsActivity.this, "Something went wrong, Please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TutorialsActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                alertDialog.dismiss();
                String message = "Something went wrong, Please try again later";
                // Maps the failure type to a toast text; AuthFailureError and NoConnectionError
                // reuse the same no-connection text as NetworkError, and any other type keeps the
                // default.
                if (volleyError instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }

                // Any VolleyError not matched above keeps the generic message.
                Toast.makeText(TutorialsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for these headers when it sends the request; for example token_type
                // "Bearer" and access_token "xyz" give "Bearer xyz", and with both empty the value
                // is a single space.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token_type+" "+access_token);
                return headers;
            }
        };

        // A 30-second first timeout, one retry and backoff multiplier 1.0: Volley grows the
        // timeout by timeout times multiplier on a retry, so the retry waits up to 60 seconds,
        // about 90 seconds in all before the error callback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A new queue is built on each call; the finished listener stops it once this request
        // completes, so its dispatcher threads do not keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(TutorialsActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        // Adding the request starts it; the callbacks run after loadTutorialData has already
        // returned.
        requestQueue.add(stringRequest);
    }
}
