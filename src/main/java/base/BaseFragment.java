package base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The screens shown over the launcher. The Launcher hands its back and home presses to the
 * fragment on top through handleBack and handleHome; screens override either those or the
 * onBackPressed/onHomePressed names.
 */
public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(savedInstanceState);
	}

	public void create(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public boolean handleBack() {
		return onBackPressed();
	}

	public boolean handleHome() {
		return onHomePressed();
	}

	public boolean onBackPressed() {
		return false;
	}

	public boolean onHomePressed() {
		return false;
	}

	public boolean onMenuPressed() {
		return false;
	}

	public boolean onForwardPressed() {
		return false;
	}

	public Context getHostContext() {
		return getContext();
	}

	public Activity getHostActivity() {
		return getActivity();
	}

	public Resources getHostResources() {
		return getResources();
	}
}
