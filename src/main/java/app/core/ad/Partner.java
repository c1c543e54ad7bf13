package app.core.ad;

import app.core.util.Validator;

public class Partner {

    public final String name;

    public final String version;

    /**
     * Holds a partner's name and version; both are exposed through the final fields and the
     * getters.
     */
    public Partner(final String partnerName, final String partnerVersion) {
        this.name = partnerName;
        this.version = partnerVersion;
    }

    /**
     * Creates a new instance of the Partner class.
     *
     * @param partnerName    the name of the partner.
     * @param partnerVersion the version of the partner.
     * @return A new instance of a Partner class.
     */
    public static Partner createPartner(final String partnerName, final String partnerVersion) {
        // Only this factory checks its arguments; the public constructor stores whatever it is
        // given, including null.
        Validator.validateNotEmpty(partnerName, "Name is null or empty");
        Validator.validateNotEmpty(partnerVersion, "Version is null or empty");

        return new Partner(partnerName, partnerVersion);
    }

    /**
     * Getter function that returns the partner's name.
     *
     * @return The name of the partner.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter function that returns the partner's version.
     *
     * @return The version of the partner.
     */
    public String getVersion() {
        return version;
    }

}
