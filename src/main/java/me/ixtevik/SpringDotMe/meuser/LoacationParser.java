/*
 * Holds a list of RESULT location entries, each made of plain string fields such as name, type,
 * lat and lon.
 */
package me.ixtevik.SpringDotMe.meuser;

import java.util.ArrayList;

public class LoacationParser {
	 public ArrayList<RESULT> RESULTS;

	public class RESULT {
		public String type;
		public String name;
		public String lat;
		public String lon;
		public String l;
		public String tz;
		public String tzs;
		public String c;
		public String ll;
		public String zmw;
	}

	@Override
	public String toString() {
		return "LoacationParser [RESULTS=" + RESULTS + "]";
	}
	
	 
	 
}
