package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

/**
 * The status of an android-query request, as the app's callbacks receive it.
 */
public class AjaxStatus {

	final com.androidquery.callback.AjaxStatus status;

	AjaxStatus(com.androidquery.callback.AjaxStatus status) {
		this.status = status;
	}

	public int getCode() {
		return status.getCode();
	}

	public String getMessage() {
		return status.getMessage();
	}
}
