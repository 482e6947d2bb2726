// Stand-in for Google Play services' Plus (Google+ API): People and Account answer from the account chosen at the sign-in prompt.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    static SharedPreferences account(GoogleApiClient client) {
        return client.getContext().getSharedPreferences(GoogleApiClient.ACCOUNT, Context.MODE_PRIVATE);
    }

    public static class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person(account(client)) : null;
        }
    }

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? account(client).getString("email", null) : null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            account(client).edit().clear().apply();
        }

        /**
         * Unlike Play services, which revokes the app's granted access at Google, this stub only
         * clears the stored account and disconnects.
         */
        public void revokeAccessAndDisconnect(GoogleApiClient client) {
            clearDefaultAccount(client);
            client.disconnect();
        }
    }
}
