/*
 * Checks two screens reached from the student's tiles. In the gallery grid, tapping a cell opens a
 * full-screen pager at that index, and back closes it. In the document list, the view icon hands
 * an image to an outside viewer but loads other files in the app's own web view screen, titled
 * with the document's name.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartaro.activity.EdocumentActivity;
import com.gartaro.activity.EdocumentWebview;
import com.gartaro.activity.GalleryActivity;

import org.junit.Test;

import java.util.Arrays;

public class GalleryAndDocumentsTest extends AppTestBase {

    @Test
    public void galleryTapShowsTheImagesFullScreenFromTheTappedOne() {
        GalleryActivity gallery = tile("student", "student123", "Gallery");
        assertEquals(Arrays.asList("Science fair", "Sports day", "Annual day"), rows(gallery, R.id.recycler_gallery));
        RecyclerView grid = gallery.findViewById(R.id.recycler_gallery);
        // Position 1 is "Sports day", so the pager should open on index 1.
        grid.getLayoutManager().findViewByPosition(1).performClick();

        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children in no fixed order, so the shown page
            // is found by its "2 of 3" counter text rather than by child index.
            if (text(pager.getChildAt(i)).equals("2 of 3")) {
                page = pager.getChildAt(i);
            }
        }
        View loader = page.findViewById(R.id.loader_image);
        // The page's loader view must reach GONE before the wait times out, or the test fails.
        waitFor(() -> loader.getVisibility() == View.GONE);

        // Back while the pager is shown hides only the pager and leaves the gallery screen open.
        gallery.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void documentsOpenImagesOutsideAndOthersInTheWebView() {
        EdocumentActivity documents = tile("student", "student123", "E-Document");
        assertEquals(Arrays.asList("Class timetable General Timetable for December 2026-12-01",
                "Term 2 syllabus Mathematics Chapters for the term 2 examination 2026-12-05"), rows(documents, R.id.recycler_edocument));
        RecyclerView list = documents.findViewById(R.id.recycler_edocument);

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_visibility).performClick();
        Intent viewer = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file URL is the API base with its "api/" part replaced by "files/" and the file
        // name. A PNG is opened through an ACTION_VIEW intent.
        assertEquals(server.apiUrl().replace("api/", "files/timetable.png"), viewer.getDataString());

        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_visibility).performClick();
        // The PDF opens the in-app web view screen instead, which loads a URL built the same way.
        EdocumentWebview webview = open(documents);
        assertEquals("Term 2 syllabus", webview.getSupportActionBar().getTitle());
        assertEquals(server.apiUrl().replace("api/", "files/syllabus.pdf"),
                shadowOf((WebView) webview.findViewById(R.id.edocument_web)).getLastLoadedUrl());
    }
}
