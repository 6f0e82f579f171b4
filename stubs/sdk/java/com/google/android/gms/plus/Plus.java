// Stand-in for Google Play services Plus: account and person come from the NAME chosen in SignInActivity.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.SignInActivity;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

    /**
     * These are plain strings in this stub; Play services types them as an Api and a Scope.
     */
    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return SignInActivity.getAccountName(client.getContext());
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            SignInActivity.clearAccountName(client.getContext());
        }
    }

    public static class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String account = SignInActivity.getAccountName(client.getContext());
            return account == null ? null : new Person(account.substring(0, account.lastIndexOf('@')));
        }
    }
}
