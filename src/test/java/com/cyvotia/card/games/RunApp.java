/*
 * Resolves the launcher activity from the package manager instead of naming a class, and marks its
 * task as the one on top. It then builds the activity through setup and lets a second of
 * main-looper time pass. After that it prints the view tree and saves a screenshot of the window,
 * and of the latest dialog if one is showing. `reportOnTop` is also called from
 * `TestSupport.cleanStart` before every test.
 */
package com.cyvotia.card.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a launcher would, on a 1280x720 landscape device: prints the visible views of
 * the home screen and of a dialog over it, and saves screenshots in target/screenshots. Run with
 * mvn -q test -Dtest=RunApp (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void start() throws Exception {
		// The launch intent is null when the manifest declares no launcher activity, and the next
		// line would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// `asSubclass` throws `ClassCastException` if the launcher component is not an `Activity`.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Set before the activity is built, so anything it asks of the activity manager during
		// setup already sees this task on top.
		reportOnTop(launch.getComponent());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// One second lets delayed posts, such as a prompt shown after launch, run before the
		// capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + screen.getSimpleName());
		print(decor, "");
		save(decor, screen.getSimpleName());

		// Only the most recent dialog is captured; it is null when none was ever shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("== dialog over " + screen.getSimpleName());
			print(dialogView, "");
			save(dialogView, screen.getSimpleName() + "-dialog");
		}
	}

	/**
	 * The host's part: the task of this component is the one on top, as a device reports it.
	 */
	static void reportOnTop(ComponentName component) {
		// A single-task list in which only `topActivity` is filled in.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = component;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private static void print(View view, String indent) {
		// A view that is `GONE` or `INVISIBLE` is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Prints the resource entry name, for example " #tvTitle"; views without an id print none.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Bounds are relative to the parent, e.g. `TextView #tvTitle [10,20 300x40] "No
		// Internet"`.
		System.out.println(indent + view.getClass().getSimpleName() + id + " [" + view.getLeft() + "," + view.getTop()
				+ " " + view.getWidth() + "x" + view.getHeight() + "]" + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static void save(View view, String name) throws Exception {
		// `createBitmap` rejects a zero width or height, so a view not yet laid out still yields a
		// 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		// The path is relative to the working directory, and an existing folder is reused.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshots/" + name + ".png");
	}
}
