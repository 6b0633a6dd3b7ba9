package com.lw.bpearl.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the Launcher under Robolectric with 20 installed apps and
 * saves the first screen as a PNG (system property start.out, default target/home.png). Left out
 * of the test run; run it with -Dtest=StartLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartLauncher {

	@Test
	public void start() throws Exception {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		View screen = launcher.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF263238);
		screen.draw(new Canvas(bitmap));
		String out = System.getProperty("start.out", "target/home.png");
		try (FileOutputStream file = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Saved the first screen to " + out);
	}
}
