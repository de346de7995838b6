/*
 * Holds the five UTM campaign tracking values and renders them as a URL query fragment. Instances
 * start with all fields empty, and their package-private fields can be changed only by code in the
 * same package. Equality and hashing are value based over all five fields.
 */
package app.login;

public final class UtmParameters
{
    String campaign;
    String content;
    String medium;
    String source;
    String term;
    
    /**
     * The byte parameter is not read. Both public constructors end at the private one with five
     * empty strings, so a new instance holds no null field.
     */
    public UtmParameters(final byte b) {
        this("", "", "", "", "");
    }
    
    private UtmParameters(final String source, final String medium, final String campaign, final String content, final String term) {
        Checks.checkNotNull(source, "source");
        Checks.checkNotNull(medium, "medium");
        Checks.checkNotNull(campaign, "campaign");
        Checks.checkNotNull(content, "content");
        Checks.checkNotNull(term, "term");
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
    }
    
    @Override
    public final String toString() {
        // Values are joined as stored, in a fixed order; a default instance yields
        // utm_source=&utm_medium=&utm_campaign=&utm_content=&utm_term=.
        return "utm_source=" + this.source + "&utm_medium=" + this.medium + "&utm_campaign=" + this.campaign + "&utm_content=" + this.content + "&utm_term=" + this.term;
    }
    
    public UtmParameters() {
        this((byte) 0);
    }
    
    @Override
    public final boolean equals(final Object o) {
        final boolean b = true;
        if (this == o) {
            return true;
        }
        boolean b2;
        if (o instanceof UtmParameters) {
            final UtmParameters utmParameters = (UtmParameters)o;
            // Instances are equal only if all five fields match by Checks.areEqual; any other
            // type, including null, gives false.
            if (Checks.areEqual(this.source, utmParameters.source) && Checks.areEqual(this.medium, utmParameters.medium) && Checks.areEqual(this.campaign, utmParameters.campaign) && Checks.areEqual(this.content, utmParameters.content) && Checks.areEqual(this.term, utmParameters.term)) {
                b2 = b;
            }
            else {
                b2 = false;
            }
        }
        else {
            b2 = false;
        }
        return b2;
    }
    
    @Override
    public final int hashCode() {
        final String source = this.source;
        // Because the fields are non-final and visible to the package, any of them could be set to
        // null later; a null field contributes 0.
        int termHash = 0;
        int sourceHash;
        if (source != null) {
            sourceHash = source.hashCode();
        }
        else {
            sourceHash = 0;
        }
        final String medium = this.medium;
        int mediumHash;
        if (medium != null) {
            mediumHash = medium.hashCode();
        }
        else {
            mediumHash = 0;
        }
        final String campaign = this.campaign;
        int campaignHash;
        if (campaign != null) {
            campaignHash = campaign.hashCode();
        }
        else {
            campaignHash = 0;
        }
        final String content = this.content;
        int contentHash;
        if (content != null) {
            contentHash = content.hashCode();
        }
        else {
            contentHash = 0;
        }
        final String term = this.term;
        if (term != null) {
            termHash = term.hashCode();
        }
        // This is the usual 31-based combination in field order. With source "a" (hash 97) and the
        // rest empty, the result is 97 * 31^4 = 89581537.
        return (((((sourceHash * 31 + mediumHash) * 31 + campaignHash) * 31 + contentHash) * 31) + termHash);
    }
}
