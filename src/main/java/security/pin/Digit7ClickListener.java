/*
 * Handles a tap on the 7 key of the PIN pad: it appends "7" through the owning PinEntryFragment,
 * then runs its key-press hook and plays the click animation on the key.
 */
package security.pin;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

public class Digit7ClickListener implements  View.OnClickListener {
    public final PinEntryFragment owner;
    public Digit7ClickListener(PinEntryFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        PinEntryFragment.appendDigit(owner, "7");
        PinEntryFragment.onKeyPressed(owner);
        view.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));
    }
}
