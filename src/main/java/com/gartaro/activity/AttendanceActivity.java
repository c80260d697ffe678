/*
 * Shows a student's attendance as coloured days on a calendar, with a bar chart shown in its place
 * while a checkbox is ticked. onCreate sets up the chart with six fixed sample values and month
 * labels, then calls getAttendance only when NetworkUtil reports a connection. getAttendance sends
 * one authorised GET request through a short-lived Volley queue and adds one day decorator to the
 * calendar for each record in the reply. The stored token type and access token, read once in
 * onCreate, become the Authorization header. Back navigation opens DashboardActivity when this
 * screen is the only activity in its task.
 */
package com.gartaro.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.gartaro.R;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calendar and chart layouts are never both visible after the checkbox changes; the checkbox
 * listener always shows one and hides the other.
 */
public class AttendanceActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private String token_type, access_token;
    private MaterialCalendarView MCVCalendar;
    /**
     * Overwritten on every loop pass in onResponse, so each decorator copies it into a local final
     * before capturing it.
     */
    private Date converted_date;
    private BarChart studentChart;
    private CheckBox CBStudentWise;
    private LinearLayout LLCalendar, LLChart;
    /**
     * Six colours for the six sample bars, so bar 0 gets the first colour, bar 1 the second, and
     * so on.
     */
    private int[] colours = new int[]{
            Color.parseColor("#3E2723"), Color.parseColor("#DD2C00"),
            Color.parseColor("#FFAB00"), Color.parseColor("#00C853"),
            Color.parseColor("#673AB7"), Color.parseColor("#D81B60")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance");
        MCVCalendar = findViewById(R.id.calendar_view);
        studentChart = findViewById(R.id.student_chart);
        // Token values come from the "ERP" preferences file at creation time only; a token saved
        // later is not seen until the activity is recreated.
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        CBStudentWise = findViewById(R.id.student_wise);
        LLCalendar = findViewById(R.id.calendar_layout);
        LLChart = findViewById(R.id.chart_layout);
        studentChart.setDrawBarShadow(false);
        studentChart.setDrawValueAboveBar(true);
        studentChart.getDescription().setEnabled(false);
        // Value labels above bars are drawn only while fewer than 60 entries are visible, which
        // always holds for the six bars here.
        studentChart.setMaxVisibleValueCount(60);
        studentChart.setPinchZoom(false);
        studentChart.setDrawGridBackground(false);
        XAxis xAxis = studentChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x-axis label positions on whole numbers, which the label
        // formatter below casts straight to list indexes.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        YAxis yAxisLeft = studentChart.getAxisLeft();
        yAxisLeft.setLabelCount(8, false);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setSpaceTop(15f);
        // Both y-axes start at zero so bar heights compare from a common base instead of from the
        // smallest value.
        yAxisLeft.setAxisMinimum(0f);
        YAxis yAxisRight = studentChart.getAxisRight();
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setLabelCount(8, false);
        yAxisRight.setSpaceTop(15f);
        yAxisRight.setAxisMinimum(0f);
        Legend legend = studentChart.getLegend();
        legend.setDrawInside(false);
        // No legend shape is drawn, and the data set label is empty, so the legend shows nothing
        // visible.
        legend.setForm(Legend.LegendForm.NONE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        // Fixed sample data: x is the bar position from 0 to 5 and y its height, such as 80 for
        // position 1.
        ArrayList<BarEntry> yValues = new ArrayList<>();
        yValues.add(new BarEntry(0f, 30f));
        yValues.add(new BarEntry(1f, 80f));
        yValues.add(new BarEntry(2f, 60f));
        yValues.add(new BarEntry(3f, 50f));
        yValues.add(new BarEntry(4f, 90f));
        yValues.add(new BarEntry(5f, 100f));
        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setDrawIcons(false);
        barDataSet.setColors(colours);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        BarData data = new BarData(dataSets);
        // Zero decimal places, so a value of 30f is drawn as "30" rather than "30.0".
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(10f);
        // Bars sit one unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
        data.setBarWidth(0.9f);
        studentChart.setData(data);
        final ArrayList<String> labels = new ArrayList<String>();

        labels.add("Jan");
        labels.add("Feb");
        labels.add("Mar");
        labels.add("Apr");
        labels.add("May");
        labels.add("June");

        studentChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis value is truncated to an index into labels; for example 2.0 gives
                // "Mar". Only positions 0 to 5 have labels.
                return labels.get((int) value);
            }
        });

        CBStudentWise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The chart replaces the calendar while ticked; unticking restores the calendar
                // view.
                if (isChecked) {
                    LLChart.setVisibility(View.VISIBLE);
                    LLCalendar.setVisibility(View.GONE);
                } else {
                    LLChart.setVisibility(View.GONE);
                    LLCalendar.setVisibility(View.VISIBLE);
                }
            }
        });

        // With no connection the request is never sent, so the calendar stays undecorated until
        // the activity is opened again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getAttendance();
        } else {
            Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed so it gets the same dashboard check as
        // the hardware back button.
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a modal progress dialog that the user cannot dismiss, so only the success or error
     * listener can remove it. The reply is expected to be a JSON object with "status" and a "data"
     * array of records. Each record holds "morning_session", "afternoon_session" and an
     * "attendance_detail" object with a yyyy-MM-dd "date".
     */
    private void getAttendance() {
        final AlertDialog dialog = new AlertDialog.Builder(AttendanceActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(AttendanceActivity.this);
        final View dialogView = inflater.inflate(R.layout.layout_progress, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String URL = new APIDOCS().ATTENDANCE;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing starts, so a malformed
                        // body still leaves the screen usable. A JSONException shows the parsing
                        // error toast.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Three outcomes are told apart: no status key, a status other than
                            // "success" (compared case-insensitively), and an empty data array;
                            // each shows its own toast.
                            if (jsonObject.has("status")) {
                                if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject eventObj = jsonArray.optJSONObject(i);
                                            final String morning_session = eventObj.optString("morning_session");
                                            final String afternoon_session = eventObj.optString("afternoon_session");
                                            JSONObject attendanceObject = eventObj.optJSONObject("attendance_detail");
                                            String date = attendanceObject.optString("date");
                                            Log.e("date", date);
                                            // A record whose date fails this pattern is logged by
                                            // the catch below and skipped; later records are still
                                            // processed.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            try {
                                                converted_date = simpleDateFormat.parse(date);
                                                // Each decorator needs its own date, because the
                                                // converted_date field is replaced on the next loop
                                                // pass before the calendar draws.
                                                final Date converted = converted_date;
                                                // One decorator per record, so a reply of 20 records
                                                // adds 20 decorators that the calendar checks
                                                // against every day it draws.
                                                MCVCalendar.addDecorator(new DayViewDecorator() {
                                                    @Override
                                                    public boolean shouldDecorate(CalendarDay day) {
                                                        // Matches only the single calendar day built from
                                                        // this record's parsed date.
                                                        return CalendarDay.from(converted).equals(day);
                                                    }

                                                    @Override
                                                    public void decorate(DayViewFacade view) {
                                                        // Every matched day is kept enabled and its number
                                                        // is drawn in white before a background is chosen.
                                                        view.setDaysDisabled(false);
                                                        view.addSpan(new ForegroundColorSpan(
                                                                ContextCompat.getColor(AttendanceActivity.this, R.color.white)));
                                                        // org.json's optString returns the text "null" for a
                                                        // JSON null, which is why each session is compared
                                                        // to "null". With both sessions set, "1" means
                                                        // present and "2" absent, giving four drawables:
                                                        // both "1" is present, "1" then "2" is first half,
                                                        // "2" then "1" is second half, and both "2" is
                                                        // absent.
                                                        if (!morning_session.equalsIgnoreCase("null") && !afternoon_session.equalsIgnoreCase("null")) {
                                                            if (morning_session.equalsIgnoreCase("1") && afternoon_session.equalsIgnoreCase("1")) {
                                                                view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.present_drawable));
                                                            } else if (morning_session.equalsIgnoreCase("1") && afternoon_session.equalsIgnoreCase("2")) {
                                                                view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.first_half_drawable));
                                                            } else if (morning_session.equalsIgnoreCase("2") && afternoon_session.equalsIgnoreCase("1")) {
                                                                view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.second_half_drawable));
                                                            } else if (morning_session.equalsIgnoreCase("2") && afternoon_session.equalsIgnoreCase("2")) {
                                                                view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.absent_drawable));
                                                            }
                                                        } else if (morning_session.equalsIgnoreCase("null") && !afternoon_session.equalsIgnoreCase("null") && afternoon_session.equalsIgnoreCase("1")) {
                                                            view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.second_half_drawable));
                                                        } else if (morning_session.equalsIgnoreCase("null") && !afternoon_session.equalsIgnoreCase("null") && afternoon_session.equalsIgnoreCase("2")) {
                                                            view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.absent_drawable));
                                                        } else if (!morning_session.equalsIgnoreCase("null") && morning_session.equalsIgnoreCase("1") && afternoon_session.equalsIgnoreCase("null")) {
                                                            view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.first_half_drawable));
                                                        } else if (!morning_session.equalsIgnoreCase("null") && morning_session.equalsIgnoreCase("2") && afternoon_session.equalsIgnoreCase("null")) {
                                                            view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.absent_drawable));
                                                        } else if (morning_session.equalsIgnoreCase("null") && afternoon_session.equalsIgnoreCase("null")) {
                                                            view.setBackgroundDrawable(ContextCompat.getDrawable(AttendanceActivity.this, R.drawable.absent_drawable));
                                                        }
                                                    }
                                                });
                                            } catch (ParseException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(AttendanceActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AttendanceActivity.this, "Something went wrong,Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AttendanceActivity.this, "Something went wrong,Please try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AttendanceActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the message is chosen so the screen is usable
                // whatever kind of error arrived.
                dialog.dismiss();
                // Some VolleyError subclasses match none of these checks and keep the generic
                // message. NoConnectionError extends NetworkError in Volley, so its branch is never
                // reached and the first branch supplies the same text.
                String message = "Something went wrong, Please try again later";
                // The first matching instanceof check wins, so the order of these branches decides
                // which message a subclass gets.
                if (error instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                Toast.makeText(AttendanceActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token_type + " " + access_token);
                return headers;
            }
        };
        // A 30000 ms timeout with one retry and a backoff multiplier of 1, so the retry gets a
        // 60000 ms timeout and one call can wait up to about 90 seconds in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1));
        // A new queue is created on every call, and the finished listener stops it once this one
        // request ends so its worker threads do not keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(10);
        // Looks only at the most recent task returned; if this activity is both the sole activity
        // and the top one there, backing out would leave the app, so DashboardActivity is started
        // first and then this activity finishes.
        if (runningTask.get(0).numActivities == 1 &&
                runningTask.get(0).topActivity.getClassName().equals(this.getClass().getName())) {

            Intent i = new Intent(AttendanceActivity.this, DashboardActivity.class);
            startActivity(i);
            // Called after startActivity so the dashboard is already launched when this activity
            // finishes.
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
