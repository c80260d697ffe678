/*
 * Signs the user in with a username and password and stores the returned session for the other
 * screens. The button handler checks connectivity and then that both fields are non-empty, marking
 * only the first empty field. It then calls login, which POSTs the pair as JSON through a
 * single-use Volley queue behind a progress dialog. A reply carrying "token_type" is copied into
 * the "ERP" preferences before the dashboard opens and this screen closes. Other replies and
 * request errors show a toast and keep the user here.
 */
package com.gartaro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.google.android.material.textfield.TextInputLayout;
import com.gartaro.R;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * The text fields are read when the button is pressed, and the TextInputLayout wrappers show
     * the matching error under each field.
     */
    private EditText ETEmail,ETPassword;

    private TextInputLayout TILEmail,TILPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard hidden when the login window first gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ETEmail = findViewById(R.id.email);
        ETPassword = findViewById(R.id.password);

        TILEmail = findViewById(R.id.input_email);
        TILPassword = findViewById(R.id.input_password);

        Button button = findViewById(R.id.login_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: network, then username, then password. Only the first
                // failing check shows a message, and the password error is not set while the
                // username is empty.
                if (NetworkUtil.isNetworkAvailable(LoginActivity.this)){
                    if (!ETEmail.getText().toString().isEmpty()){
                        // Clearing the error state here removes a message left over from an
                        // earlier failed press.
                        TILEmail.setErrorEnabled(false);
                        if (!ETPassword.getText().toString().isEmpty()){
                            TILPassword.setErrorEnabled(false);
                            login();
                        }else {
                            TILPassword.setErrorEnabled(true);
                            TILPassword.setError("Password should not be empty");
                        }
                    }else {
                        TILEmail.setErrorEnabled(true);
                        TILEmail.setError("Username should not be empty");
                    }
                }else {
                    Toast.makeText(LoginActivity.this, "Please check your internet connection and try again" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void login(){

        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        LayoutInflater inflater= LayoutInflater.from(LoginActivity.this);
        View dialogView= inflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // The body carries the raw field text without trimming. If put throws, the exception is
        // only logged and the request still goes out with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",ETEmail.getText().toString());
            jsonObject.put("password",ETPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = new APIDOCS().LOGIN;

        // JsonObjectRequest sends the object as a JSON body and hands the listener the reply
        // parsed as a JSON object.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        alertDialog.dismiss();
                        // The presence of "token_type" is the only success test; any reply without
                        // it is treated as bad credentials.
                        if (response.has("token_type")){
                            Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_SHORT).show();

                            String token_type = response.optString("token_type");
                            String access_token= response.optString("access_token");

                            // Profile fields are read from the nested "user_details" object; a
                            // missing field is stored as "".
                            JSONObject jsonObject = response.optJSONObject("user_details");
                            String id = jsonObject.optString("id");
                            String student_id = jsonObject.optString("student_id");
                            String admission_number = jsonObject.optString("admission_number");
                            String roll_number = jsonObject.optString("roll_number");
                            String name = jsonObject.optString("name");
                            String clas = jsonObject.optString("class");
                            String section = jsonObject.optString("section");
                            String image = jsonObject.optString("image");
                            String role = jsonObject.optString("role");

                            SharedPreferences sharedPreferences = getSharedPreferences("ERP",MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token_type",token_type);
                            editor.putString("access_token",access_token);
                            editor.putString("id",id);
                            editor.putString("student_id",student_id);
                            editor.putString("admission_number",admission_number);
                            editor.putString("roll_number",roll_number);
                            editor.putString("name",name);
                            editor.putString("class",clas);
                            editor.putString("section",section);
                            // first_time is written as true on every successful login, not only
                            // the first.
                            editor.putBoolean("first_time",true);
                            editor.putString("role",role);
                            // The image key is written only when non-empty, so an empty image
                            // leaves any earlier stored value unchanged.
                            if (image != null && !image.isEmpty()){
                                editor.putString("image",image);
                            }
                            // apply updates the in-memory preferences at once and writes the file
                            // in the background, so the dashboard started next already reads the
                            // new token.
                            editor.apply();

                            Intent intent = new Intent(LoginActivity.this,DashboardActivity.class);
                            startActivity(intent);
                            // finish removes the login screen from the back stack, so back from
                            // the dashboard does not return here.
                            finish();
                        }else {
                          Toast.makeText(LoginActivity.this, "Kindly check your credentials", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                String message = "Something went wrong, Please try again later";

                // Network and no-connection errors show the same connectivity message. With this
                // request type a rejected login may arrive here as an auth failure, not in the
                // success listener.
                if (!(error instanceof NetworkError)){
                    if (error instanceof ServerError)
                        message = "The server could not be found. Please try again after some time!!";
                    else if (!(error instanceof AuthFailureError)){
                        if (error instanceof ParseError)
                            message = "Parsing error! Please try again after some time!!";
                        else if (!(error instanceof NoConnectionError)){
                            if (error instanceof TimeoutError)
                                message = "Connection TimeOut! Please check your internet connection.";
                        } else
                            message = "Cannot connect to Internet...Please check your connection!";
                    } else
                        message = "Kindly check your credentials";
                }
                else
                    message = "Cannot connect to Internet...Please check your connection!";

                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // A 30000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created per login attempt and stopped by its finished-listener after this
        // single request, whatever the outcome.
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(jsObjRequest);
    }
}
