/*
 * Starts the app inside Robolectric and dumps the resulting screen to the console and to an image
 * file. The activity comes from the -Dactivity property when it is set, and otherwise from the
 * package's launch intent. It is built through the full lifecycle, and the main looper is idled.
 * The output lists the Application class, the activity and its title, the bar colours, the tree of
 * visible views, and the tree of any dialog still showing. Native graphics and fixed screen
 * qualifiers give the decor view a real size, so it can be drawn into a PNG under target/.
 */
package com.ixmeno.wifispot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric (README): the manifest's launcher activity, or the activity named
 * by -Dactivity=..., through the Application; prints the visible views and writes a PNG under target/.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty default means no property was given, which selects the launcher path.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // asSubclass throws ClassCastException when the named class is not an Activity, so a
        // mistyped property fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets posted work, such as dialogs shown after creation, happen before the screen is
        // printed.
        ShadowLooper.idleMainLooper();

        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Activity: " + type.getName() + " (title \"" + activity.getTitle() + "\")");
        // %08X prints the full ARGB int, so opaque black appears as FF000000.
        System.out.printf("Status bar #%08X, navigation bar #%08X%n",
                activity.getWindow().getStatusBarColor(), activity.getWindow().getNavigationBarColor());
        print(activity.getWindow().getDecorView(), "  ");
        // The latest dialog may already be dismissed or may be null; only a showing dialog is
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        try {
            View root = activity.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, which ends up in the catch below
            // instead of failing the run.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the fully qualified activity class; if target/ is missing,
            // the stream throws and the catch reports it.
            File file = new File("target/" + type.getName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No PNG: native graphics did not run here (" + e + ")");
        }
    }

    /**
     * Prints a view, then recurses into its children with two more spaces of indent. A view that
     * is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print no #name, rather than failing on NO_ID.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
