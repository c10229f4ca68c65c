/*
 * HOST PART -- stand-in for an Android TV device running the app. Not part of the app.
 * Starts the content server (ContentServer) as the JVM's HTTP proxy, mounts external storage,
 * registers the server's streams with the media player, launches the manifest's launcher
 * activity, follows the activities the app starts, creates their video surfaces as a display
 * would, and feeds the remote-control keys of -Dkeys="DPAD_DOWN ENTER BACK" (KeyEvent.KEYCODE_*
 * names without the prefix). At the launch, after the start and after each key it saves a PNG of
 * the screen under target/screens/NN-<activity>.png and prints the visible texts and new toasts.
 * Run: mvn -q test -Dtest=TvHost -Dkeys="DPAD_DOWN ENTER BACK" (not part of the default test run).
 * Optional: -Dstartup=ms (wait after start, default 5000), -Dsettle=ms (wait after a key, 2500).
 */
package tvhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Drives the app inside Robolectric as a TV would: run starts the content server as proxy, drive
 * registers its streams and opens the launcher activity, then alternates press and settle for each
 * key, and report saves a screenshot and prints texts after each step. The activity stack, the set
 * of created surfaces and the closed flag are shared by these steps; once closed is set, settle,
 * report and the remaining keys do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class TvHost {

	private static final long TICK_MS = 50;

	private ContentServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<SurfaceView> createdSurfaces = Collections.newSetFromMap(new IdentityHashMap<SurfaceView, Boolean>());
	private File screens;
	private int shot;
	private int toastCount;
	private boolean closed;

	@Test
	public void run() throws Exception {
		server = ContentServer.start();
		server.useAsProxy();
		try {
			drive();
		} finally {
			server.stop();
		}
	}

	private void drive() throws Exception {
		System.out.println("[host] content server on port " + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A TV is driven by D-pad keys: its windows are never in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// The device's storage has room (the image disk cache needs 50 MB free).
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		for (String url : server.streamUrls()) {
			String id = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
			// The shadow media player decodes nothing and plays only registered sources, so each
			// stream gets the duration the server reports and a 300 ms preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
					new ShadowMediaPlayer.MediaInfo(server.durationMs(id), 300));
		}
		screens = new File(System.getProperty("user.dir"), "target/screens");
		screens.mkdirs();
		File[] old = screens.listFiles();
		if (old != null) {
			for (File f : old) {
				if (f.getName().endsWith(".png")) {
					f.delete();
				}
			}
		}

		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			// The TV launcher looks for LEANBACK_LAUNCHER first, then LAUNCHER.
			launch = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
		}
		if (launch == null || launch.getComponent() == null) {
			throw new IllegalStateException("no launcher activity in the manifest of " + app.getPackageName());
		}
		System.out.println("[host] launching " + launch.getComponent().getClassName());
		open(launch);
		report("launch");
		settle(Long.getLong("startup", 5000));
		report("start");

		String keys = System.getProperty("keys", "").trim();
		if (!keys.isEmpty()) {
			for (String name : keys.split("[\\s,]+")) {
				if (closed) {
					System.out.println("[host] key " + name + " not sent: the app is closed");
					continue;
				}
				press(name);
				settle(Long.getLong("settle", 2500));
				report(name);
			}
		}
		System.out.println("[host] done; server requests: " + server.requests().size());
	}

	// ---- activities ----

	private Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void open(Intent intent) throws Exception {
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (previous != null) {
			destroySurfaces(previous.get());
			previous.pause();
		}
		ActivityController<? extends Activity> next = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
		stack.add(next);
		next.setup();
		System.out.println("[host] activity " + name(next.get()) + " started");
		if (previous != null) {
			previous.stop();
		}
	}

	/** Follows the activities the app started and removes the ones it finished. */
	private void followActivities() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			if (started.getComponent() != null
					&& app.getPackageName().equals(started.getComponent().getPackageName())) {
				open(started);
			} else {
				System.out.println("[host] intent not followed (not the app's activity): action=" + started.getAction()
						+ " data=" + started.getData() + " type=" + started.getType());
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				destroySurfaces(c.get());
				if (wasTop) {
					c.pause();
					if (!stack.isEmpty()) {
						ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
						back.restart().resume().windowFocusChanged(true);
						System.out.println("[host] back to " + name(back.get()));
					}
				}
				c.stop().destroy();
				System.out.println("[host] activity " + name(c.get()) + " finished");
			}
		}
		if (stack.isEmpty() && !closed) {
			closed = true;
			System.out.println("[host] the app finished its last activity: back on the TV's launcher");
		}
	}

	/** Runs the app for ms of real time and at least ms of main-looper time. */
	private void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		long clockEnd = SystemClock.uptimeMillis() + ms;
		// The main looper advances only in 50 ms idleFor steps, each followed by 50 ms of real
		// sleep, so background threads get real time to post their results; a 5000 ms wait is at
		// most about 100 steps.
		while (!closed && (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
			followActivities();
			createSurfaces();
			checkToast();
			Thread.sleep(TICK_MS);
		}
		if (!closed) {
			shadowOf(Looper.getMainLooper()).idle();
			followActivities();
		}
	}

	// ---- video surfaces: a display creates them once the window is shown ----

	private void createSurfaces() {
		Activity a = top();
		if (a == null || a.getWindow() == null) {
			return;
		}
		List<SurfaceView> found = new ArrayList<SurfaceView>();
		collect(a.getWindow().getDecorView(), SurfaceView.class, found);
		for (SurfaceView sv : found) {
			// On a device the compositor supplies these surfaces; here the callbacks only get the
			// holder, RGBX_8888 and the view's size, once per view while it is shown and laid out,
			// so no video frames reach the screenshots.
			if (!createdSurfaces.contains(sv) && sv.isShown() && sv.getWidth() > 0 && sv.getHeight() > 0) {
				createdSurfaces.add(sv);
				SurfaceHolder holder = sv.getHolder();
				for (SurfaceHolder.Callback cb : callbacks(sv)) {
					cb.surfaceCreated(holder);
					cb.surfaceChanged(holder, PixelFormat.RGBX_8888, sv.getWidth(), sv.getHeight());
				}
				System.out.println("[host] surface created " + sv.getWidth() + "x" + sv.getHeight());
			}
		}
	}

	private void destroySurfaces(Activity a) {
		if (a.getWindow() == null) {
			return;
		}
		List<SurfaceView> found = new ArrayList<SurfaceView>();
		collect(a.getWindow().getDecorView(), SurfaceView.class, found);
		for (SurfaceView sv : found) {
			if (createdSurfaces.remove(sv)) {
				for (SurfaceHolder.Callback cb : callbacks(sv)) {
					cb.surfaceDestroyed(sv.getHolder());
				}
			}
		}
	}

	private static List<SurfaceHolder.Callback> callbacks(SurfaceView sv) {
		Object shadow = Shadow.extract(sv);
		if (shadow instanceof ShadowSurfaceView) {
			return new ArrayList<SurfaceHolder.Callback>(((ShadowSurfaceView) shadow).getFakeSurfaceHolder().getCallbacks());
		}
		try {
			Field f = SurfaceView.class.getDeclaredField("mCallbacks");
			f.setAccessible(true);
			return new ArrayList<SurfaceHolder.Callback>((Collection<SurfaceHolder.Callback>) f.get(sv));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot reach the surface callbacks", e);
		}
	}

	// ---- remote control ----

	private void press(String name) throws Exception {
		int code;
		try {
			code = KeyEvent.class.getField("KEYCODE_" + name.toUpperCase()).getInt(null);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("unknown key " + name + " (use KeyEvent.KEYCODE_* names without the prefix)");
		}
		Dialog dialog = topDialog();
		Window window = dialog != null ? dialog.getWindow() : top().getWindow();
		System.out.println("[host] key " + name + " -> " + (dialog != null ? "dialog on " : "") + name(top()));
		long now = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD);
		KeyEvent up = new KeyEvent(now, now + 80, KeyEvent.ACTION_UP, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD);
		boolean handled = dispatch(dialog, down);
		if (!handled) {
			navigate(window, code);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		dialog = topDialog() == dialog ? dialog : null;
		if (dialog != null || top() != null) {
			dispatch(dialog, up);
		}
	}

	private boolean dispatch(Dialog dialog, KeyEvent event) {
		if (dialog != null && dialog.isShowing()) {
			return dialog.dispatchKeyEvent(event);
		}
		Activity a = top();
		return a != null && a.dispatchKeyEvent(event);
	}

	/** Moves the focus on an unhandled D-pad key, as the window's input stage does on a device. */
	private static void navigate(Window window, int code) {
		int direction;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
		case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
		default: return;
		}
		View root = window.getDecorView();
		View focused = root.findFocus();
		if (focused == null) {
			root.restoreDefaultFocus();
			return;
		}
		View next = focused.focusSearch(direction);
		if (next != null && next != focused) {
			next.requestFocus(direction);
		}
	}

	private static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	// ---- screen ----

	private void report(String step) throws Exception {
		checkToast();
		if (closed) {
			return;
		}
		Activity a = top();
		shot++;
		String file = String.format("%02d-%s.png", shot, name(a));
		View root = a.getWindow().getDecorView();
		System.out.println("[host] ===== " + step + ": " + name(a) + " -> target/screens/" + file);
		int w = root.getWidth();
		int h = root.getHeight();
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				dialogs.add(d);
			}
		}
		if (w > 0 && h > 0) {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			root.draw(canvas);
			for (Dialog d : dialogs) {
				View dv = d.getWindow().getDecorView();
				WindowManager.LayoutParams lp = d.getWindow().getAttributes();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
				}
				canvas.save();
				// Each dialog is drawn centred, ignoring the window gravity and offsets a device
				// would apply; with FLAG_DIM_BEHIND, a dimAmount of 0.6 first paints a black
				// overlay of alpha 153.
				canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
				dv.draw(canvas);
				canvas.restore();
			}
			try (OutputStream out = new FileOutputStream(new File(screens, file))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			bitmap.recycle();
		} else {
			System.out.println("[host] (window not laid out, no screenshot)");
		}
		printTexts("", root);
		for (Dialog d : dialogs) {
			System.out.println("[host]   -- dialog " + d.getClass().getSimpleName());
			printTexts("  ", d.getWindow().getDecorView());
		}
		Dialog topDialog = topDialog();
		View focus = (topDialog != null ? topDialog.getWindow() : a.getWindow()).getDecorView().findFocus();
		System.out.println("[host]   focus: " + describe(focus));
		checkToast();
	}

	private void checkToast() {
		int count = ShadowToast.shownToastCount();
		if (count != toastCount) {
			toastCount = count;
			System.out.println("[host] toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void printTexts(String indent, View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				System.out.println("[host]   " + indent + (v.isFocused() ? "* " : "") + t.toString().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(indent, g.getChildAt(i));
			}
		}
	}

	private static <T> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, out);
			}
		}
	}

	private static String describe(View v) {
		if (v == null) {
			return "none";
		}
		String id = "";
		if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
			try {
				id = " @" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = " #" + v.getId();
			}
		} else if (v.getId() != View.NO_ID) {
			id = " #" + v.getId();
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		return v.getClass().getSimpleName() + id + text;
	}

	private static String name(Activity a) {
		return a == null ? "none" : a.getClass().getSimpleName();
	}
}
