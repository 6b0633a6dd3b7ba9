/*
 * Wraps a Context to fetch drawables and strings by resource id. It swallows any exception and
 * returns null instead, so callers must check for null.
 */
package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceLoader{

	public Context context;

	public ResourceLoader(Context context){

		this.context = context;
	}

	public Drawable getDrawable(int resId){

		try {
		
			return ContextCompat.getDrawable(context, resId);
		}
		catch(Exception ex){ }

		return null;
	}

	public String getString(int resId){

		try {

			return context.getString(resId);
		}
		catch(Exception ex){ }	

		return null;
	}	
}
