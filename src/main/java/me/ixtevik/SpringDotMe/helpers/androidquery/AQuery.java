package me.ixtevik.SpringDotMe.helpers.androidquery;

import android.content.Context;

import com.androidquery.AbstractAQuery;

/**
 * The android-query AQuery under the name the app imports.
 */
public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Context context) {
		super(context);
	}
}
