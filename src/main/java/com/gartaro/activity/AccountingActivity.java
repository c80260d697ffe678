/*
 * Loads the staff income summary and the cash accounts in one authorised GET and shows them on a
 * single screen. onCreate reads the saved token and sets up the views, then calls getAccounts only
 * when a network is available. The response fills incomeList with groups and their categories, and
 * cashAccountList with accounts. Both adapters are attached only after parsing ends, and every
 * failure path ends in a toast.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.gartaro.adapter.CashAccountAdapter;
import com.gartaro.adapter.IncomeListAdapter;
import com.gartaro.model.CashAccountModel;
import com.gartaro.model.IncomeChildModel;
import com.gartaro.model.IncomeGroupModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staff accounting: the income groups with their categories, and the cash accounts. A fee category
 * opens its class-wise details through IncomeListAdapter.
 */
public class AccountingActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private String token_type;
    private String access_token;
    private ExpandableListView ELVIncome;
    private RecyclerView RVCashAccounts;
    /**
     * Groups parsed from the "income" array, each carrying its own category list. Only getAccounts
     * appends to it, and onCreate is its only caller, so it is empty before the one load fills it.
     */
    private ArrayList<IncomeGroupModel> incomeList = new ArrayList<>();
    /**
     * Accounts parsed from "cash_accounts", filled in the same single pass as incomeList and shown
     * in the vertical RecyclerView.
     */
    private ArrayList<CashAccountModel> cashAccountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Accounting");
        // Token type and access token were saved under the "ERP" preferences. A missing key reads
        // as an empty string, so the request still goes out, just without usable credentials.
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        ELVIncome = findViewById(R.id.income_list);
        RVCashAccounts = findViewById(R.id.recycler_cash_accounts);
        // The ExpandableListView needs no layout manager; only the RecyclerView of cash accounts
        // does.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RVCashAccounts.setLayoutManager(linearLayoutManager);

        // Without a network no request is queued, and the screen stays empty apart from the toast.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getAccounts();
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
        // Up is handled as Back, and the item is still passed to the superclass so its default
        // handling runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a blocking progress dialog, issues one GET for both datasets, parses the reply into
     * the two lists, and attaches the adapters. The success and error listeners each dismiss the
     * dialog before doing anything else.
     */
    private void getAccounts() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        // Neither Back nor an outside touch can close the dialog, so it disappears only when one
        // of the two listeners dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url = new APIDOCS().STAFFINCOME;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    // optString returns an empty string when "status" is missing, so a reply
                    // without it takes the generic error toast rather than being parsed.
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")) {
                        JSONObject dataJSONObject = responseJSONObject.optJSONObject("data");
                        // Any missing level yields null instead of throwing. For example, no
                        // "data" object makes both arrays null, and the screen shows "No Data
                        // Found".
                        JSONArray incomeJSONArray = dataJSONObject == null ? null : dataJSONObject.optJSONArray("income");
                        JSONArray cashJSONArray = dataJSONObject == null ? null : dataJSONObject.optJSONArray("cash_accounts");
                        // Either array alone is enough to continue. For example, an empty "income"
                        // array with two cash accounts still builds both adapters: an empty income
                        // list and two cash rows.
                        if ((incomeJSONArray != null && incomeJSONArray.length() > 0) || (cashJSONArray != null && cashJSONArray.length() > 0)) {
                            // The null test sits inside the loop condition, so a missing "income"
                            // array simply skips the loop while the cash loop still runs.
                            for (int m = 0; incomeJSONArray != null && m < incomeJSONArray.length(); m++) {
                                JSONObject groupJSONObject = incomeJSONArray.optJSONObject(m);
                                IncomeGroupModel groupModel = new IncomeGroupModel();
                                groupModel.setTitle(groupJSONObject.optString("title"));
                                groupModel.setAmount(groupJSONObject.optString("amount"));
                                ArrayList<IncomeChildModel> categories = new ArrayList<>();
                                JSONArray categoriesJSONArray = groupJSONObject.optJSONArray("categories");
                                // A group without "categories" gets an empty list, never null, so
                                // the adapter can always ask it for a child count.
                                for (int n = 0; categoriesJSONArray != null && n < categoriesJSONArray.length(); n++) {
                                    JSONObject childJSONObject = categoriesJSONArray.optJSONObject(n);
                                    IncomeChildModel childModel = new IncomeChildModel();
                                    childModel.setTitle(childJSONObject.optString("title"));
                                    childModel.setAmount(childJSONObject.optString("amount"));
                                    childModel.setPaid(childJSONObject.optString("paid"));
                                    childModel.setBalance(childJSONObject.optString("balance"));
                                    childModel.setDay_collected(childJSONObject.optString("day_collected"));
                                    // Each field is kept as the raw string the server sent, with
                                    // "" for any missing key; no number is parsed here.
                                    childModel.setIs_fees(childJSONObject.optString("is_fees"));
                                    childModel.setCategory_id(childJSONObject.optString("category_id"));
                                    categories.add(childModel);
                                }
                                groupModel.setList(categories);
                                incomeList.add(groupModel);
                            }
                            for (int m = 0; cashJSONArray != null && m < cashJSONArray.length(); m++) {
                                JSONObject cashJSONObject = cashJSONArray.optJSONObject(m);
                                CashAccountModel cashAccountModel = new CashAccountModel();
                                cashAccountModel.setName(cashJSONObject.optString("name"));
                                cashAccountModel.setOpening_balance(cashJSONObject.optString("opening_balance"));
                                cashAccountModel.setIncome(cashJSONObject.optString("income"));
                                cashAccountModel.setExpenses(cashJSONObject.optString("expenses"));
                                cashAccountModel.setBalance(cashJSONObject.optString("balance"));
                                cashAccountList.add(cashAccountModel);
                            }
                            // The adapters are created only after both loops finish, so each one
                            // receives a complete list rather than being notified of changes.
                            ELVIncome.setAdapter(new IncomeListAdapter(AccountingActivity.this, incomeList, 1));
                            RVCashAccounts.setAdapter(new CashAccountAdapter(AccountingActivity.this, cashAccountList));
                        } else {
                            Toast.makeText(AccountingActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AccountingActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This catch covers only a body that is not valid JSON at the top level; the
                    // opt* calls inside never throw.
                    Toast.makeText(AccountingActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // The first matching error type in the chain picks the message. Any other
                // VolleyError keeps this generic text.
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
                Toast.makeText(AccountingActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A fresh queue is created for this single request. The finished listener stops it once
        // the request completes, whether it succeeded, failed or was cancelled, so its threads do
        // not outlive the call.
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
