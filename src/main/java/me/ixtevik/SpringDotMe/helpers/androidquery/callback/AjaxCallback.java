package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

/**
 * Generic callback class. Contains same methods as AbstractAjaxCallback.
 * 
 * @param <T>
 *            the return type of the ajax call
 */
@SuppressWarnings("unchecked")
public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>> {
}
