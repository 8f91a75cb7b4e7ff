// Stand-in for the Twinkle update library's version comparator (barrysoft.twinkle, not served by any registry): called members only.
package barrysoft.twinkle.comparator;

/** Compares two version strings. */
public interface VersionComparator {

    enum ComparatorResult {
        VERSION_EQUAL,
        VERSION_NEW,
        VERSION_OLD
    }

    /** VERSION_NEW when other is newer than current, VERSION_OLD when it is older. */
    ComparatorResult compareVersions(String current, String other);
}
