/*
 * Fetches the signed-in user's fee invoice lines and lists them under the fixed title "Fees
 * Invoice". The token pair saved by the login screen goes out as an Authorization header on one
 * GET, sent through a single-use Volley queue behind a non-cancelable progress dialog. Each line
 * of a "success" reply becomes one InvoiceModel. Fields that come back as JSON null are shown as
 * "Nil", and the collected rows go to InvoiceAdapter. A custom back handler opens the dashboard
 * when this screen is the only activity left in its task.
 */
package com.gartaro.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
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
import com.gartaro.adapter.InvoiceAdapter;
import com.gartaro.model.InvoiceModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    private String token_type;
    private String access_token;

    private RecyclerView RVInvoice;

    /**
     * The list is created once with the activity and only ever appended to. The adapter is given
     * this same list.
     */
    private ArrayList<InvoiceModel> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fees Invoice");

        // Reads the token pair that LoginActivity stores under "ERP"; an absent key yields "".
        sharedPreferences = getSharedPreferences("ERP",MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type","");
        access_token = sharedPreferences.getString("access_token","");

        RVInvoice = findViewById(R.id.recycler_invoice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(InvoiceActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RVInvoice.setLayoutManager(layoutManager);
        if (NetworkUtil.isNetworkAvailable(InvoiceActivity.this)){
            getInvoice();
        }else {
            Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void getInvoice(){

        // The dialog blocks back and outside touches, so only the response or error listener can
        // close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(InvoiceActivity.this).create();
        LayoutInflater inflater= LayoutInflater.from(InvoiceActivity.this);
        View dialogView= inflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // The endpoint takes no query or path parameters; the request identifies the user only
        // through the Authorization header.
        String url = new APIDOCS().INVOICE;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, because a JSONException would otherwise leave the
                // non-cancelable dialog on screen.
                alertDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A reply without a "status" key and one whose status is not "success" show
                    // the same generic toast.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                            JSONObject JOData = jsonObject.optJSONObject("data");
                            JSONArray JAinvoice_lines = JOData.optJSONArray("invoice_lines");
                            // An empty invoice_lines array shows "No Data Found" and leaves the
                            // list without an adapter.
                            if (JAinvoice_lines.length()>0) {
                                for (int i=0;i<JAinvoice_lines.length();i++){

                                    JSONObject JaObject = JAinvoice_lines.optJSONObject(i);

                                    String amount = JaObject.optString("amount");
                                    String discount = JaObject.optString("discount");
                                    String fine = JaObject.optString("fine");
                                    String paid = JaObject.optString("paid");
                                    String total = JaObject.optString("total");
                                    String category = JaObject.optString("category");
                                    String paid_date = JaObject.optString("paid_date");
                                    // The server key "due" is stored as the model's due_pending
                                    // field.
                                    String due_pending = JaObject.optString("due");

                                    InvoiceModel invoiceModel = new InvoiceModel();
                                    invoiceModel.setCategory(category);
                                    // org.json's optString returns "" for a missing key and the
                                    // text "null" for a JSON null, so both cases become "Nil"
                                    // here. For example, {"paid_date": null} and an object with no
                                    // paid_date key both show "Nil".
                                    if (paid_date != null && !paid_date.isEmpty() && !paid_date.equalsIgnoreCase("null") && !paid_date.equalsIgnoreCase("")) {
                                        invoiceModel.setPaid_date(paid_date);
                                    } else {
                                        invoiceModel.setPaid_date("Nil");
                                    }

                                    // For this field and the five below, only the text "null" is
                                    // replaced with "Nil". A missing key gives "" and is stored as
                                    // "". For example, {"due": null} shows "Nil", while a line
                                    // without "due" shows nothing.
                                    if (due_pending != null && !due_pending.equalsIgnoreCase("null")){
                                        invoiceModel.setDue_pending(due_pending);
                                    }else {
                                        invoiceModel.setDue_pending("Nil");
                                    }

                                    if (amount != null && !amount.equalsIgnoreCase("null")){
                                        invoiceModel.setAmount(amount);
                                    }else {
                                        invoiceModel.setAmount("Nil");
                                    }

                                    if (fine != null && !fine.equalsIgnoreCase("null")){
                                        invoiceModel.setFine(fine);
                                    }else {
                                        invoiceModel.setFine("Nil");
                                    }

                                    if (discount != null && !discount.equalsIgnoreCase("null")){
                                        invoiceModel.setDiscount(discount);
                                    }else {
                                        invoiceModel.setDiscount("Nil");
                                    }

                                    if (total != null && !total.equalsIgnoreCase("null")){
                                        invoiceModel.setTotal(total);
                                    }else {
                                        invoiceModel.setTotal("Nil");
                                    }

                                    if (paid != null && !paid.equalsIgnoreCase("null")){
                                        invoiceModel.setPaid(paid);
                                    }else {
                                        invoiceModel.setPaid("Nil");
                                    }

                                    arrayList.add(invoiceModel);
                                }
                                // The adapter is created once, after every line has been added, so
                                // it sees the full list.
                                InvoiceAdapter invoiceAdapter = new InvoiceAdapter(arrayList,InvoiceActivity.this);
                                RVInvoice.setAdapter(invoiceAdapter);
                            } else {
                                Toast.makeText(InvoiceActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(InvoiceActivity.this, "Something went wrong,Please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(InvoiceActivity.this, "Something went wrong,Please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InvoiceActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                alertDialog.dismiss();

                String message = "Something went wrong, Please try again later";

                // Volley error types are mapped to user messages. NetworkError and
                // AuthFailureError share the connectivity text, and an unlisted type keeps the
                // generic text.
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
                        message = "Cannot connect to Internet...Please check your connection!";
                }
                else
                    message = "Cannot connect to Internet...Please check your connection!";

                Toast.makeText(InvoiceActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header value has the form "<token_type> <access_token>"; with nothing stored
                // it is a single space.
                params.put("Authorization", token_type +" "+ access_token);
                return params;
            }
        };

        // Each attempt waits 30000 ms, and Volley's default retry count and backoff multiplier
        // apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A fresh queue per call. The finished-listener below stops it once this request
        // completes, whether it succeeds or fails.
        RequestQueue queue = Volley.newRequestQueue(InvoiceActivity.this);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        queue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // getRunningTasks(10) returns at most ten task records, and the first one is taken as this
        // screen's task.
        ActivityManager mngr = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mngr
                .getRunningTasks(10);

        // The dashboard is opened only when this activity is the sole activity in the task and
        // sits at its top, so backing out does not close the app outright.
        if (taskList.get(0).numActivities == 1
                && taskList.get(0).topActivity.getClassName().equals(
                this.getClass().getName())) {
            // The dashboard is started before the default back handling finishes this activity, so
            // the task has a screen to return to.
            startActivity(new Intent(InvoiceActivity.this,DashboardActivity.class));
            super.onBackPressed();

        } else {
            // With other activities below it, back behaves normally and returns to the previous
            // screen.
            super.onBackPressed();
        }

    }
}
