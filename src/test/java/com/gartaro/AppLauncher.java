/*
 * Resolves the app's entry screen from a MAIN/LAUNCHER query, starts it through Robolectric's full
 * lifecycle, and prints the visible text of its window's view tree. It then measures and lays out
 * that same tree at a fixed 1080 by 1920 size and draws it into a bitmap that is saved as PNG. The
 * text is printed before the explicit measure and layout, so it reflects the tree as setup() left
 * it.
 */
package com.gartaro;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the launcher would: the manifest's MAIN/LAUNCHER activity, under Robolectric.
 * It prints what the screen shows and writes target/screen.png. Run it with the README's start
 * command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Walks the tree depth-first and skips hidden views together with their subtrees. The indent
     * is passed on unchanged, so the output stays flat. EditText and Button both extend TextView,
     * so they must be tested before the plain TextView branch. A TextView with empty text falls
     * through to the ViewGroup test, fails it, and prints nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[field: " + ((EditText) view).getHint() + "]");
        } else if (view instanceof Button) {
            System.out.println(indent + "[button: " + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.gartaro");
        // get(0) takes the first match; an empty result throws instead of returning null.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs create, start, post-create, resume and visible, so the view tree is
        // inflated and attached before it is read.
        Activity activity = Robolectric.buildActivity(screen, main).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        System.out.println("== " + screen.getSimpleName() + " shows:");
        print(root, "  ");

        // Exact specs force a 1080 by 1920 pixel size whatever the window reports. Layout at the
        // origin then makes draw fill the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails. PNG is lossless, so the quality argument of 100 is ignored.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
