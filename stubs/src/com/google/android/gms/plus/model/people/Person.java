// Stand-in for Google Play services' Google+ Person: the user chosen at the sign-in prompt (from the signin.* system properties).
package com.google.android.gms.plus.model.people;

import android.content.SharedPreferences;

public class Person {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String id;
    private final String name;
    private final String gender;
    private final String photo;

    /** From the chosen account's id, name, gender ("male"/"female") and photo. */
    public Person(SharedPreferences account) {
        id = account.getString("id", null);
        name = account.getString("name", null);
        gender = account.getString("gender", null);
        photo = account.getString("photo", null);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    /** 0 male, 1 female, 2 other. */
    public int getGender() {
        return "male".equals(gender) ? 0 : "female".equals(gender) ? 1 : 2;
    }

    public Image getImage() {
        // An account with no picture of its own has a default one, served by the backend stand-in.
        return new Image(photo != null ? photo : "http://api.agenda.example/img/" + id + ".png");
    }

    public String getUrl() {
        return "https://plus.google.com/" + id;
    }
}
