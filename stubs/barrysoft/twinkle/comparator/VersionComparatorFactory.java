// Stand-in for the Twinkle update library's version comparator (barrysoft.twinkle, not served by any registry): called members only.
package barrysoft.twinkle.comparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Hands out the version comparator to use. */
public class VersionComparatorFactory {

    public static VersionComparator getDefault() {
        return new DottedVersionComparator();
    }

    /**
     * Compares dotted versions part by part: numbers by value ("1.10" is newer than "1.9", "1.3"
     * equals "1.3.0"), a number is newer than a label, pre-release labels (alpha, beta, rc, ...)
     * are older than the release, and any other label ("1.3-LM") leaves the release as it is.
     */
    static class DottedVersionComparator implements VersionComparator {

        private static final Pattern PART = Pattern.compile("\\d+|[A-Za-z]+");
        private static final List<String> PRE_RELEASE = Arrays.asList(
                "a", "alpha", "b", "beta", "cr", "dev", "ea", "m", "milestone", "pre", "preview", "rc", "snapshot");

        @Override
        public ComparatorResult compareVersions(String current, String other) {
            if (current == null || other == null) {
                throw new IllegalArgumentException("No version given");
            }
            List<String> a = parts(current);
            List<String> b = parts(other);
            for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
                int c = comparePart(i < b.size() ? b.get(i) : null, i < a.size() ? a.get(i) : null);
                if (c > 0) {
                    return ComparatorResult.VERSION_NEW;
                }
                if (c < 0) {
                    return ComparatorResult.VERSION_OLD;
                }
            }
            return ComparatorResult.VERSION_EQUAL;
        }

        private static List<String> parts(String version) {
            List<String> parts = new ArrayList<String>();
            Matcher m = PART.matcher(version);
            while (m.find()) {
                parts.add(m.group().toLowerCase());
            }
            return parts;
        }

        /** Above zero when x is the newer part; null stands for a part one version lacks. */
        private static int comparePart(String x, String y) {
            if (x == null && y == null) {
                return 0;
            }
            if (x == null || y == null) {
                String present = x == null ? y : x;
                int sign = x == null ? -1 : 1;
                if (isNumber(present)) {
                    return sign * compareNumbers(present, "0");
                }
                return PRE_RELEASE.contains(present) ? -sign : 0;
            }
            if (isNumber(x) && isNumber(y)) {
                return compareNumbers(x, y);
            }
            if (isNumber(x) != isNumber(y)) {
                return isNumber(x) ? 1 : -1;
            }
            boolean preX = PRE_RELEASE.contains(x);
            if (preX != PRE_RELEASE.contains(y)) {
                return preX ? -1 : 1;
            }
            return Integer.signum(x.compareTo(y));
        }

        private static boolean isNumber(String part) {
            return Character.isDigit(part.charAt(0));
        }

        /** Compares digit strings of any length by value. */
        private static int compareNumbers(String x, String y) {
            x = x.replaceFirst("^0+", "");
            y = y.replaceFirst("^0+", "");
            if (x.length() != y.length()) {
                return x.length() < y.length() ? -1 : 1;
            }
            return Integer.signum(x.compareTo(y));
        }
    }
}
