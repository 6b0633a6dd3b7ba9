/*
 * Abstract hook that takes a RelativeLayout and returns a transformed layout.
 */
package app.data;

import android.widget.RelativeLayout;

public abstract class ViewTransformer {

	public abstract RelativeLayout transform(RelativeLayout layout);
}
