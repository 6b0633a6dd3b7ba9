/*
 * Robolectric tests for the memory boost screen opened from the MEMORY_BOOST settings row, and for
 * its BoostTask. One test runs the task inline, from the row tap through to the result and Done.
 * The others build a task on a bare fragment to check the file scan and the freed percentage
 * directly. startAndOpenSettings and tapRow are public and static so the language tests reach
 * settings the same way.
 */
package app.ralnotor;

import static com.lw.bpearl.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.TestApps;

import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.overlay.SettingsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RalnoTorFragmentTest {

	/**
	 * Each test gets a fresh folder for the scan fixtures.
	 */
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/** Starts the launcher with installed apps and taps its Settings circle. */
	public static Launcher startAndOpenSettings() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		find(LauncherHomePage.cardContainer, SettingsClickListener.class).performClick();
		TestApps.settle();
		return launcher;
	}

	/** Taps the row with this tag in the settings list on top. */
	public static void tapRow(Launcher launcher, String tag) {
		SettingsFragment settings = (SettingsFragment) launcher.topScreen();
		int position = 0;
		// This is a linear search over the items by tag, and the tag must be present.
		while (!tag.equals(settings.items.get(position).tag)) {
			position++;
		}
		RecyclerView list = (RecyclerView) find(settings.getView(), RecyclerView.class);
		// The row is scrolled into view and settled first, because the holder lookup returns null
		// for rows not laid out.
		list.scrollToPosition(position);
		TestApps.settle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		// The main looper is idled so the screen the click opens is on top when the caller reads
		// topScreen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void boostRowScansThenShowsTheFreedShareAndDoneReturnsToSettings() {
		// The boost task runs as soon as it is started, its minimum time included.
		Launcher launcher = startAndOpenSettings();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Frames only when the clock moves, so that the endless animations don't hold the looper.
		ShadowChoreographer.setPaused(true);
		// With the inline executor, this tap runs the whole task, so the result is already showing
		// afterwards.
		tapRow(launcher, "MEMORY_BOOST");
		RalnoTorFragment boost = (RalnoTorFragment) launcher.topScreen();

		assertEquals(View.GONE, boost.animationLayer.getVisibility());
		assertEquals(View.VISIBLE, boost.resultLayout.getVisibility());
		assertTrue(boost.percentageText.getText().toString().matches("\\d+%"));

		// Done is the last child of the result layout.
		TextView done = (TextView) boost.resultLayout.getChildAt(boost.resultLayout.getChildCount() - 1);
		assertEquals("Done", done.getText().toString());
		done.performClick();
		launcher.getSupportFragmentManager().executePendingTransactions();
		assertTrue(launcher.topScreen() instanceof SettingsFragment);
		// After Done, settings is on top again with one back-stack entry left.
		assertEquals(1, launcher.getSupportFragmentManager().getBackStackEntryCount());
	}

	private RalnoTorFragment.BoostTask newTask() {
		RalnoTorFragment fragment = new RalnoTorFragment();
		// The preference is set by hand, since this fragment is created directly instead of
		// through the launcher.
		fragment.pref = Preferences.instance;
		RalnoTorFragment.BoostTask task = fragment.new BoostTask(RuntimeEnvironment.getApplication());
		// A minimum of zero lets a direct doInBackground call finish without its minimum wait.
		task.minDurationMS = 0;
		return task;
	}

	private File file(String path, int bytes) throws IOException {
		File file = new File(storage.getRoot(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the size matters to the scan, so the contents are zero bytes.
			out.write(new byte[bytes]);
		}
		return file;
	}

	@Test
	public void scanCountsLogAndTempFilesDownToFourFoldersDeep() throws IOException {
		// Expected result: the log files are a.log (10) and deep.log at depth 4 (5), which gives 2
		// files and 15 bytes. The temp files are b.tmp (20) and c.temp (30), which gives 2 files
		// and 50 bytes. d.txt, a file named just log, and both files at depth 5 are not counted.
		file("a.log", 10);
		file("b.tmp", 20);
		file("c.temp", 30);
		file("d.txt", 40);
		file("log", 50);
		file("1/2/3/4/deep.log", 5);
		file("1/2/3/4/5/too_deep.log", 7);
		file("1/2/3/4/5/too_deep.tmp", 7);

		RalnoTorFragment.BoostTask task = newTask();
		// The scan starts at depth 0 at the folder root.
		task.scanDirectory(storage.getRoot(), 0);

		assertEquals(2, task.logFiles.entries.size());
		assertEquals(15, task.logFiles.size);
		assertEquals(2, task.tempFiles.entries.size());
		assertEquals(50, task.tempFiles.size);
	}

	@Test
	public void freedPercentageFollowsTheTimeSinceTheLastBoost() {
		// time since the last boost (a Calendar field and amount) -> lowest and highest percentage
		// of its bucket; a month ago, on the same day and time, is the oldest bucket too
		int m = Calendar.MINUTE;
		// Each row holds a Calendar field, an amount back, and the lowest and highest percentage
		// allowed. For example, 40 minutes ago must give 25 to 29.
		int[][] cases = {{m, 0, 2, 3}, {m, 10, 10, 24}, {m, 40, 25, 29}, {m, 120, 30, 54}, {Calendar.MONTH, 1, 55, 64}};
		// The last boost time is written in this pattern. hh with aa is a 12-hour clock, and the
		// English locale fixes the AM/PM text.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
		for (int[] c : cases) {
			Calendar last = Calendar.getInstance();
			last.add(c[0], -c[1]);
			Preferences.instance.putString(R.string.pref_key__last_boost_time, format.format(last.getTime()));

			RalnoTorFragment.BoostTask task = newTask();
			// doInBackground is called directly on the test thread, so percentText is set when it
			// returns.
			task.doInBackground();

			// percentText has the form "27%", so the sign is stripped before parsing.
			int percent = Integer.parseInt(task.percentText.replace("%", ""));
			assertTrue(c[1] + " back gave " + percent, percent >= c[2] && percent <= c[3]);
		}
	}
}
