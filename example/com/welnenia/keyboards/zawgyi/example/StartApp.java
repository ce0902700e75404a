/*
 * Drives the app under Robolectric as if it were on a device: run() sets a default keyboard,
 * starts the launcher activity and then reads one command per line from standard input until end
 * of input or `quit`. Each command plays the user or the system, and settle() then pumps the main
 * looper and mirrors activity starts and finishes onto a stack of Screen records, printing each
 * change. Shared state is the screen stack, the system screen in `outside`, a pending permission
 * request in `asking`, and the keyboard service with its input view, target field and open flag.
 * The keyboard window exists only after openKeyboard() has run, so `key`, `type` and showField()
 * depend on it.
 */
package com.welnenia.keyboards.zawgyi.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The start example: runs the app under Robolectric as its host, from the launcher activity that
 * the manifest names, and reads typed commands from System.in, one a line, doing the host's part
 * (the user's taps, the system's screens and answers, the keyboard's window). See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    /**
     * Flattened component name of a keyboard that exists only in the settings value and in the
     * enabled list that setEnabled builds; it is the default at start and after `ime other`.
     */
    private static final String OTHER_IME = "com.example.other/.Ime";

    /** One activity of the app's back stack, or a system screen (ctl null) on top of it. */
    private static class Screen {
        /**
         * Both are null for a system screen; for an app activity, ctl drives its lifecycle and act
         * is the instance it built.
         */
        ActivityController<? extends Activity> ctl;
        Activity act;
        /**
         * The intent that opened the screen; comeBack hands it to receiveResult so the waiting
         * activity can match the result to its request.
         */
        Intent asked;
        /**
         * Stays -1 when the screen was started without asking for a result, and then comeBack
         * delivers no result.
         */
        int request = -1;
        /**
         * Set once pause and stop have run, so leave, open and close never repeat them and
         * comeBack knows to restart and resume.
         */
        boolean stopped;
    }

    /**
     * The head is the foreground activity: push and peek both work on the head, and iteration runs
     * from the top down.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Non-null while a system screen covers the app; it is never pushed onto the stack.
     */
    private Screen outside;
    private Application app;
    private ShadowLooper looper;
    private String pkg;
    /**
     * shots numbers the saved screenshots; toasts is how many toasts have already been printed, so
     * settle prints only a newer one.
     */
    private int shots, toasts;
    private InputMethodService ime;
    private ComponentName imeName;
    private View inputView;
    /**
     * field is the EditText the keyboard's input connection writes into; ownField is an EditText
     * created by openKeyboard when no EditText in the activity has focus.
     */
    private EditText field, ownField;
    private boolean imeOpen;
    /**
     * The permission request intent waiting for `grant` or `deny`; answerPermission clears it.
     */
    private Intent asking;

    /**
     * Runs the test class through JUnitCore so it can be started as a plain program; the exit
     * status is 0 only when run() finished without failure.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        looper = shadowOf(Looper.getMainLooper());
        // A device always has a default input method: another keyboard, enabled and chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OTHER_IME);
        // Keeps the last service in the app's package that answers the input method interface; if
        // there is none, imeName stays null.
        for (ResolveInfo ri : app.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(pkg), 0)) {
            imeName = new ComponentName(pkg, ri.serviceInfo.name);
        }
        // Only the other keyboard starts out enabled, so `ime select` is refused until `ime
        // enable` has run.
        setEnabled(false);
        // Removes the previous run's screenshots so the numbering from 01 is not mixed with old
        // files; listFiles gives null when the folder does not exist yet.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // Splits into the command word and the rest of the line, e.g. "item list 3" gives w[0]
            // "item" and arg "list 3"; a bare "back" gives arg "".
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].equals("quit")) {
                break;
            }
            // A failing command is reported and the loop goes on; reflective calls wrap the real
            // exception, so its cause is printed, with only its first stack frame.
            try {
                command(w[0], arg);
                settle();
            } catch (Exception e) {
                Throwable t = e.getCause() != null ? e.getCause() : e;
                System.out.println("failed: " + t + " at " + t.getStackTrace()[0]);
            }
        }
    }

    private void command(String cmd, String arg) throws Exception {
        // Used by the two-word commands; "seek bar" with no value leaves a with one element, and
        // the index error is caught in run().
        String[] a = arg.split("\\s+");
        switch (cmd) {
            case "click": click(arg); break;
            case "item": item(a[0], Integer.parseInt(a[1])); break;
            case "seek": seek(a[0], Integer.parseInt(a[1])); break;
            case "back": back(); break;
            case "wait": idle(Long.parseLong(arg)); break;
            case "grant": answerPermission(true); break;
            case "deny": answerPermission(false); break;
            case "ime": ime(arg); break;
            case "pick": pick(arg); break;
            case "type": type(arg); break;
            // The keyboard is opened first because code() and press() search the keys of its input
            // view.
            case "key": openKeyboard(); press(code(arg)); showField(); break;
            case "say": say(arg); break;
            case "screen": screen(); break;
            case "prefs": prefs(); break;
            case "launch": launch(); break;
            default: System.out.println("unknown command: " + cmd
                    + " (click item seek back wait grant deny ime pick type key say screen prefs launch quit)");
        }
    }

    // ---- the system: activities started and finished, results, focus ----

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Takes the first launcher activity of the package; an empty match list throws here.
        ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setComponent(new ComponentName(pkg, ri.activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request -1: the launcher activity is started without expecting a result.
        open(main, -1);
        settle();
    }

    /**
     * Null when every activity has been closed.
     */
    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().act;
    }

    /** Runs what is due on the main looper, then follows started and finished activities. */
    private void settle() throws Exception {
        // Repeats until a pass neither starts nor finishes an activity, because opening or closing
        // one runs lifecycle code that can post work, start another activity or finish one.
        for (boolean again = true; again; ) {
            again = false;
            looper.idle();
            if (top() != null) {
                ShadowActivity.IntentForResult s;
                // top() is read again on each pass, so after open() pushes a new activity the next
                // starts are taken from that activity; permission and system screens push nothing,
                // and the same activity is drained further.
                while ((s = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    open(s.intent, s.requestCode);
                    again = true;
                }
            }
            // Scans from the top down and closes the first finishing activity found, then starts
            // the whole pass over.
            for (Screen sc : stack) {
                if (sc.act.isFinishing()) {
                    close(sc); // one at a time: what the one below starts as it resumes comes first
                    again = true;
                    break;
                }
            }
        }
        if (top() != null) {
            // Activity.getCurrentFocus is the focused view of its window, as on a device.
            shadowOf(top()).setCurrentFocus(top().getWindow().getDecorView().findFocus());
        }
        // Lottie drawables are made visible after every settle, since new views may have appeared.
        showLottie();
        // Only the latest toast text is printed, even when several were shown since the last
        // settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Sorts a started intent into three cases: a permission request (no screen change, kept in
     * asking), a system screen, or an activity of the app pushed on the stack.
     */
    private void open(Intent intent, int request) throws Exception {
        Screen from = stack.peek();
        ComponentName cn = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("system asks for " + Arrays.toString(
                    intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": grant or deny");
            asking = intent;
            return;
        }
        // An intent without a component, one for another package, or any start while a system
        // screen is shown becomes the system screen, replacing a previous one; the app's top
        // activity goes to the background first.
        if (outside != null || cn == null || !cn.getPackageName().equals(pkg)) {
            System.out.println("system opens: " + describe(intent));
            leave(from);
            outside = new Screen();
            outside.asked = intent;
            outside.request = request;
            return;
        }
        Screen sc = new Screen();
        sc.asked = intent;
        sc.request = request;
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        // Follows the device order: the old activity loses focus and pauses, the new one is
        // created, started, resumed and focused, and only then is the old one stopped.
        if (from != null && !from.stopped) {
            // A finishing activity gets no focus-loss call, only pause; e.g. an activity that
            // calls finish() in onCreate after starting another is paused here, stopped below, and
            // destroyed later by close().
            if (!from.act.isFinishing()) {
                from.ctl.windowFocusChanged(false);
            }
            from.ctl.pause();
        }
        stack.push(sc);
        // Built with the intent so getIntent() in the new activity returns it; setup() runs create
        // through resume.
        sc.ctl = Robolectric.buildActivity(cls, intent);
        sc.act = sc.ctl.get();
        sc.ctl.setup().windowFocusChanged(true);
        if (from != null && !from.stopped) {
            from.ctl.stop();
            from.stopped = true;
        }
        System.out.println("-> " + cls.getSimpleName());
    }

    /** The current activity goes to the background under a system screen. */
    private void leave(Screen sc) {
        // The stopped guard keeps a second system screen over the same activity from pausing it
        // again.
        if (sc != null && !sc.stopped) {
            sc.ctl.windowFocusChanged(false).pause().stop();
            sc.stopped = true;
        }
    }

    /** The activity that was under a system screen or a finished activity comes back. */
    private void comeBack(Screen gone, int code, Intent data) {
        // The screen now on top is the one to resume: a closed activity has already been removed
        // and a system screen was never pushed.
        Screen sc = stack.peek();
        if (sc == null) {
            return;
        }
        // Restart comes before the result and resume after it, so the activity sees its result
        // before onResume, as on a device.
        if (sc.stopped) {
            sc.ctl.restart();
        }
        if (gone.request >= 0) {
            shadowOf(sc.act).receiveResult(gone.asked, code, data);
        }
        if (sc.stopped) {
            sc.ctl.resume();
            sc.stopped = false;
        }
        sc.ctl.windowFocusChanged(true);
        System.out.println("-> " + sc.act.getClass().getSimpleName() + " (back)");
    }

    /**
     * Removes any screen from the stack, not only the top; only a closed top hands its result down
     * and brings the one below back.
     */
    private void close(Screen sc) throws Exception {
        boolean wasTop = sc == stack.peek();
        stack.remove(sc);
        if (!sc.stopped) {
            sc.ctl.pause();
        }
        // Under a system screen, or when the closed activity was lower in the stack, the activity
        // below stays where it is.
        if (wasTop && outside == null) {
            ShadowActivity s = shadowOf(sc.act);
            // Delivers the code and data that the finished activity last set for its result.
            comeBack(sc, s.getResultCode(), s.getResultIntent());
        }
        // Stop and destroy come after the activity below has resumed, as on a device.
        if (!sc.stopped) {
            sc.ctl.stop();
        }
        sc.ctl.destroy();
        if (stack.isEmpty()) {
            System.out.println("(the app is closed; `launch` starts it again)");
        }
    }

    /** Ends the system screen on top with a result, back to the app. */
    private boolean returnFromOutside(int code, Intent data) {
        // Returns false when no system screen is shown, so back() and ime() can fall through to
        // their other cases.
        if (outside == null) {
            return false;
        }
        Screen gone = outside;
        outside = null;
        comeBack(gone, code, data);
        return true;
    }

    /**
     * Advances the clock in steps of at most 100 ms, settling after each so that delayed work
     * which starts or finishes activities is followed in time; "wait 250" runs 100, 100 and 50 ms,
     * and 0 or less does nothing.
     */
    private void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            looper.idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            settle();
        }
    }

    /** Lottie animations advance only while their drawable is visible, as it is in a shown window. */
    private void showLottie() {
        // views(null) returns an empty list, so this does nothing once the app is closed.
        for (View v : views(top() == null ? null : top().getWindow().getDecorView())) {
            if (v instanceof LottieAnimationView && ((LottieAnimationView) v).getDrawable() != null) {
                ((LottieAnimationView) v).getDrawable().setVisible(true, false);
            }
        }
    }

    /**
     * One press goes to the first that applies: the keyboard hides, a system screen is cancelled,
     * the newest shown dialog gets it, or else the top activity.
     */
    private void back() {
        if (imeOpen) {
            closeKeyboard();
        } else if (returnFromOutside(Activity.RESULT_CANCELED, null)) {
            return;
        } else if (!dialogs().isEmpty()) {
            dialogs().get(0).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    /** The system's permission dialog answers: the grants are stored, the results go to the activity. */
    private void answerPermission(boolean grant) {
        // A request stays pending if the app is closed, since there is no activity to answer.
        if (asking == null || top() == null) {
            System.out.println("no permission request is pending");
            return;
        }
        String[] names = asking.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only a denial needs
        // filling.
        int[] results = new int[names.length];
        if (grant) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // After a first denial the system says to show a rationale.
            for (String p : names) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
            }
        }
        // The answer goes back as an activity result with the request's intent, carrying the names
        // and results in the extras that the platform uses for permission answers.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Intent asked = asking;
        asking = null;
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /**
     * Replaces the whole enabled list: the other keyboard is always in it, and the app's keyboard
     * only when ours is true.
     */
    private void setEnabled(boolean ours) {
        List<InputMethodInfo> list = new ArrayList<>();
        list.add(new InputMethodInfo("com.example.other", "com.example.other.Ime", "Other keyboard", null));
        if (ours) {
            list.add(new InputMethodInfo(pkg, imeName.getClassName(), "Zawgyi", null));
        }
        shadowOf((InputMethodManager) app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(list);
    }

    private boolean isEnabled() {
        // Checks whether the package name appears anywhere in the text form of the enabled list.
        return app.getSystemService(InputMethodManager.class).getEnabledInputMethodList().toString().contains(pkg);
    }

    /** The system's input method settings (enable) and picker (select ours, or the other), then focus back. */
    private void ime(String what) throws Exception {
        // Every branch except the usage message ends by closing a system screen (cancelled) or
        // giving the top window focus again, then idles 200 ms so work triggered by the change can
        // run.
        if (what.equals("enable")) {
            setEnabled(true);
            System.out.println("keyboard enabled");
        } else if (what.equals("select")) {
            if (!isEnabled()) {
                System.out.println("the picker lists only enabled keyboards: `ime enable` first");
            } else {
                // Written as the flattened short name, the same form used for OTHER_IME.
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                        imeName.flattenToShortString());
                System.out.println("default keyboard: " + imeName.flattenToShortString());
            }
        } else if (what.equals("other")) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OTHER_IME);
            System.out.println("default keyboard: " + OTHER_IME);
        } else {
            System.out.println("ime enable | ime select | ime other");
            return;
        }
        // When no system screen was shown, the top activity still regains window focus, as when
        // the settings or picker closes over it.
        if (!returnFromOutside(Activity.RESULT_CANCELED, null) && top() != null) {
            stack.peek().ctl.windowFocusChanged(true);
        }
        idle(200);
    }

    private void pick(String path) {
        File f = new File(path).getAbsoluteFile();
        // Only a system screen started for a result can receive a picture; the file comes back as
        // a file URI in the result data with RESULT_OK.
        if (outside == null || outside.request < 0) {
            System.out.println("no picture is asked for");
        } else if (!f.isFile()) {
            System.out.println("no such file: " + f);
        } else {
            returnFromOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
    }

    // ---- the user's taps ----

    private List<Dialog> dialogs() {
        // Keeps only dialogs still showing and reverses the order ShadowDialog reports them in, so
        // the last one reported comes first.
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                list.add(0, d);
            }
        }
        return list;
    }

    /** The first visible view with that id: in an open dialog, then the keyboard, then the activity. */
    private View find(String name) {
        Resources res = app.getResources();
        // Looks up the name among the app's ids, then the framework's; if both give 0, no view
        // matches and the lookup below ends in the exception.
        int id = res.getIdentifier(name, "id", pkg);
        if (id == 0) {
            id = res.getIdentifier(name, "id", "android");
        }
        // Search order: shown dialogs, then the keyboard's window if open, then the activity
        // unless a system screen covers it.
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        if (imeOpen) {
            roots.add(inputView);
        }
        if (top() != null && outside == null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            for (View v : views(root)) {
                if (id != 0 && v.getId() == id) {
                    return v;
                }
            }
        }
        throw new IllegalArgumentException("no visible view with id " + name);
    }

    /** Every visible view under root, depth first. */
    private List<View> views(View root) {
        List<View> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped with its whole subtree, so views inside a hidden
        // or gone parent are never returned.
        if (root != null && root.getVisibility() == View.VISIBLE) {
            out.add(root);
            if (root instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    out.addAll(views(g.getChildAt(i)));
                }
            }
        }
        return out;
    }

    private void click(String name) {
        View v = find(name);
        // Climbs to the nearest clickable ancestor, so an id of a label inside a clickable row
        // clicks the row.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isEnabled() || !v.isClickable()) {
            System.out.println(name + " does not react");
        } else {
            v.performClick();
            // A tap inside the keyboard's window prints the field and suggestions afterwards.
            keyboardTouched(v);
        }
    }

    /** A tap on the keyboard's window (a suggestion) shows what the field holds then. */
    private void keyboardTouched(View v) {
        // Walks up the parents while the keyboard is open, stopping at the first that is not a
        // View.
        for (View p = v; imeOpen && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == inputView) {
                looper.idle();
                showField();
                return;
            }
        }
    }

    private void item(String name, int position) {
        View v = find(name);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // An adapter view only holds children for visible rows, so the child index is the
            // position minus the first visible position; e.g. position 7 with first visible 5 is
            // child 2.
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) v).getChildAt(position).performClick();
        }
        keyboardTouched(v);
    }

    /** A drag: tracking starts, the progress moves as from the user, tracking stops. */
    private void seek(String name, int value) throws Exception {
        SeekBar bar = (SeekBar) find(name);
        call(AbsSeekBar.class, bar, "onStartTrackingTouch");
        // The second argument marks the change as coming from the user, which is what a drag
        // reports to the seek bar's listener.
        Method set = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        set.setAccessible(true);
        set.invoke(bar, value, true, false);
        call(AbsSeekBar.class, bar, "onStopTrackingTouch");
    }

    /**
     * Invokes a declared method with no arguments on target, making it accessible first even when
     * it is not public.
     */
    private static Object call(Class<?> cls, Object target, String method) throws Exception {
        Method m = cls.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }

    // ---- the keyboard's window ----

    /** The system starts the keyboard service and its input view on the focused text field. */
    private void openKeyboard() throws Exception {
        // The keyboard service is built and created once and kept for the rest of the run.
        if (ime == null) {
            ime = (InputMethodService) Robolectric.buildService(Class.forName(imeName.getClassName())
                    .asSubclass(InputMethodService.class)).create().get();
        }
        View focus = top() == null ? null : top().getWindow().getDecorView().findFocus();
        EditText target = focus instanceof EditText ? (EditText) focus : null;
        if (target == null) {
            if (ownField == null) {
                ownField = new EditText(app);
            }
            target = ownField;
        }
        // Opening again on the same field while the keyboard is open does nothing; a different
        // target restarts input on it.
        if (imeOpen && target == field) {
            return;
        }
        field = target;
        EditorInfo info = new EditorInfo();
        // The field fills the EditorInfo while making the connection; the package name is set
        // afterwards so the keyboard sees the app's package.
        InputConnection ic = field.onCreateInputConnection(info);
        info.packageName = pkg;
        call(InputMethodService.class, ime, "initialize");
        // The input view is created once and reused for later fields.
        if (inputView == null) {
            inputView = ime.onCreateInputView();
            ime.setInputView(inputView);
        }
        // Input starts on the connection before the input view starts, the order in which the
        // system drives a keyboard.
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        imeOpen = true;
        System.out.println("keyboard open on " + (field == ownField ? "the host's field" : "the focused field"));
    }

    private void closeKeyboard() {
        // Only reached when imeOpen is true, so the service has been built.
        ime.onFinishInputView(true);
        ime.onFinishInput();
        imeOpen = false;
        System.out.println("keyboard hidden");
    }

    private KeyboardView keyboardView() {
        for (View v : views(inputView)) {
            if (v instanceof KeyboardView) {
                return (KeyboardView) v;
            }
        }
        throw new IllegalStateException("the input view has no keyboard view");
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
            // Matches a key by its first code only; returns null when none matches.
            if (k.codes.length > 0 && k.codes[0] == code) {
                return k;
            }
        }
        return null;
    }

    /** A key by its code, or by its label. */
    private int code(String arg) {
        // A key whose label equals the text wins; otherwise the text is read as a number, and
        // non-numeric text throws.
        for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
            if (k.label != null && k.label.toString().equals(arg)) {
                return k.codes[0];
            }
        }
        return Integer.parseInt(arg);
    }

    /** A touch on the key: press, the key (or its text), release, as KeyboardView sends them. */
    private void press(int code) throws Exception {
        Keyboard.Key k = key(code);
        if (k == null) {
            System.out.println("no key " + code + " on this keyboard");
            return;
        }
        // The listener is read through KeyboardView's non-public getter, so the keys reach the
        // service as real touches would.
        KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener)
                call(KeyboardView.class, keyboardView(), "getOnKeyboardActionListener");
        l.onPress(code);
        // A key that carries text sends it whole through onText instead of its code.
        if (k.text != null) {
            l.onText(k.text);
        } else {
            l.onKey(code, k.codes);
        }
        l.onRelease(code);
        looper.idle();
    }

    private void type(String text) throws Exception {
        openKeyboard();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character with no key of its own but a lowercase key is typed with shift first;
            // e.g. "A" presses shift, then 'a'. Characters with no key at all are reported by
            // press().
            if (key(c) == null && key(Character.toLowerCase(c)) != null) {
                press(Keyboard.KEYCODE_SHIFT);
                press(Character.toLowerCase(c));
            } else {
                press(c);
            }
        }
        showField();
    }

    /** Lays the keyboard's window out at the screen's width, prints the field and the suggestions. */
    private void showField() {
        int w = app.getResources().getDisplayMetrics().widthPixels;
        // A height spec of 0 is UNSPECIFIED, so the window takes the height it asks for at the
        // screen's full width.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
        inputView.layout(0, 0, w, inputView.getMeasuredHeight());
        System.out.println("field: \"" + field.getText() + "\"");
        List<String> words = new ArrayList<>();
        // Every non-empty TextView in the keyboard's window counts as a suggestion.
        for (View v : views(inputView)) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                words.add(((TextView) v).getText().toString());
            }
        }
        System.out.println("suggestions: " + String.join(" | ", words));
    }

    private void say(String text) throws Exception {
        // Answers the most recently created recognizer, with the given text as its only result.
        SpeechRecognizer r = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (r == null) {
            System.out.println("no voice input is listening");
            return;
        }
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        ((ShadowSpeechRecognizer) Shadow.extract(r)).triggerOnResults(b);
        looper.idle();
        if (imeOpen) {
            showField();
        }
    }

    // ---- what is shown and stored ----

    private void screen() throws Exception {
        Activity a = top();
        if (a == null) {
            System.out.println("screen: (the app is closed)");
            return;
        }
        if (outside != null) {
            System.out.println("screen: system, " + describe(outside.asked));
            return;
        }
        System.out.println("screen: " + a.getClass().getSimpleName());
        for (Dialog d : dialogs()) {
            System.out.println("dialog:");
            print(d.getWindow().getDecorView());
        }
        // Prints the activity's content, skipping the decor's own views.
        print(a.findViewById(android.R.id.content));
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        // Draws the activity at its decor's size; each dialog is centred over a half-transparent
        // black dim, and the keyboard is drawn along the bottom edge.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        decor.draw(c);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x80000000);
            c.save();
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        if (imeOpen) {
            System.out.println("keyboard:");
            print(inputView);
            showField();
            StringBuilder keys = new StringBuilder("special keys:");
            for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
                // Lists keys with a first code of zero or below, or code 10 (the newline
                // character), with their labels.
                if (k.codes.length > 0 && k.codes[0] <= 0 || k.codes[0] == 10) {
                    keys.append(' ').append(k.label == null ? "(icon)" : k.label).append('=').append(k.codes[0]);
                }
            }
            System.out.println(keys);
            c.save();
            c.translate(0, h - inputView.getHeight());
            inputView.draw(c);
            c.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Numbered per run with the activity's class name, e.g. the third shot of an activity Foo
        // is 03-Foo.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    /** Every visible view with an id that a user can read or tap ("id = text"), and texts without id. */
    private void print(View root) {
        Resources res = app.getResources();
        for (View v : views(root)) {
            // Text is flattened to one line and cut to 100 characters followed by "...".
            String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
            text = text.length() > 100 ? text.substring(0, 100) + "..." : text;
            // Resource ids are at least 0x01000000 because their top byte holds the package;
            // smaller ids are set at runtime and have no entry name, so such views print only
            // their text.
            if (v == root || v.getId() == View.NO_ID || v.getId() < 0x01000000) {
                if (v != root && !text.isEmpty()) {
                    System.out.println("  \"" + text + "\"");
                }
                continue;
            }
            String line = "  " + res.getResourceEntryName(v.getId());
            if (v instanceof TextView) {
                line += " = \"" + text + "\"";
            }
            if (v instanceof CompoundButton) {
                line += ((CompoundButton) v).isChecked() ? " [on]" : " [off]";
            } else if (v instanceof SeekBar) {
                line += " = " + ((SeekBar) v).getProgress() + " of " + ((SeekBar) v).getMax();
            } else if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                line += " (" + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " items)";
            } else if (v instanceof ImageView) {
                line += drawableName(((ImageView) v).getDrawable());
            } else if (!(v instanceof TextView) && !v.isClickable()) {
                continue;
            }
            System.out.println(line + drawableName(v.getBackground()));
        }
    }

    /** The name of the app's drawable resource it was made from, if any. */
    private String drawableName(Drawable d) {
        int id;
        try {
            // Shadow.extract throws for a null or unshadowed drawable, which gives no name.
            id = ((ShadowDrawable) Shadow.extract(d)).getCreatedFromResId();
        } catch (RuntimeException e) {
            return "";
        }
        Resources res = app.getResources();
        // Names only drawables from the app's own package.
        return id > 0 && res.getResourcePackageName(id).equals(pkg) ? " [" + res.getResourceEntryName(id) + "]" : "";
    }

    private void prefs() throws Exception {
        // Reads SessionManager's private constant for the preferences file name, so the dump reads
        // the same file that class uses.
        Field name = SessionManager.class.getDeclaredField("PREF_NAME");
        name.setAccessible(true);
        // A TreeMap prints the keys in sorted order.
        Map<String, ?> all = new TreeMap<>(app.getSharedPreferences((String) name.get(null), 0).getAll());
        for (Map.Entry<String, ?> e : all.entrySet()) {
            System.out.println("  " + e.getKey() + " = " + e.getValue());
        }
    }

    private static String describe(Intent i) {
        // Starts with the action, "null" when there is none, then the data URI and the extras in
        // sorted key order.
        StringBuilder s = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) {
            s.append(' ').append(i.getData());
        }
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String k : new TreeSet<>(extras.keySet())) {
                Object v = extras.get(k);
                // Drops the standard extra prefix from keys, and prints nested intents recursively
                // in brackets.
                s.append(' ').append(k.replace("android.intent.extra.", "")).append('=')
                        .append(v instanceof String[] ? Arrays.toString((String[]) v)
                                : v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
            }
        }
        return s.toString();
    }
}
