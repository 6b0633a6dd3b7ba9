package security.recovery;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

public class NineKeyListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public NineKeyListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PinEntryFragment.appendDigit(owner, "9");
		PinEntryFragment.refreshPinDisplay(owner);
		v.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));
	}
}
