/*
 * Shows one chat thread, loads its history on open, and sends new messages. The saved role picks
 * the endpoints and request body: role "4" uses the student URLs, and any other role appends or
 * posts the "id" extra. getConversation fills arrayList once at start, and postConversation
 * appends only the message the server echoes back. Both share arrayList and chatMessageAdapter, so
 * the adapter must exist before either request can answer. Each request shows a blocking progress
 * dialog and runs on its own short-lived queue.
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gartaro.R;
import com.gartaro.adapter.ChatMessageAdapter;
import com.gartaro.model.ChatMessageModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One conversation between a student and the school. A student (role "4") sees their own
 * conversation; staff see the one with the student named by the "id" and "name" extras, and
 * CommunicationActivity reloads its list on return. Sent messages are added from the server's echo.
 */
public class ChatScreenActivity extends AppCompatActivity {

    private RecyclerView RVMessages;
    private ChatMessageAdapter chatMessageAdapter;
    private EditText ETMessage;
    private SharedPreferences sharedPreferences;
    private String token_type;
    private String access_token;
    /**
     * Messages shown by chatMessageAdapter, which holds this same list, so every append here must
     * be followed by a notify call.
     */
    private ArrayList<ChatMessageModel> arrayList =new ArrayList<>();
    /**
     * Read once in onCreate. It decides the title, the adapter's viewer type, and the URLs and
     * body used by both requests.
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
        if (role.equalsIgnoreCase("4")){
            getSupportActionBar().setTitle("Communication");
        } else {
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
            // Opening the conversation reads it and a reply changes it, so the list is reloaded on return.
            sharedPreferences.edit().putString("message_started","yes").apply();
        }
        RVMessages=findViewById(R.id.chat_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Items stack from the bottom, so a short thread sits against the input area and the
        // newest message is the one in view.
        linearLayoutManager.setStackFromEnd(true);
        RVMessages.setLayoutManager(linearLayoutManager);
        // The adapter is created empty and attached before any request starts, so the listeners
        // only need to append and notify.
        chatMessageAdapter=new ChatMessageAdapter(ChatScreenActivity.this, arrayList,role.equalsIgnoreCase("4") ? "user" : "staff");
        RVMessages.setAdapter(chatMessageAdapter);

        ETMessage=findViewById(R.id.messageArea);
        final ImageView imageView =findViewById(R.id.sendButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected; text made only of spaces is still
                // sent.
                if (ETMessage.getText().toString().isEmpty()){
                    Toast.makeText(ChatScreenActivity.this, "Fill the message", Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtil.isNetworkAvailable(ChatScreenActivity.this)){
                        postConversation();
                    } else {
                        Toast.makeText(ChatScreenActivity.this, "Please check your internet connection and try again!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // History is requested only with a network; otherwise the thread stays empty, though the
        // send button still checks the network again on each tap.
        if (NetworkUtil.isNetworkAvailable(this)){
            getConversation();
        } else {
            Toast.makeText(this, "Please check your internet connection and try again!!!", Toast.LENGTH_SHORT).show();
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
     * Loads the full thread once and appends it to arrayList, which starts empty. The progress
     * dialog blocks input until either listener dismisses it.
     */
    private void getConversation() {
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // Students use a fixed URL. Any other role appends the "id" extra to the staff URL, so
        // that extra must be present when staff open this screen.
        String url=role.equalsIgnoreCase("4") ? new APIDOCS().STUDENTCONVERSATION : new APIDOCS().STAFFCONVERSATION + getIntent().getStringExtra("id");
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                try {
                    JSONObject responseJSONObject=new JSONObject(response);
                    // A reply without "status" reads as "" and takes the generic error path.
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")){
                        JSONArray dataJSONArray=responseJSONObject.optJSONArray("data");
                        if (dataJSONArray!=null && dataJSONArray.length()>0){
                            for (int m=0;m<dataJSONArray.length();m++){
                                JSONObject dataJSONObject=dataJSONArray.optJSONObject(m);
                                ChatMessageModel chatMessageModel=new ChatMessageModel();
                                chatMessageModel.setName(dataJSONObject.optString("name"));
                                chatMessageModel.setMessage(dataJSONObject.optString("message"));
                                // The sender's role is stored as the message type; a missing value
                                // reads as 0.
                                chatMessageModel.setMessageType(dataJSONObject.optInt("role"));
                                chatMessageModel.setDate(dataJSONObject.optString("date"));
                                arrayList.add(chatMessageModel);
                            }
                            // One notify call after the whole loop redraws the list with every
                            // loaded message at once.
                            chatMessageAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ChatScreenActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ChatScreenActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChatScreenActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(ChatScreenActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the typed text as JSON and, on success, appends the server's echo of the saved
     * message, not the local text. It also hides the keyboard and clears the field.
     */
    private void postConversation() {
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url=role.equalsIgnoreCase("4") ? new APIDOCS().STUDENTSENDMESSAGE : new APIDOCS().STAFFSENDMESSAGE;
        JSONObject jsonObject=new JSONObject();
        try {
            // Staff must name the student who receives the message; for a student the server's own
            // URL identifies the thread, so only "message" is sent.
            if (!role.equalsIgnoreCase("4")){
                jsonObject.put("student_id", getIntent().getStringExtra("id"));
            }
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
                // On any non-success status the typed text stays in the field, so the user can
                // send it again.
                if (response.optString("status").equalsIgnoreCase("success")){
                    // The keyboard is hidden through the focused view's window token; with nothing
                    // focused this step is skipped.
                    View focusedView=ChatScreenActivity.this.getCurrentFocus();
                    if (focusedView!=null){
                        InputMethodManager inputMethodManager = (InputMethodManager) ChatScreenActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager!=null) {
                            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                    // Name, text, role and date all come from the reply's "data", so the new row
                    // matches what the server stored.
                    JSONObject jsonObject1=response.optJSONObject("data");
                    String name=jsonObject1.optString("name");
                    String messageText=jsonObject1.optString("message");
                    int role_user=jsonObject1.optInt("role");
                    String date=jsonObject1.optString("date");
                    ChatMessageModel chatMessageModel=new ChatMessageModel();
                    chatMessageModel.setMessage(messageText);
                    chatMessageModel.setMessageType(role_user);
                    chatMessageModel.setDate(date);
                    chatMessageModel.setName(name);
                    arrayList.add(chatMessageModel);
                    // The list is appended to, not reloaded, so earlier messages stay in place and
                    // no second GET is needed.
                    chatMessageAdapter.notifyDataSetChanged();
                    RVMessages.smoothScrollToPosition(arrayList.size());
                    // The input is cleared only after the echo is added, so a failed send never
                    // loses the typed text.
                    ETMessage.getText().clear();
                } else {
                    Toast.makeText(ChatScreenActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // The first matching error type sets the toast text, and unlisted types keep this
                // default.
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
                Toast.makeText(ChatScreenActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }

        };
        // Zero retries means a POST is sent only once within its 30000 ms timeout, so a slow reply
        // cannot cause the retry policy to post the same message again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue serves just this POST, and the finished listener stops it once the request
        // completes.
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
