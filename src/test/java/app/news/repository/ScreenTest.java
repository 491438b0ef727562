/*
 * Base class for Robolectric tests. setup and create build screens and services through
 * Robolectric and record their controllers in static lists. closeScreens runs after each test,
 * takes down what those lists hold, and then joins the threads the test started.
 */
package app.news.repository;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes down after each test the screens and services that it started, as the system would: one
 * left up keeps its timers posting work to the main looper that all tests of the JVM share, and
 * the animations that work starts move the simulated clock under a later test. It also waits for
 * the app's own background threads that the test started: Robolectric makes the app's content
 * provider at the first call and keeps it for the test, so a write still running at the switch
 * makes it on the earlier test's database, and the next test's second database helper (new
 * AppContentProvider(context)) reads another file than its content resolver writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * These lists are static so the static setup and create can add to them. The finally block
     * empties them even if a teardown throws, so no controller carries over into the next test.
     */
    public static final List<ActivityController<?>> opened = new ArrayList<>();
    public static final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Takes a snapshot of the live threads when JUnit builds the test instance, before the test
     * body runs, so closeScreens can tell which threads the test started.
     */
    public final Set<Thread> threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());

    /** A screen set up and resumed (a null intent: its plain one). */
    public static <T extends Activity> ActivityController<T> setup(Class<T> type, Intent intent) {
        // setup() takes the activity through its start-up calls up to resumed before the
        // controller is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    public static <T extends Service> ServiceController<T> create(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        return controller;
    }

    @After
    public void closeScreens() throws InterruptedException {
        try {
            for (ActivityController<?> controller : opened) {
                // Screens the test has already destroyed itself are skipped.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            }
            for (ServiceController<?> controller : services) controller.destroy();
        } finally {
            opened.clear();
            services.clear();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads named with the default Thread- prefix of a plain new Thread() are
            // joined. Each gets at most 10 seconds, so a stuck thread delays teardown rather than
            // hanging it.
            if (!threadsBefore.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
        }
    }
}
