/*
 * Fetches the gallery once when the screen opens and shows it as a two-column grid, with a
 * full-screen pager over it for viewing. getGallery parses each entry into a GalleryModel and also
 * collects its image path into a parallel list, so grid positions and pager pages share indexes. A
 * tap in the grid builds a pager adapter over those paths, moves to the tapped index and shows the
 * pager. onBackPressed hides the pager again before normal back handling, and the token from the
 * "ERP" preferences authorises the request.
 */
package com.gartaro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.gartaro.adapter.GalleryAdapter;
import com.gartaro.adapter.GalleryPagerAdapter;
import com.gartaro.model.GalleryModel;
import com.gartaro.tools.APIDOCS;
import com.gartaro.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gallery as a grid of titled images. A tap shows the images full screen in a pager, starting
 * at the tapped one; back closes the pager before it leaves the screen.
 */
public class GalleryActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and joined with access_token into the Authorization header of the
     * request.
     */
    private String token_type;
    private String access_token;
    private RecyclerView RVGallery;
    /**
     * Shown only by a grid tap and hidden by onBackPressed; its visibility is the state that back
     * handling checks.
     */
    private ViewPager VPGallery;
    /**
     * Only getGallery adds to it, once per screen creation, so the list is never cleared before
     * adding.
     */
    private ArrayList<GalleryModel> arrayList = new ArrayList<>();
    /**
     * Kept in step with arrayList, so entry i's image sits at index i in both; that is what lets a
     * grid position serve as a pager page.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        sharedPreferences = getSharedPreferences("ERP", Context.MODE_PRIVATE);
        token_type = sharedPreferences.getString("token_type", "");
        access_token = sharedPreferences.getString("access_token", "");
        RVGallery = findViewById(R.id.recycler_gallery);
        // Two columns, so for example 5 images fill 3 rows with a single tile on the last one.
        RVGallery.setLayoutManager(new GridLayoutManager(this, 2));
        VPGallery = findViewById(R.id.gallery_pager);

        if (NetworkUtil.isNetworkAvailable(this)) {
            getGallery();
        } else {
            Toast.makeText(this, "Please check your internet connection and try again!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the overridden onBackPressed, so it too closes an open pager
                // before leaving.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open pager is hidden instead of the screen closing; a second press then leaves the
        // screen.
        if (VPGallery.getVisibility() == View.VISIBLE) {
            VPGallery.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void getGallery() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_progress, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        String url = new APIDOCS().GALLERY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog is gone whatever the reply holds.
                alertDialog.dismiss();
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    if (responseJSONObject.optString("status").equalsIgnoreCase("success")) {
                        JSONArray dataJSONArray = responseJSONObject.optJSONArray("data");
                        if (dataJSONArray != null && dataJSONArray.length() > 0) {
                            for (int m = 0; m < dataJSONArray.length(); m++) {
                                JSONObject dataJSONObject = dataJSONArray.optJSONObject(m);
                                GalleryModel model = new GalleryModel();
                                // GalleryModel fields are set directly; optString gives "" when a
                                // key is missing.
                                model.title = dataJSONObject.optString("title");
                                model.image = dataJSONObject.optString("image");
                                arrayList.add(model);
                                // Added in the same step as its model, which keeps both lists the
                                // same length and order.
                                imagePaths.add(model.image);
                            }
                            GalleryAdapter galleryAdapter = new GalleryAdapter(GalleryActivity.this, arrayList);
                            galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, GalleryModel obj, int position) {
                                    // A new pager adapter on every tap; position is the grid
                                    // index, e.g. tapping the third tile gives 2 and the pager
                                    // opens at imagePaths.get(2), the same image.
                                    VPGallery.setAdapter(new GalleryPagerAdapter(GalleryActivity.this, imagePaths));
                                    VPGallery.setCurrentItem(position);
                                    // Visibility changes last, after the adapter and page are set,
                                    // so the pager appears already on the tapped image.
                                    VPGallery.setVisibility(View.VISIBLE);
                                }
                            });
                            RVGallery.setAdapter(galleryAdapter);
                        } else {
                            Toast.makeText(GalleryActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when "status" is missing or not "success" in any letter case.
                        Toast.makeText(GalleryActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GalleryActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(GalleryActivity.this, volleyError, Toast.LENGTH_SHORT).show();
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
        // retry waits up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A queue of its own, stopped once its single request has finished, with success or error,
        // so its threads do not linger.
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
