package app.login;

/**
 * Features of the EMS module, each with its key label.
 **/

public enum EmsFeature implements Labelled {

    /**
     * Each label is the key string that getLabel() returns, for example "ems_push" for PUSH.
     */
    MOBILE_ENGAGE("ems_mobile_engage"),
    INBOX("ems_inbox"),
    IN_APP_MESSAGE("ems_in_app_message"),
    PUSH("ems_push"),
    IDLING_RESOURCE("ems_idling_resource");

    private String label;

    EmsFeature(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
