/*
 * Sends chat messages for one student to the STAFFSENDMESSAGE endpoint and lists each message the
 * server returns. onCreate reads the token and role from the "ERP" preferences, picks the title,
 * sets up a bottom-anchored list backed by arrayList, and wires the send button, which calls
 * postConversation for non-empty text when a connection is available. postConversation POSTs the
 * intent's student id with the typed text. On a "success" status it appends the returned message,
 * scrolls, clears the input and records in preferences that messaging has started. The list starts
 * empty and grows only from successful sends made while this screen is open.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.gartaro.R;
import com.gartaro.adapter.ChatMessageAdapter;
import com.gartaro.model.ChatMessageModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshChatScreenActivity extends AppCompatActivity {

    private RecyclerView RVMessages;
    /**
     * Kept as a field so the response handler can notify it after appending to arrayList.
     */
    private ChatMessageAdapter chatMessageAdapter;
    private EditText ETMessage;
    private SharedPreferences sharedPreferences;
    private String token_type;
    /**
     * token_type and access_token are read once in onCreate and joined into the Authorization
     * header in getHeaders.
     */
    private String access_token;
    /**
     * This is the same list the adapter holds. Every append must be followed by a notify call, as
     * in onResponse.
     */
    private ArrayList<ChatMessageModel> arrayList =new ArrayList<>();
    /**
     * The role is read once and compared as a string, not as a number.
     */
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        sharedPreferences=getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type=sharedPreferences.getString("token_type","");
        access_token=sharedPreferences.getString("access_token","");
        role=sharedPreferences.getString("role","");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Role "4", in any letter case, gets the fixed title. Any other role, including a missing
        // one, uses the "name" extra.
        if (role.equalsIgnoreCase("4")){
            getSupportActionBar().setTitle("Communication");
        } else {
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        }
        RVMessages=findViewById(R.id.chat_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // stackFromEnd anchors rows to the bottom, so a short conversation sits next to the input
        // and new messages appear at the bottom.
        linearLayoutManager.setStackFromEnd(true);
        RVMessages.setLayoutManager(linearLayoutManager);
        // The list starts empty; the third argument "staff" is passed to the adapter as it is.
        chatMessageAdapter=new ChatMessageAdapter(FreshChatScreenActivity.this, arrayList,"staff");
        RVMessages.setAdapter(chatMessageAdapter);

        ETMessage=findViewById(R.id.messageArea);
        final ImageView imageView =findViewById(R.id.sendButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length text is rejected, so a message of only spaces is still sent.
                if (ETMessage.getText().toString().isEmpty()){
                    Toast.makeText(FreshChatScreenActivity.this, "Fill the message", Toast.LENGTH_SHORT).show();
                } else {
                    // The connection is checked on every tap. When offline, nothing is sent and
                    // the typed text stays.
                    if (NetworkUtil.isNetworkAvailable(FreshChatScreenActivity.this)){
                        postConversation();
                    } else {
                        Toast.makeText(FreshChatScreenActivity.this, "Please check your internet connection and try again!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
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

    private void postConversation() {
        // The non-cancelable dialog blocks further taps while the request is in flight. Both
        // Volley callbacks dismiss it.
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url=new APIDOCS().STAFFSENDMESSAGE;
        JSONObject jsonObject=new JSONObject();
        try {
            // The student id comes from the "id" extra. With org.json, putting a null value
            // removes the key, so a missing extra sends no "student_id" at all.
            jsonObject.put("student_id", getIntent().getStringExtra("id"));
            // The text is read when the request is built, so the body holds exactly what was typed
            // at the moment of the tap.
            jsonObject.put("message",ETMessage.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                alertDialog.dismiss();
                Log.e("post_res", String.valueOf(response));
                // Any letter case of "success" is accepted. Any other status shows a toast and
                // keeps the typed text, so the user can send it again.
                if (response.optString("status").equalsIgnoreCase("success")){
                    // The keyboard is hidden only when some view has focus, because
                    // hideSoftInputFromWindow needs that view's window token.
                    View focusedView=FreshChatScreenActivity.this.getCurrentFocus();
                    if (focusedView!=null){
                        InputMethodManager inputMethodManager = (InputMethodManager) FreshChatScreenActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager!=null) {
                            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                    // The row is built from the server's "data" object, not from the local text,
                    // so the list shows the name, message, role and date the server returned.
                    JSONObject jsonObject1=response.optJSONObject("data");
                    String name=jsonObject1.optString("name");
                    String messageText=jsonObject1.optString("message");
                    int role_user=jsonObject1.optInt("role");
                    String date=jsonObject1.optString("date");
                    ChatMessageModel chatMessageModel=new ChatMessageModel();
                    chatMessageModel.setMessage(messageText);
                    // The "role" int from the response becomes the message type given to the
                    // adapter; optInt returns 0 when it is missing.
                    chatMessageModel.setMessageType(role_user);
                    chatMessageModel.setDate(date);
                    chatMessageModel.setName(name);
                    arrayList.add(chatMessageModel);
                    // This fully refreshes the adapter after the single append.
                    chatMessageAdapter.notifyDataSetChanged();
                    // Scrolls toward the end of the list, where the new message was added.
                    RVMessages.smoothScrollToPosition(arrayList.size());
                    // The input is cleared only after a success, so a failed send keeps the text.
                    ETMessage.getText().clear();
                    // "message_started" is set to "yes" in the same "ERP" preferences on every
                    // successful send. apply writes to disk asynchronously.
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("message_started","yes");
                    editor.apply();
                } else {
                    Toast.makeText(FreshChatScreenActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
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
                Toast.makeText(FreshChatScreenActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }

        };
        // 30000 ms and no retry: a POST that timed out may already be stored, and is not sent twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is built for each send, and the finish listener stops it once this one
        // request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

}
