/*
 * Fetches the exam list from the EXAMS endpoint with the token stored in the "ERP" preferences,
 * turns each entry into an ExamModel and lists it, and opens ExamDeatilsActivity for the tapped
 * row. onCreate reads the token, sets up the list and its touch listener, then calls getExams only
 * when NetworkUtil reports a connection. getExams shows a blocking progress dialog, sends one GET
 * on its own Volley queue, and fills arrayList from the response. The tap handler indexes that
 * same list, so positions line up with the rows shown.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.gartaro.adapter.ExamsAdapter;
import com.gartaro.model.ExamModel;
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

public class ExamsActivity extends AppCompatActivity {

    /**
     * token_type and access_token are read once in onCreate. getHeaders reads these fields when
     * Volley sends the request, so they must be set before getExams runs.
     */
    private SharedPreferences sharedPreferences;
    private String token_type;
    private String access_token;
    private RecyclerView RVExams;
    /**
     * Shared by the response handler, which appends to it, and the tap handler, which indexes it
     * by position. The adapter is built on this same list, so a tapped position maps to the
     * matching ExamModel.
     */
    private ArrayList<ExamModel> arrayList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Exams");
        sharedPreferences=getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type=sharedPreferences.getString("token_type","");
        access_token=sharedPreferences.getString("access_token","");
        RVExams=findViewById(R.id.recycler_exams);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RVExams.setLayoutManager(linearLayoutManager);
        // RecyclerTouchListener reports the tapped row's position. Rows exist only after a
        // successful response has built the adapter, so onClick cannot fire on an empty list.
        RVExams.addOnItemTouchListener(new RecyclerTouchListener(this, RVExams, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent examdetails=new Intent(ExamsActivity.this, ExamDeatilsActivity.class);
                examdetails.putExtra("title",arrayList.get(position).getExam_name());
                // String.valueOf turns the subjects JSONArray back into JSON text for the details
                // screen to parse. If the entry had no "subjects" array, the text passed is
                // "null", which that screen cannot parse as an array.
                examdetails.putExtra("subjects", String.valueOf(arrayList.get(position).getSubjects()));
                // This int picks the details screen's mode: 0 for the schedule, 1 for completed
                // results.
                examdetails.putExtra("completed",arrayList.get(position).getCompleted());
                examdetails.putExtra("total_marks",arrayList.get(position).getTotal_marks());
                examdetails.putExtra("marks_scored",arrayList.get(position).getMarks_scored());
                examdetails.putExtra("percentage",arrayList.get(position).getPercentage());
                examdetails.putExtra("grade",arrayList.get(position).getGrade());
                examdetails.putExtra("rank",arrayList.get(position).getRank());
                startActivity(examdetails);
            }

            // Long presses have no action.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Without a connection only a toast appears, and the list stays empty; nothing in this
        // screen retries later.
        if (NetworkUtil.isNetworkAvailable(this)){
            getExams();
        }else {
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

    private void getExams() {
        // The non-cancelable dialog blocks the screen until one of the two Volley callbacks runs.
        // Each callback dismisses it first, so both paths close it.
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.layout_progress,null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // An APIDOCS instance is created only to read its EXAMS field.
        String url=new APIDOCS().EXAMS;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                alertDialog.dismiss();
                // The whole response body is logged at error level under the tag "exam_res".
                Log.e("exam_res",response);
                try {
                    JSONObject responseJSONObject=new JSONObject(response);
                    // Any letter case of "success" counts as success; any other status gets a
                    // generic toast. A body that is not JSON gets the parsing error toast, after
                    // the dialog has already been closed.
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")){
                        JSONArray dataJSONArray=responseJSONObject.optJSONArray("data");
                        // A missing or empty "data" array shows "No Data Found", and no adapter is
                        // attached.
                        if (dataJSONArray!=null && dataJSONArray.length()>0){
                            for (int m=0;m<dataJSONArray.length();m++){
                                JSONObject dataJSONObject=dataJSONArray.optJSONObject(m);
                                String title=dataJSONObject.optString("title");
                                JSONArray subjectsJSONArray=dataJSONObject.optJSONArray("subjects");
                                // optInt returns 0 when "completed" is missing, so such an exam
                                // opens in schedule mode.
                                int completed=dataJSONObject.optInt("completed");
                                String total_marks=dataJSONObject.optString("total_marks");
                                String marks_scored=dataJSONObject.optString("marks_scored");
                                String percentage=dataJSONObject.optString("percentage");
                                String grade=dataJSONObject.optString("grade");
                                String rank=dataJSONObject.optString("rank");
                                ExamModel examModel=new ExamModel();
                                examModel.setExam_name(title);
                                // The exam date is always set to an empty string; no date is read
                                // from the response here.
                                examModel.setExam_date("");
                                examModel.setSubjects(subjectsJSONArray);
                                examModel.setCompleted(completed);
                                examModel.setTotal_marks(total_marks);
                                examModel.setGrade(grade);
                                examModel.setRank(rank);
                                examModel.setMarks_scored(marks_scored);
                                examModel.setPercentage(percentage);
                                arrayList.add(examModel);
                            }

                            // The adapter is built once, after every row has been appended, so no
                            // notify call is needed. The third argument is passed as false.
                            ExamsAdapter examsAdapter=new ExamsAdapter(arrayList,ExamsActivity.this,false);
                            RVExams.setAdapter(examsAdapter);
                        }else {
                            Toast.makeText(ExamsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ExamsActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ExamsActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                // This is the fallback for error types that match none of the checks below. The
                // first matching instanceof wins, so the order of the checks decides which message
                // a subclass gets.
                String volleyError = "Something went wrong, Please try again later";
                if (error instanceof NetworkError) {
                    volleyError="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    volleyError="The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    volleyError="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    volleyError="Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    volleyError="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    volleyError="Connection TimeOut! Please check your internet connection.";
                }
                Toast.makeText(ExamsActivity.this, volleyError, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // Each attempt has a 30000 ms timeout, with Volley's default retry count and backoff
        // multiplier, so a slow GET may be sent again. The chat POST instead disables retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new queue. The finished listener stops it once its single request
        // completes, on success or error, so the queue's threads do not stay alive.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        // The request is added only after the finish listener is registered, so the stop cannot be
        // missed.
        requestQueue.add(stringRequest);
    }
}
