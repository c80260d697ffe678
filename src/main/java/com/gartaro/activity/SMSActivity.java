/*
 * Lets a user type a message and post it to the server's SMS endpoint. onCreate reads the saved
 * token pair and wires the send button, which refuses an empty field or a missing network before
 * calling sendSMS. sendSMS shows a blocking progress dialog and posts the text as a JSON body with
 * an Authorization header through a queue made for that one request. On a success status it hides
 * the keyboard and clears the field; any other outcome ends in a toast.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS from a staff user: the message typed here is posted to the server, which sends it
 * on.
 */
public class SMSActivity extends AppCompatActivity {

    /**
     * Read twice per send, once by the empty check and once when the body is built, and cleared
     * after a successful post.
     */
    private EditText ETMessage;
    private SharedPreferences sharedPreferences;
    /**
     * Loaded in onCreate from the "ERP" preferences with access_token; both fall back to an empty
     * string when nothing is saved.
     */
    private String token_type;
    private String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMS");
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");

        ETMessage = findViewById(R.id.sms_message);
        Button button = findViewById(R.id.send_sms);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a field with no characters at all is refused; text made only of spaces
                // passes and is sent as it is.
                if (ETMessage.getText().toString().isEmpty()) {
                    Toast.makeText(SMSActivity.this, "Fill the message", Toast.LENGTH_SHORT).show();
                } else {
                    // Checked on every tap, so going offline after the screen opens still stops
                    // the post before any dialog is shown.
                    if (NetworkUtil.isNetworkAvailable(SMSActivity.this)) {
                        sendSMS();
                    } else {
                        Toast.makeText(SMSActivity.this, "Please check your internet connection and try again!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up arrow acts as back; the superclass result is returned for every item, this one
        // included.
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
     * Posts the message field's current text; the response and error callbacks run later, and each
     * dismisses the dialog shown here.
     */
    private void sendSMS() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        // Not cancellable and modal, so the user cannot tap send again while this post is in
        // flight.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url = new APIDOCS().STAFFSENDSMS;
        JSONObject jsonObject = new JSONObject();
        try {
            // The body looks like {"message": "hello"} for the text hello.
            jsonObject.put("message", ETMessage.getText().toString());
        } catch (JSONException e) {
            // If the put ever failed, the request would still go out, carrying an empty JSON
            // object.
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                alertDialog.dismiss();
                // Volley has already parsed the body here; a reply that is not JSON goes to the
                // error listener as a ParseError instead. A missing "status" reads as an empty
                // string and counts as failure.
                if (response.optString("status").equalsIgnoreCase("success")) {
                    // The keyboard is hidden through whichever view holds focus; with no focused
                    // view there is no window token to use, so the step is skipped.
                    View focusedView = SMSActivity.this.getCurrentFocus();
                    if (focusedView != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) SMSActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                    // Once cleared, another tap is refused by the empty check until new text is
                    // typed.
                    ETMessage.getText().clear();
                    Toast.makeText(SMSActivity.this, "SMS sent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SMSActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // Used when the error matches none of the types below; otherwise the first
                // matching branch sets the message.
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
                Toast.makeText(SMSActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Sent on each attempt as token_type, a space, then access_token.
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // Zero retries with a 30000 ms timeout: the post is sent once, and a timeout reaches the
        // error callback rather than sending the same message a second time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each send builds its own queue; the listener below stops it when the request finishes,
        // success or failure.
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
