package com.lw.bpearl.launcher;

/**
 * Hands the Launcher to the callbacks that act on it (LauncherAdListener).
 */
public class LauncherHost {

	public final Launcher launcher;

	public LauncherHost(Launcher launcher) {
		this.launcher = launcher;
	}
}
