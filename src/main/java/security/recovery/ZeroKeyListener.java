package security.recovery;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

import security.pin.PinEntryFragment;

public class ZeroKeyListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public ZeroKeyListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PinEntryFragment.appendDigit(owner, "0");
		v.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));
		PinEntryFragment.onKeyPressed(owner);
	}
}
