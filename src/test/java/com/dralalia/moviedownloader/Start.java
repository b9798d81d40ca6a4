/*
 * The bitmap is drawn from the decor view after startup has run, so it shows what a user would
 * see. print prints one line per visible view that has an id or shows text, and walks the tree
 * depth first.
 */
package com.dralalia.moviedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher in Robolectric with the web stand-in up, prints what the screen shows
 * and saves it as target/screen.png. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Rule
    public final WebStandIn web = new WebStandIn();

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during startup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The size comes from the decor view's layout; a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target folder must already
        // exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    static void print(View view) {
        // A view that is hidden or gone is skipped together with its whole subtree, even if a
        // child is itself visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Layouts with no id and no text print nothing but are still walked, so their children
        // appear.
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
            // The hint part is added only when a hint is set, so plain text views print just their
            // text.
            String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
            System.out.println(view.getClass().getSimpleName() + " " + id + " " + text + hint);
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so lines follow the drawing order within each
            // group.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
