/*
 * Shows one exam's subject rows in one of two modes, chosen by the int "completed" extra: 0 lists
 * the schedule (subject, date, total mark), and 1 shows an overall result summary plus each
 * subject's scores. All data comes from intent extras, such as those ExamsActivity puts. The
 * "subjects" extra is JSON array text that is parsed here into ExamDetailsModel rows and handed to
 * an ExamDetailsAdapter, whose third argument repeats the mode. This screen makes no network
 * calls.
 */
package com.gartaro.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.adapter.ExamDetailsAdapter;
import com.gartaro.model.ExamDetailsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamDeatilsActivity extends AppCompatActivity {

    /**
     * Only one of the two recyclers is looked up on each launch, depending on the mode, so the
     * other stays null.
     */
    private RecyclerView RVExamDetails;
    private RecyclerView RVExamsCompleted;
    /**
     * Filled once in onCreate for whichever mode runs, then handed to the adapter as it is.
     */
    private ArrayList<ExamDetailsModel> arrayList =new ArrayList<>();
    /**
     * Like SVCompletedLayout, this container is looked up and made visible only in its own mode
     * and is null otherwise.
     */
    private LinearLayout LLScheduleLayout;
    private LinearLayout LLCompletedLayout;
    private NestedScrollView SVCompletedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_deatils);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        String subjectsList=getIntent().getStringExtra("subjects");
        // A missing extra defaults to 0, so the schedule view is shown. Any value other than 0 or
        // 1 matches neither branch, and the screen shows only its title.
        int completed=getIntent().getIntExtra("completed",0);

        if (completed==0){
            LLScheduleLayout=findViewById(R.id.schedule_layout);
          RVExamDetails=findViewById(R.id.recycler_exam_details);
          LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
          linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
          RVExamDetails.setLayoutManager(linearLayoutManager);
          RVExamDetails.setVisibility(View.VISIBLE);
          LLScheduleLayout.setVisibility(View.VISIBLE);
            try {
                // new JSONArray throws JSONException on text that is not an array. The catch below
                // only prints the trace, so the user sees an empty screen with no toast.
                JSONArray subjectsArray=new JSONArray(subjectsList);
                if (subjectsArray.length()>0){
                   for (int j=0;j<subjectsArray.length();j++){
                       JSONObject jsonObject=subjectsArray.optJSONObject(j);
                       // optString returns "" for a missing key, so a subject without a date gets
                       // an empty date instead of failing.
                       String subject_name=jsonObject.optString("subject_name");
                       String date=jsonObject.optString("date");
                       String total_mark=jsonObject.optString("total_mark");
                       ExamDetailsModel examDetailsModel =new ExamDetailsModel();
                       examDetailsModel.setSubject_name(subject_name);
                       examDetailsModel.setDate(date);
                       examDetailsModel.setTotal_mark(total_mark);
                       arrayList.add(examDetailsModel);
                   }
                   // Mode 0 tells the adapter to read the schedule fields set above. The adapter
                   // is attached only when at least one row exists; an empty array shows the toast
                   // and leaves the recycler without an adapter.
                   ExamDetailsAdapter examDetailsAdapter=new ExamDetailsAdapter(arrayList,this,0);
                   RVExamDetails.setAdapter(examDetailsAdapter);
                }else {
                    Toast.makeText(this, "No Details Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (completed==1){
            SVCompletedLayout=findViewById(R.id.completed_layout);
            SVCompletedLayout.setVisibility(View.VISIBLE);
            RVExamsCompleted=findViewById(R.id.completed_recycler);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RVExamsCompleted.setLayoutManager(linearLayoutManager);
            TextView totalmarks=findViewById(R.id.total_marks);
            TextView marks_scored=findViewById(R.id.marks_scored);
            TextView percentage=findViewById(R.id.percentage);
            TextView grade=findViewById(R.id.grade);
            TextView rank=findViewById(R.id.rank);

            // Summary values are shown exactly as received. A missing extra gives null, which
            // TextView.setText shows as empty text.
            totalmarks.setText(getIntent().getStringExtra("total_marks"));
            marks_scored.setText(getIntent().getStringExtra("marks_scored"));
            percentage.setText(getIntent().getStringExtra("percentage"));
            grade.setText(getIntent().getStringExtra("grade"));
            rank.setText(getIntent().getStringExtra("rank"));
            try {
                // Parsed the same way as in schedule mode, but each row fills the completed_*
                // setters. For example, an array of three subject objects yields three rows, each
                // with its own mark scored, percentage and grade.
                JSONArray subjectsArray=new JSONArray(subjectsList);
                if (subjectsArray.length()>0){
                    for (int j=0;j<subjectsArray.length();j++){
                        JSONObject jsonObject=subjectsArray.optJSONObject(j);
                        String subject_name=jsonObject.optString("subject_name");
                        String date=jsonObject.optString("date");
                        String total_mark=jsonObject.optString("total_mark");
                        String mark_scored=jsonObject.optString("mark_scored");
                        String jsonpercentage=jsonObject.optString("percentage");
                        String jsongrade=jsonObject.optString("grade");
                        ExamDetailsModel examDetailsModel =new ExamDetailsModel();
                        examDetailsModel.setCompleted_subject(subject_name);
                        examDetailsModel.setCompleted_date(date);
                        examDetailsModel.setCompleted_total_mark(total_mark);
                        examDetailsModel.setCompleted_mark_scored(mark_scored);
                        examDetailsModel.setCompleted_grade(jsongrade);
                        examDetailsModel.setCompleted_percentage(jsonpercentage);
                        arrayList.add(examDetailsModel);
                    }
                    // Mode 1 matches the completed_* fields filled in the loop above.
                    ExamDetailsAdapter examDetailsAdapter=new ExamDetailsAdapter(arrayList,this,1);
                    RVExamsCompleted.setAdapter(examDetailsAdapter);
                }else {
                    Toast.makeText(this, "No Details Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // After the up arrow triggers onBackPressed, the item is still passed to super, and
        // super's result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
