/*
 * Starts FundQABackend on port 18080 and builds SplashActivity, then waits until it starts another
 * activity. It builds MainActivity from that intent and waits until tv_jiaocun has text. It then
 * prints each visible, non-empty TextView under the decor view and draws the decor view into
 * target/home.png. The NATIVE graphics mode is what lets Bitmap and Canvas draw pixels under
 * Robolectric.
 */
package com.weltevio.fundqa;

import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.FundQABackend;

import com.weltevio.fundqa.ui.activities.MainActivity;
import com.weltevio.fundqa.ui.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the host's part only. Runs the backend stand-in on the port the manifest names,
 * launches SplashActivity, follows it into MainActivity, prints what the home screen shows and saves
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FundQABackend backend = FundQABackend.start(18080);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		// peekNextStartedActivity only looked at the intent; this call takes it.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashActivity started " + next.getComponent().getShortClassName()
				+ (splash.isFinishing() ? " and finished" : ""));
		// Building from the splash screen's intent gives MainActivity whatever extras that intent
		// carries.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.tv_jiaocun)).getText().length() > 0;
			}
		});
		// Prints texts depth-first in child order, with one shared indent for every line.
		print(main.getWindow().getDecorView(), "");
		View root = main.getWindow().getDecorView();
		// The decor view has its size after setup(), and the bitmap takes that size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Home screen saved to " + png.getAbsolutePath());
		backend.stop();
	}

	private static void print(View view, String indent) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
