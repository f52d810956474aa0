/*
 * Runs a start-up from the launcher as a JUnit test. It starts a CourierServer on a free loopback
 * port and points RequestUrl at it. It builds GuideActivity under Robolectric and follows each
 * screen it starts until one starts nothing. It then prints the final screen's class and its
 * visible texts.
 */
package cn.ixdetix.angel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixdetix.angel.activity.GuideActivity;
import cn.ixdetix.angel.server.CourierServer;
import cn.ixdetix.angel.util.RequestUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start: the stand-in server on a loopback port, the launcher activity under
 * Robolectric, and the screen it reaches printed. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CourierServer server = CourierServer.start(0);
        RequestUrl.URL = server.url();
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next;
        // Each started intent is used to build the next activity, so extras pass along as in a
        // real start; the loop ends at the first screen whose setup starts nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Idling the main looper runs posted work before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with nonempty text are printed, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
