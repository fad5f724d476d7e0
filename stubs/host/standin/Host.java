// Stand-in for the phone that hosts the app (no device here): inside Robolectric it plays the part of
// Android's activity manager for the screens the app starts and finishes (stack, results, singleTask /
// CLEAR_TOP, new intents), lets a user tap, type and press back, waits for the app's network replies,
// and prints the visible screen. The run command (RunApp) and the tests drive the app through it.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
    }

    static { // a Gallery or Spinner tells its listener of a new selection when it lays out, as on a phone (not at each setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private static final List<Host> open = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();
    private int toasts;
    /** The app's open request to an outside app (gallery, camera) and the screen that asked. */
    private Intent asked;
    private Activity asker;

    /** Starts the app from its launcher activity. */
    public Host(Class<? extends Activity> launcher) {
        open.add(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // every sound plays
        push(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
    }

    /** Launches a registered screen over the app's screens, as the phone's launcher or a shell would. */
    public void launch(Intent intent) {
        start(intent, -1);
        settle();
    }

    /** Hosts a fragment (class name) that no screen places, in an empty screen over the app's screens. */
    public void fragment(String className) {
        launch(new Intent(RuntimeEnvironment.getApplication(), FragmentScreen.class).putExtra("fragment", className));
    }

    /** The user leaves the app: every screen is destroyed, top first. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) stack.get(i).controller.pause();
            stack.remove(i).controller.stop().destroy();
        }
        open.remove(this);
    }

    public static void closeAll() {
        while (!open.isEmpty()) open.get(0).close();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the main thread until it is idle and the app's background work (network) has had time to answer. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = navigate() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle() || networkBusy()) quiet = 0;
        }
    }

    /** True while some thread of the app is inside an OkHttp call (connecting, sending or reading). */
    private static boolean networkBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement f : t.getValue()) if (f.getClassName().startsWith("okhttp3.")) return true;
        }
        return false;
    }

    /** Lets the given app time pass (delayed tasks, countdowns, timeouts), then settles. */
    public void waitFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            if (top() != null) frame(window()); // notes the animations that run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (top() != null) frame(window());
            navigate();
        }
        settle();
    }

    /** Views whose animation (Robolectric runs it) was running at the last frame. */
    private static final Map<View, android.view.animation.Animation> animating = new java.util.WeakHashMap<>();

    /** What a drawn frame does besides drawing: views that scroll by themselves (pagers, flings) move on, and a view whose animation has ended hears it (View.onAnimationEnd). */
    private static void frame(View v) {
        v.computeScroll();
        android.view.animation.Animation a = v.getAnimation();
        if (a != null && !a.hasEnded()) animating.put(v, a);
        else if (animating.remove(v) != null) {
            try {
                java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /** Follows the app's activity starts and finishes; true when something changed. */
    private boolean navigate() {
        boolean changed = false;
        // Robolectric logs every start in one list (newest taken first), twice: with and without request code
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) started.add(0, next);
        Intent plain;
        while ((plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (stack.isEmpty()) started.add(0, new ShadowActivity.IntentForResult(plain, -1, null));
        }
        for (ShadowActivity.IntentForResult s : started) start(s.intent, s.requestCode);
        changed = !started.isEmpty();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.controller.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) e.controller.pause();
            e.controller.stop().destroy();
            if (e.requestCode >= 0 && i > 0) {
                ShadowActivity caller = shadowOf(stack.get(i - 1).controller.get());
                caller.receiveResult(e.intent, shadowOf(e.controller.get()).getResultCode(),
                        shadowOf(e.controller.get()).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            changed = true;
        }
        return changed;
    }

    private void start(Intent intent, int requestCode) {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            System.out.println("[host] no app screen for " + intent + " (outside app)");
            if (requestCode >= 0) {
                asked = intent;
                asker = top();
            }
            return;
        }
        for (int i = 0; i < stack.size(); i++) {
            Entry e = stack.get(i);
            if (!e.controller.get().getClass().getName().equals(cls)) continue;
            if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).controller.get().finish();
                    Entry gone = stack.remove(j);
                    if (j == stack.size()) gone.controller.pause();
                    gone.controller.stop().destroy();
                }
                e.controller.newIntent(intent);
                e.controller.restart().resume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            Activity previous = top();
            stack.get(stack.size() - 1).controller.pause();
            if (!previous.isFinishing()) stack.get(stack.size() - 1).controller.stop();
        }
        push(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Entry e = new Entry();
            e.intent = intent;
            e.requestCode = requestCode;
            stack.add(e);
            try {
                e.controller = Robolectric.buildActivity(c, intent).setup();
            } catch (RuntimeException crash) { // the screen is gone, as after a crash; the one below shows again
                stack.remove(e);
                if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
                throw crash;
            }
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** Shakes the phone: the accelerometer reports a hard shake (two axes past 15 m/s², one way and back) to the screens listening. */
    public void shake() {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        for (float swing : new float[]{1f, -1f}) { // one way, then back 60 ms later
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{20f * swing, 16f * swing, 5f}).setTimestamp(System.nanoTime()).build());
            try {
                Thread.sleep(swing > 0 ? 60 : 0);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
    }

    /** Holds a QR code of the text before the scanner's camera: its next preview frame (NV21) shows the code. */
    public void showQr(String text) throws com.google.zxing.WriterException {
        if (com.wsm.zxing.camera.CameraManager.get() == null) throw new IllegalStateException("no scanner is open");
        List<View> views = new ArrayList<>();
        views.add(top().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) views.add(((ViewGroup) v).getChildAt(j));
            if (v instanceof android.view.SurfaceView && com.wsm.zxing.camera.CameraManager.get().getCamera() == null) // the preview's surface comes up
                for (android.view.SurfaceHolder.Callback c : new ArrayList<>(shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks()))
                    c.surfaceCreated(((android.view.SurfaceView) v).getHolder());
        }
        android.hardware.Camera camera = com.wsm.zxing.camera.CameraManager.get().getCamera();
        if (camera == null) throw new IllegalStateException("the camera is not open");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128); // grey chroma
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 255;
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    /** Answers the app's open gallery or camera request with an image file, as the picker or camera app would. */
    public void photo(java.io.File image) throws java.io.IOException {
        if (asked != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            String[] names = asked.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names); // the user allows the camera first
            asked = null;
            asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode, names, new int[names.length]);
            settle();
        }
        if (asked == null) throw new IllegalStateException("no gallery or camera request is open");
        android.net.Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (out != null) {
            new java.io.File(out.getPath()).getParentFile().mkdirs();
            java.nio.file.Files.copy(image.toPath(), java.nio.file.Paths.get(out.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            data = new Intent().setData(android.net.Uri.fromFile(image.getAbsoluteFile()));
        }
        Intent request = asked;
        asked = null;
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    /** The newest showing popup (a drop-down list; a field's error bubble is none), or null. */
    private static View popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && !p.getClass().getName().startsWith("android.widget.Editor") ? p.getContentView() : null;
    }

    /** The window the user sees: the newest showing dialog, else the top activity (a popup shows over it). */
    public View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getOwnerActivity() != null && d.getOwnerActivity() != top()) continue;
            android.content.Context c = d.getContext(); // a dialog of a screen already gone went with its window
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c instanceof Activity && ((Activity) c).isDestroyed()) continue;
            if (d.isShowing()) return d;
        }
        return null;
    }

    /** Finds a shown view in the visible window by its id name, its text or a field's hint, a clickable one first. */
    public View find(String idOrText) {
        return find(idOrText, 0);
    }

    /** The n-th (from 1) shown view of that id name, text or hint in the visible window; 0: a clickable one first. */
    public View find(String idOrText, int nth) {
        List<View> found = new ArrayList<>();
        if (popup() != null) find(popup(), idOrText, found);
        if (found.isEmpty()) find(window(), idOrText, found);
        if (found.size() < Math.max(nth, 1)) throw new IllegalArgumentException("no view '" + idOrText + "'" + (nth > 0 ? " #" + nth : "") + " on " + top().getClass().getSimpleName() + "\n" + screen());
        if (nth > 0) return found.get(nth - 1);
        for (View v : found) if (v.isClickable()) return v;
        return found.get(0);
    }

    /** True when a view of that id name, text or hint shows. */
    public boolean shows(String idOrText) {
        List<View> found = new ArrayList<>();
        if (popup() != null) find(popup(), idOrText, found);
        find(window(), idOrText, found);
        return !found.isEmpty();
    }

    private void find(View v, String key, List<View> found) {
        if (!v.isShown()) return;
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))
                || (v instanceof EditText && key.equals(String.valueOf(((EditText) v).getHint())))) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), key, found);
        }
    }

    /** Taps like a finger: the view or its nearest clickable parent, and nothing when that is disabled. */
    public void tap(String idOrText) {
        tap(idOrText, 0);
    }

    /** Taps the n-th (from 1) shown view of that id or text, where several share it (grid tiles). */
    public void tap(String idOrText, int nth) {
        View v = find(idOrText, nth);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.Gallery) { // a gallery's item: a tap scrolls it to the middle, which selects it, and clicks it
                android.widget.Gallery gallery = (android.widget.Gallery) v.getParent();
                int at = gallery.getPositionForView(v);
                gallery.setSelection(at);
                gallery.performItemClick(v, at, gallery.getItemIdAtPosition(at));
                settle();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) { // a row of a list
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) throw new IllegalStateException("'" + idOrText + "' is disabled");
        v.performClick();
        settle();
    }

    /** Drags a finger up the list (or scroll view) by dp, or down when dp is negative, and lets go: it scrolls, a list at its end pages on. */
    public void scroll(String idOrText, int dp) {
        List<View> found = new ArrayList<>();
        find(window(), idOrText, found);
        View v = found.isEmpty() ? find(idOrText) : found.get(0);
        for (View f : found) if (f.getGlobalVisibleRect(new android.graphics.Rect())) v = f; // the one on screen, not a pager's page beside it
        for (View p = v; v instanceof android.widget.TextView && p.getParent() instanceof View; ) {
            p = (View) p.getParent(); // a finger on a row's text drags the list the row is in
            if (p.canScrollVertically(1) || p.canScrollVertically(-1)) v = p;
        }
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = -dp * v.getResources().getDisplayMetrics().density / 10;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        waitFor(500);
    }

    /** Holds a finger on a view (a long press): the view or its nearest long-clickable parent. */
    public void hold(String idOrText) {
        hold(idOrText, 0);
    }

    public void hold(String idOrText, int nth) {
        View v = find(idOrText, nth);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle();
    }

    /** Types into a field (the finger on it focuses it first); on a rating bar, touches that many stars. */
    public void type(String idOrText, String text) {
        View v = find(idOrText);
        focus(v);
        if (v instanceof RatingBar) ((RatingBar) v).setRating(Float.parseFloat(text));
        else ((EditText) v).setText(text);
        settle();
    }

    /** Calls a method of the JavaScript object the shown web page was given under a name, as the page's script would. */
    public void js(String name, String method, String... args) {
        List<View> webs = new ArrayList<>();
        views(window(), android.webkit.WebView.class, webs);
        for (View web : webs) {
            Object bridge = shadowOf((android.webkit.WebView) web).getJavascriptInterface(name);
            if (bridge == null) continue;
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(method) || m.getParameterCount() != args.length || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                try {
                    m.invoke(bridge, (Object[]) args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
                settle();
                return;
            }
            throw new IllegalArgumentException("'" + name + "' has no bridge method " + method + " of " + args.length + " arguments");
        }
        throw new IllegalArgumentException("no web page with a JavaScript object '" + name + "' on " + top().getClass().getSimpleName());
    }

    private static void views(View v, Class<?> type, List<View> found) {
        if (type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The user opens a push notification: JPush's "notification opened" broadcast, with the message's extras (JSON). */
    public void push(String extras) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app).setPackage(app).putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extras));
        settle();
    }

    /** The user answers the screen's last permission request, or Android's "switch Bluetooth on?" request, with "allow". */
    public void allow() {
        if (asked != null && asker == top() && android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.getAction())) {
            shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            Intent request = asked;
            asked = null;
            shadowOf(asker).receiveResult(request, Activity.RESULT_OK, null);
            settle();
            return;
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked == null) throw new IllegalStateException("no permission asked on " + top().getClass().getSimpleName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all 0: PERMISSION_GRANTED
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        settle();
    }

    /** Presses the keyboard's action key (enter, search, go) in a field. */
    public void enter(String idOrText) {
        TextView field = (TextView) find(idOrText);
        focus(field);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** A finger on a field focuses it, and its screen's getCurrentFocus() gives it (Robolectric's activity keeps that apart). */
    private void focus(View v) {
        v.requestFocus();
        if (v.getRootView() == top().getWindow().getDecorView()) shadowOf(top()).setCurrentFocus(v);
    }

    public void back() {
        Dialog d = dialog();
        if (popup() != null) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // a drop-down closes first
        else if (d != null) d.cancel();
        else {
            Activity a = top();
            a.onBackPressed();
            // Robolectric's Activity.onBackPressed marks the screen finished without its finish(); a phone's runs it
            try {
                if (a.isFinishing() && a.getClass().getMethod("onBackPressed").getDeclaringClass().getName().startsWith("android.")) {
                    shadowOf(a).resetIsFinishing();
                    a.finish();
                }
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** The visible screen: activity, each shown view with an id or text, and new toasts. */
    public String screen() {
        StringBuilder b = new StringBuilder("== " + (top() == null ? "(app closed)" : top().getClass().getName()) + "\n");
        if (top() != null) {
            print(top().getWindow().getDecorView(), b);
            Dialog d = dialog();
            if (d != null) {
                b.append("-- dialog\n");
                print(d.getWindow().getDecorView(), b);
            }
            if (popup() != null) {
                b.append("-- popup\n");
                print(popup(), b);
            }
        }
        int count = ShadowToast.shownToastCount();
        if (count > toasts) b.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toasts = count;
        return b.toString();
    }

    private void print(View v, StringBuilder b) {
        if (!v.isShown()) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        if (id != null || !text.isEmpty()) {
            b.append("  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) b.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof android.widget.CompoundButton) b.append(((android.widget.CompoundButton) v).isChecked() ? " [x]" : " [ ]"); // a box, radio or switch shows its state
            if (v instanceof TextView && ((TextView) v).getError() != null) b.append(" !").append(((TextView) v).getError());
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), b);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
