package me.ixtevik.SpringDotMe.feedanswer;

/**
 * Start and end (exclusive) of a piece of text, e.g. a link to span.
 */
public class IndexBean {

	private final int start;
	private final int end;

	public IndexBean(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
