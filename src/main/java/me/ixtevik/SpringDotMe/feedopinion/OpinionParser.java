/*
 * Plain Gson model of a poll-style feed response: a list of matches, each with an Item holding
 * poll text, counts, navigation ids, the author User, voting Options and photo Attachments, plus a
 * total count from "total-matches". No field carries @Expose, and every class is Serializable.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OpinionParser implements Serializable{

	public ArrayList<Matches> matches;

	public OpinionParser() {

		// Gson runs this no-arg constructor for the top-level class, so matches starts as an empty
		// list when the JSON omits it.
		matches = new ArrayList<OpinionParser.Matches>();
	}

	public class Matches implements Serializable {

		public String type;

		public Item item;

		public class Item implements Serializable {

			public String id;
			public String slug;
			public String type;
			public int commentCount;
			public boolean hasVoted;
			public String nextId;
			public String nextPollText;
			public String prevId;
			public String prevPollText;
			public String text;
			public String ogPhoto;
			public String created;

			public User user;
			public ArrayList<Options> options;
			public Attachments attachments;

			public Item() {
				options = new ArrayList<OpinionParser.Matches.Item.Options>();
			}

			public class Options implements Serializable {

				public boolean hasVoted;
				public int votingResults;
				public String optionId;
				public String text;
				public String photo;
				public String type;
				public int position;

			}

			public class User implements Serializable {

				public Photos photos;
				public String username;
				public String isFollowing;

				public class Photos implements Serializable {

					public String medium;
					public String large;
					public String full;
				}

			}

			public class Attachments implements Serializable {

				public ArrayList<Photos> photos;

				public Attachments() {
					photos = new ArrayList<Photos>();
				}

				/**
				 * This Photos has a small size that User.Photos lacks; the two are distinct types
				 * despite the shared name.
				 */
				public class Photos implements Serializable {

					public String full;
					public String small;
					public String large;
					public String medium;

				}

			}

		}

	}

	@SerializedName("total-matches")
	public int total_matches;
}
