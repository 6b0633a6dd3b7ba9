/*
 * Handles the reset key of the PIN pad: it sends the owner's launcher home through AppUtils.goHome
 * twice, then runs the key-press hook and plays the click animation on the key.
 */
package security.pin;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

import app.data.AppUtils;

public class ResetClickListener implements View.OnClickListener {
    public final PinEntryFragment owner;
    public ResetClickListener(PinEntryFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        AppUtils.goHome(owner.launcher);
        AppUtils.goHome(owner.launcher);
        PinEntryFragment.onKeyPressed(owner);
        view.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));
    }
}
