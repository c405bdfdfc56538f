package chiplibrary;

import android.net.Uri;

/**
 * The person or value a chip of {@link ChipsView} stands for.
 */
public class Contact {

    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final String emailAddress;
    private final Uri avatarUri;

    public Contact(String firstName, String lastName, String displayName, String emailAddress, Uri avatarUri) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
        this.avatarUri = avatarUri;
    }

    /** The display name, or the email address when there is none. */
    public String getDisplayName() {
        return displayName != null ? displayName : emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
