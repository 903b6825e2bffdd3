/*
 * The start driver (host side, not a test): boots the app from its manifest in Robolectric,
 * installs the host's stand-ins, opens the activity named by -Dstart.screen (the launcher screen
 * when none is named), runs its main looper and prints what the screen shows. Run it with the README's start command.
 */
package com.tencent.aiaudio;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;
import com.tencent.wmpf.WMPFServiceApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs its one test through JUnit, printing each failure's trace and exiting with 0 on success or
 * 1 otherwise. Before the screen opens it prints the IPC service class registered for the app's
 * own process and for the service process. In the view tree printout each level indents two more
 * spaces, and a view's id shows as its resource entry name or, when that lookup throws, as its
 * number.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WMPFServiceApp.install(app);
        HostDevices.install(app);
        System.out.println("Application: " + app.getClass().getName());
        for (String process : new String[]{app.getPackageName(), "com.tencent.wmpf"}) {
            Class<?> service = IPCInvokerInitializer.getService(process);
            System.out.println("IPC service for " + process + ": " + (service == null ? "none" : service.getName()));
        }
        String screen = System.getProperty("start.screen", "");
        if (screen.isEmpty()) {
            screen = MainActivity.class.getName();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
