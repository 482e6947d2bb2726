// Stand-in for Google Play services' Google+ Person: the user the signin.* system properties name.
package com.google.android.gms.plus.model.people;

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

    private final String id = System.getProperty("signin.id");
    private final String name = System.getProperty("signin.name");
    private final String gender = System.getProperty("signin.gender");
    private final String photo = System.getProperty("signin.photo");

    private Person() {
    }

    /** The user of signin.id, signin.name, signin.gender ("male"/"female") and signin.photo read now; null without signin.id. */
    public static Person fromSettings() {
        return System.getProperty("signin.id") == null ? null : new Person();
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
        return new Image(photo);
    }

    public String getUrl() {
        return "https://plus.google.com/" + id;
    }
}
