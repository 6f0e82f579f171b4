package me.ixtevik.SpringDotMe.postquestion;

/**
 * A user offered for @mentions: profile image URL and username. Equal when both are equal.
 */
public class UserBean {

	private final String imageId;
	private final String name;

	public UserBean(String imageId, String name) {
		this.imageId = imageId;
		this.name = name;
	}

	public String getImageId() {
		return imageId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserBean)) {
			return false;
		}
		UserBean other = (UserBean) o;
		return same(name, other.name) && same(imageId, other.imageId);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
