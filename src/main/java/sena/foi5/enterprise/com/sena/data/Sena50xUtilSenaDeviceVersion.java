/*
 * Represents a firmware version as major, minor, a secondary number with its type (none, release
 * candidate or patch), and a branch. It can be loaded from five bytes, or parsed from text such as
 * "1.2", "v1.2.3" or "1.2rc4". It can be compared or checked for equality with or without the
 * secondary part, and turned back into text. The static compare parses two strings and compares
 * them in full.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilSenaDeviceVersion {

    public static final String S50U_DEVICE_VERSION_INFO_STRING_NONE = "0.0.0.0.0";
    public static final int S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE = 0;
    public static final int S50U_DEVICE_VERSION_SECONDARY_TYPE_RC = 1;
    public static final int S50U_DEVICE_VERSION_SECONDARY_TYPE_PATCH = 2;

    public int versionMajor;
    public int versionMinor;
    public int versionSecondary;
    public int versionSecondaryType;
    public int versionBranch;

    /**
     * Returns 0 when either string is null, so a missing version counts as equal to any other.
     */
    public static int compare(String versionString, String otherVersionString) {

        if (versionString == null || otherVersionString == null)
            return 0;

        return new Sena50xUtilSenaDeviceVersion(versionString).compare(new Sena50xUtilSenaDeviceVersion(otherVersionString), true);
    }

    public Sena50xUtilSenaDeviceVersion() {
        initialize();
    }

    public Sena50xUtilSenaDeviceVersion(String versionString) {
        initialize(versionString);
    }

    public void initialize() {
        versionMajor = 0;
        versionMinor = 0;
        versionSecondaryType = S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE;
        versionSecondary = 0;
        versionBranch = 0;
    }

    /**
     * Reads five unsigned bytes in this order: major, minor, secondary type, secondary, branch.
     */
    public void initialize(byte[] data, int base) {
        versionMajor = data[base] & 0xFF;
        versionMinor = data[base + 1] & 0xFF;
        versionSecondaryType = data[base + 2] & 0xFF;
        versionSecondary = data[base + 3] & 0xFF;
        versionBranch = data[base + 4] & 0xFF;
    }

    /**
     * One leading v or V is dropped and the major part is split off at the first dot. The
     * secondary part is then taken after "rc" if present, otherwise after a second dot. If the
     * text is too short, has no dot or holds a part that is not a number, every field stays zero,
     * because the fields are assigned only after all three parts parse. Example: "v2.1rc3" gives
     * 2, 1, RC, 3, and "1.0.5" gives PATCH with 5. The branch stays 0.
     */
    public void initialize(String versionString) {

        initialize();

        if (versionString == null || versionString.length() < 1)
            return;

        String source = new String(versionString);

        if (source.length() < 1)
            return;

        // remove "v"
        if (source.charAt(0) == 'v' || source.charAt(0) == 'V')
            source = source.substring(1);

        // Once the v is gone, fewer than three characters cannot hold a form like "1.2".
        if (source.length() < 3)
            return;

        int indexDot = source.indexOf('.');
        if (indexDot == -1)
            return;

        String major = source.substring(0, indexDot);
        source = source.substring(indexDot + 1);

        String minor;
        String secondaryString;
        int secondaryType;

        int indexRC = source.indexOf("rc");
        if (indexRC == -1) {

            int indexSecondaryDot = source.indexOf('.');
            if (indexSecondaryDot == -1) {

                secondaryType = S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE;

                minor = source;
                secondaryString = "0";
            }
            else {

                secondaryType = S50U_DEVICE_VERSION_SECONDARY_TYPE_PATCH;

                minor = source.substring(0, indexSecondaryDot);
                secondaryString = source.substring(indexSecondaryDot + 1);
            }
        }
        else {

            secondaryType = S50U_DEVICE_VERSION_SECONDARY_TYPE_RC;

            minor = source.substring(0, indexRC);
            secondaryString = source.substring(indexRC + 2);
        }

        int versionTempMajor = 0;
        int versionTempMinor = 0;
        int versionTempSecondary = 0;

        try {
            versionTempMajor = Integer.parseInt(major);
            versionTempMinor = Integer.parseInt(minor);
            versionTempSecondary = Integer.parseInt(secondaryString);
        }
        catch (Exception exception) {
            return;
        }

        versionMajor = versionTempMajor;
        versionMinor = versionTempMinor;
        versionSecondaryType = secondaryType;
        versionSecondary = versionTempSecondary;
    }

    /**
     * versionBranch is not copied.
     */
    public void copyWith(Sena50xUtilSenaDeviceVersion src) {
        versionMajor = src.versionMajor;
        versionMinor = src.versionMinor;
        versionSecondaryType = src.versionSecondaryType;
        versionSecondary = src.versionSecondary;
    }

    /**
     * The branch is ignored, so a version with only a branch set still counts as empty.
     */
    public boolean isEmpty() {
        return (versionMajor == 0 && versionMinor == 0 && versionSecondaryType == S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE && versionSecondary == 0);
    }

    public boolean equalsWith(Sena50xUtilSenaDeviceVersion other, boolean includeSecondary) {

        if (versionMajor != other.versionMajor || versionMinor != other.versionMinor)
            return false;

        if (includeSecondary == false)
            return true;

        return (versionSecondaryType == other.versionSecondaryType && versionSecondary == other.versionSecondary);
    }

    /**
     * Returns the difference of the first field that differs: negative, zero or positive. For the
     * secondary part, RC is mapped to -1, so a release candidate sorts below a plain version (0)
     * and below a patch (2). For example, 1.2rc5 against 1.2 compares -1 with 0 and gives -1, and
     * 1.2.1 against 1.2.3 gives -2. Secondary numbers are compared only when both types are equal
     * and not NONE.
     */
    public int compare(Sena50xUtilSenaDeviceVersion other, boolean includeSecondary) {

        if (versionMajor != other.versionMajor)
            return (versionMajor - other.versionMajor);
        if (versionMinor != other.versionMinor)
            return (versionMinor - other.versionMinor);

        if (includeSecondary == false)
            return 0;

        // rc(secondary) should be less than (primary)patch

        int primary = (versionSecondaryType != S50U_DEVICE_VERSION_SECONDARY_TYPE_RC ? versionSecondaryType : -1);
        int other_primary = (other.versionSecondaryType != S50U_DEVICE_VERSION_SECONDARY_TYPE_RC ? other.versionSecondaryType : -1);
        if (primary != other_primary)
            return (primary - other_primary);

        if (versionSecondaryType != S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE) {
            if (versionSecondary != other.versionSecondary)
                return (versionSecondary - other.versionSecondary);
        }

        return 0;
    }

    /**
     * Returns null for an empty version. A patch number follows a dot and an RC number follows
     * "rc", as in 1.2.3 or 1.2rc3; with includeBranch the result ends in "_" and the branch, e.g.
     * "1.2rc3_0".
     */
    public String getVersionString(boolean includeBranch) {

        if (isEmpty() == true)
            return null;

        String string = versionMajor + "." + versionMinor;
        if (versionSecondaryType != S50U_DEVICE_VERSION_SECONDARY_TYPE_NONE) {
            if (versionSecondaryType == S50U_DEVICE_VERSION_SECONDARY_TYPE_PATCH)
                string += ".";
            else if (versionSecondaryType == S50U_DEVICE_VERSION_SECONDARY_TYPE_RC)
                string += "rc";
            string += versionSecondary;
        }

        if (includeBranch == true)
            string += "_" + versionBranch;

        return string;
    }
}
