/*
 * Carries error, status and data strings as public fields, null until assigned.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

public class ContentSafetyParser {

	public String error;
	public String status;

	public String data;

	public ContentSafetyParser() {
		super();
	}

}
