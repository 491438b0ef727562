/*
 * The start command (README "Start the app"), not a test: `mvn -q -Pstart test` runs this class alone.
 * It starts the server stand-in (stubs/server) with its sample data on a loopback port, points the
 * app's server settings at it and launches the app under Robolectric as Android would: the
 * Application, then the launcher activity, then each screen that one opens, until a screen opens no
 * other. It prints what each screen shows and draws it to target/start/<n>-<screen>.png; on the
 * dashboard it does the same for each tab of the bottom bar.
 */
package start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Native graphics mode lets decor views really draw into bitmaps, and the qualifiers fix the
 * display at 360x640dp with xhdpi density, which is 720x1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * This path is relative to the working directory, and start() creates it before any PNG is
     * written.
     */
    static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("stubs/server/sample-data.json", 0);
        // The finally block stops the server even when a screen throws.
        try {
            // Robolectric has created the manifest's Application before this runs
            Context app = ApplicationProvider.getApplicationContext();
            // commit() writes synchronously, unlike apply(), so the URLs are stored before the
            // launcher activity reads them. The app and movie bases are both the server's /turkey/
            // path.
            app.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit()
                    .putString("app_url", server.base + "/turkey/").putString("movies_url", server.base + "/turkey/")
                    .putString("push_url", server.base + "/fcm/send").putString("push_key", "start-key").commit();
            System.out.println("Server stand-in at " + server.base + "/turkey/, application " + app.getClass().getName());
            OUT.mkdirs();
            // The manifest's launcher activity starts the chain. A null intent here skips the loop
            // entirely.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // n caps the chain at nine screens, so two screens that keep opening each other still
            // end the run.
            for (int n = 1; intent != null && n < 10; n++) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start and resume, so it is showing
                // before settle runs.
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // settle runs before show so that asynchronous loads have filled the screen. It
                // returns the next screen to open, if any.
                Intent next = settle(activity);
                String name = n + "-" + screen.getSimpleName();
                show(name, activity);
                BottomNavigationView tabs = find(activity.getWindow().getDecorView(), BottomNavigationView.class);
                // Tabs are visited only on a screen that opened nothing by itself and shows a
                // visible bottom bar.
                if (next == null && tabs != null && tabs.isShown()) {
                    Menu menu = tabs.getMenu();
                    for (int i = 0; i < menu.size(); i++) {
                        tabs.findViewById(menu.getItem(i).getItemId()).performClick();
                        // next is overwritten on every tab, so only what the last tab opens
                        // becomes the next screen.
                        next = settle(activity);
                        // Spaces in a tab title become underscores; for example, tab "My News" on
                        // screen 3 gives a name ending in -My_News.
                        show(name + "-" + menu.getItem(i).getTitle().toString().replace(' ', '_'), activity);
                    }
                }
                intent = next;
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the app until the screen opens another (returned) or its texts stay the same for two seconds. */
    static Intent settle(Activity activity) throws InterruptedException {
        // Starting from an empty string makes the first non-empty description count as a change,
        // which resets the counter.
        String last = "";
        int same = 0;
        // The loop runs at most 300 rounds of 100 ms of looper time (30 s). It stops early after
        // 20 unchanged rounds in a row, which is the two seconds.
        for (int i = 0; i < 300 && same < 20; i++) {
            // This advances the main looper's clock and runs posted and delayed work that falls
            // due in that window.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time passes as well, so work on other threads, such as requests to the server,
            // can finish and post its results.
            Thread.sleep(20);
            // The started activity is taken off Robolectric's queue as soon as it appears, before
            // the texts are compared.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            String now = String.join("\n", describe(activity));
            // Any change resets the count, so a screen whose text keeps changing, such as a
            // carousel, runs until the 300-round limit.
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
        // Null means the screen settled or timed out without opening another.
        return null;
    }

    static void show(String name, Activity activity) throws Exception {
        File png = new File(OUT, name + ".png");
        System.out.println("== " + name + " (" + png + ")");
        for (String line : describe(activity)) System.out.println("   " + line);
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lays the screen out at the display's size and draws it, as a frame of the display would. */
    static Bitmap frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // EXACTLY specs force the decor to the full display size, whatever size the window
        // reported.
        decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        // Layout must follow measure so that every child has bounds before it is drawn and before
        // walk asks for visible rectangles.
        decor.layout(0, 0, display.widthPixels, display.heightPixels);
        // A fresh bitmap is made on every call, so each frame starts blank.
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lists what is on the screen after a frame, a line for each kind. */
    static List<String> describe(Activity activity) {
        // The frame is drawn and then discarded, purely so that positions and visibility are
        // current before the walk.
        frame(activity);
        List<String> lines = new ArrayList<>();
        // The walk starts with kind "text"; lists and tab strips switch the kind for their own
        // subtree.
        walk(activity.getWindow().getDecorView(), "text", lines);
        return lines;
    }

    static void walk(View view, String kind, List<String> lines) {
        // Views that are hidden, or lie wholly off screen with no visible rectangle, are skipped
        // together with all their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        // A toolbar contributes only its title and its children are not visited, so the title
        // TextView is not listed a second time.
        if (view instanceof Toolbar) {
            add(lines, "title", String.valueOf(((Toolbar) view).getTitle()).trim());
            return;
        }
        // Each menu item becomes a tab entry with the checked one in brackets, and add joins them
        // on one line, e.g. "tabs: Home | [News] | More".
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                String title = String.valueOf(menu.getItem(i).getTitle());
                add(lines, "tabs", menu.getItem(i).isChecked() ? "[" + title + "]" : title);
            }
            return;
        }
        // kind is a parameter, so the change applies only to this view's subtree while siblings
        // keep the caller's kind.
        if (view instanceof TabLayout || view instanceof MagicIndicator) kind = "tabs";
        if (view instanceof RecyclerView) kind = "list";
        // Empty TextViews are skipped, and newlines are flattened so each entry stays on one
        // output line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            add(lines, kind, ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), kind, lines);
        }
    }

    /** Adds to the last line when it is of the same kind. */
    static void add(List<String> lines, String kind, String text) {
        int last = lines.size() - 1;
        // Matching the "kind: " prefix merges consecutive entries of one kind. For example, text A
        // then text B gives "text: A | B", but a title between them starts a new line.
        if (last >= 0 && lines.get(last).startsWith(kind + ": ")) {
            lines.set(last, lines.get(last) + " | " + text);
        } else {
            lines.add(kind + ": " + text);
        }
    }

    /**
     * Depth-first search that checks the view itself, then its children in order. It returns the
     * first match, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
