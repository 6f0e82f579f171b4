/*
 * Holds suggestion matches and their count; each match pairs a type with an item made of an id and
 * text.
 */
package me.ixtevik.SpringDotMe.postquestion;

import java.util.List;

public class IcebreakerSuggestionParser {
	
	public List<Match>	matches;
	public int			total_matches;

	/**
	 * Printing the list calls each Match.toString, which nests Item.toString, so the whole tree
	 * comes out in one string.
	 */
	@Override
	public String toString() {
		return "IcebreakerSuggestionParser [matches=" + matches
				+ ", total_matches=" + total_matches + "]";
	}
	
	public class Match{
		
		public String	type;
		public Item		item;
		@Override
		public String toString() {
			return "Match [type=" + type + ", item=" + item + "]";
		}
		
	}
	
	public class Item{
		public String	id;
		public String	text;
		@Override
		public String toString() {
			return "Item [id=" + id + ", text=" + text + "]";
		}
		
	}
	
}
