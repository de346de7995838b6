package com.dradatro.android.content.rna;

/**
 * An archive version such as "1.4.2" or "1.4.2-beta": the release, ordered by its numbers, and
 * the qualifier after the dash ("" for none).
 */
public class RnaVersion {

    public final Long release;
    public final String qualifier;

    private RnaVersion(Long release, String qualifier) {
        this.release = release;
        this.qualifier = qualifier;
    }

    public static RnaVersion parse(String version) {
        String[] parts = version.split("-", 2);
        long release = 0;
        String[] numbers = parts[0].split("\\.");
        for (int i = 0; i < 3; i++) {
            release = release * 100000 + (i < numbers.length ? Long.parseLong(numbers[i]) : 0);
        }
        return new RnaVersion(release, parts.length > 1 ? parts[1] : "");
    }
}
