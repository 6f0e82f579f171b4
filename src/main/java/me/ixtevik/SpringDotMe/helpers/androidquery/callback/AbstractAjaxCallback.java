package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

/**
 * The android-query AbstractAjaxCallback under the name this package uses.
 */
public abstract class AbstractAjaxCallback<T, K> extends com.androidquery.callback.AbstractAjaxCallback<T, K> {
}
