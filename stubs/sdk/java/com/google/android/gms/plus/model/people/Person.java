// Stand-in for the Google Play services Person, built from the NAME the user signed in with.
package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * Person is a class here; in Play services it is an interface whose data comes from the user's
 * profile.
 */
public class Person {

    public static class Name {
        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    public interface Organizations {
        String getTitle();

        String getName();
    }

    public interface Image {
        String getUrl();
    }

    private final String id;

    public Person(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Name getName() {
        int space = id.indexOf(' ');
        return space < 0 ? new Name(id, "") : new Name(id.substring(0, space), id.substring(space + 1));
    }

    public String getCurrentLocation() {
        return null;
    }

    public List<Organizations> getOrganizations() {
        return null;
    }

    public Image getImage() {
        return null;
    }
}
