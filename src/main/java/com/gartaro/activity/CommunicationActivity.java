/*
 * Fetches two lists for staff from the server, the conversations and the students, and shows them
 * in two RecyclerViews. onCreate wires the row taps and the search box, then calls getList once
 * for each list. getList parses the reply into the list it was handed, and which list that is
 * decides which RecyclerView gets a fresh adapter. A tap opens a chat screen through openChat with
 * the row's id and name. onResume checks the "message_started" mark in the "ERP" preferences and
 * reloads only the conversations.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.gartaro.adapter.ChatUserListAdapter;
import com.gartaro.adapter.CommunicationAdapter;
import com.gartaro.model.CommunicationModel;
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
 * Staff communication: the conversations with students, unread ones highlighted, each opening
 * ChatScreenActivity; and the students, searchable by name, each opening FreshChatScreenActivity
 * for a new message. The conversations are reloaded on return from a conversation, or once a new
 * message was sent.
 */
public class CommunicationActivity extends AppCompatActivity {

    /**
     * The "ERP" preferences file: onCreate reads the token from it and onResume reads the message
     * mark.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Both token parts are read once in onCreate, so every later request, the reloads in onResume
     * included, sends the values held when the screen was created.
     */
    private String token_type;
    private String access_token;
    private RecyclerView RVConversations;
    private RecyclerView RVStudents;
    /**
     * getList clears and refills both lists in place and never replaces them, because it tells
     * them apart by reference and the click listeners read them directly.
     */
    private ArrayList<CommunicationModel> conversationList = new ArrayList<>();
    private ArrayList<CommunicationModel> studentList = new ArrayList<>();
    /**
     * Stays null until the first student load succeeds; the search box and student taps both go
     * through it.
     */
    private ChatUserListAdapter chatUserListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Communication");
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        RVConversations = findViewById(R.id.recycler_conversations);
        RVConversations.setLayoutManager(new LinearLayoutManager(this));
        RVStudents = findViewById(R.id.recycler_students);
        RVStudents.setLayoutManager(new LinearLayoutManager(this));
        // RecyclerTouchListener reports the tapped adapter position; conversations are not
        // filtered, so that position indexes conversationList directly.
        RVConversations.addOnItemTouchListener(new RecyclerTouchListener(this, RVConversations, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openChat(ChatScreenActivity.class, conversationList.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        RVStudents.addOnItemTouchListener(new RecyclerTouchListener(this, RVStudents, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is in the filtered list that the adapter shows.
                openChat(FreshChatScreenActivity.class, chatUserListAdapter.getItem(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        EditText ETSearch = findViewById(R.id.search_student);
        ETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null check covers typing before the students have arrived, so text typed
                // that early filters nothing; after that the adapter decides which students its
                // rows show.
                if (chatUserListAdapter != null) {
                    chatUserListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both requests start at once on separate queues, so two progress dialogs can be up
        // together, each closed by its own reply, and the replies may arrive in either order.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getList(new APIDOCS().STAFFCONVERSATIONS, conversationList);
            getList(new APIDOCS().STAFFSTUDENTS, studentList);
        } else {
            Toast.makeText(this, "Please check your internet connection and try again!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like the back key.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChatScreenActivity on opening and FreshChatScreenActivity on a first message set
        // "message_started"; the conversations are then reloaded and the mark cleared.
        if (sharedPreferences.getString("message_started", "").equalsIgnoreCase("yes")) {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // quick second onResume already sees the mark gone and does not reload twice.
            sharedPreferences.edit().remove("message_started").apply();
            // The mark is cleared even without a network, so that reload is skipped rather than
            // tried again on the next return.
            if (NetworkUtil.isNetworkAvailable(this)) {
                getList(new APIDOCS().STAFFCONVERSATIONS, conversationList);
            }
        }
    }

    /**
     * Both chat screens receive the same two extras, the row's "id" and "name"; only the screen
     * class differs.
     */
    private void openChat(Class<?> screen, CommunicationModel model) {
        Intent intent = new Intent(CommunicationActivity.this, screen);
        intent.putExtra("id", model.getId());
        intent.putExtra("name", model.getName());
        startActivity(intent);
    }

    /**
     * Loads the conversations or the students, as the url says, into the given list and shows it.
     */
    private void getList(String url, final ArrayList<CommunicationModel> arrayList) {
        // The dialog cannot be cancelled by back or an outside touch, so it stays up until one of
        // the two listeners dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    // optString gives "" when "status" is missing, so such a reply counts as a
                    // failure; the match ignores case, so "SUCCESS" passes too.
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")) {
                        JSONArray dataJSONArray = responseJSONObject.optJSONArray("data");
                        // Cleared before the emptiness check, so a reload replaces the earlier
                        // results instead of appending to them.
                        arrayList.clear();
                        if (dataJSONArray != null && dataJSONArray.length() > 0) {
                            for (int m = 0; m < dataJSONArray.length(); m++) {
                                JSONObject dataJSONObject = dataJSONArray.optJSONObject(m);
                                CommunicationModel model = new CommunicationModel();
                                model.setId(dataJSONObject.optString("id"));
                                model.setName(dataJSONObject.optString("name"));
                                model.setClass_section(dataJSONObject.optString("class_section"));
                                model.setImage(dataJSONObject.optString("image"));
                                model.setLast_message(dataJSONObject.optString("last_message"));
                                model.setDate(dataJSONObject.optString("date"));
                                // optBoolean gives false when "unread" is missing, so such a
                                // conversation is not highlighted.
                                model.setHighlight(dataJSONObject.optBoolean("unread"));
                                arrayList.add(model);
                            }
                            // The list object picks the RecyclerView: onCreate pairs
                            // conversationList with STAFFCONVERSATIONS and studentList with
                            // STAFFSTUDENTS, so a student load takes the else branch and also sets
                            // chatUserListAdapter for the search box.
                            if (arrayList == conversationList) {
                                RVConversations.setAdapter(new CommunicationAdapter(CommunicationActivity.this, conversationList));
                            } else {
                                chatUserListAdapter = new ChatUserListAdapter(CommunicationActivity.this, studentList);
                                RVStudents.setAdapter(chatUserListAdapter);
                            }
                        } else {
                            Toast.makeText(CommunicationActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CommunicationActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommunicationActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // This general message stays when the error matches none of the types below;
                // otherwise the first matching type in this order picks the text.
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
                Toast.makeText(CommunicationActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Joins the stored type and token with one space, e.g. type "Bearer" and token
                // "abc" give "Bearer abc".
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // A 30 s first timeout with Volley's default of one retry and backoff multiplier 1, so the
        // retry waits up to 30000 + 30000 × 1 = 60000 ms before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds its own queue and stops it once its one request has finished, with
        // success or error, so its worker threads do not outlive the request.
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
