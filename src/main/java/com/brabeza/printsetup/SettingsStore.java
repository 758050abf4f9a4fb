/*
 * Keeps a fixed set of named settings in one Properties object, held as static state shared by all
 * callers, and persists it to a file. The first getValue call creates that object, loads the file
 * found by resolvePath, and fills any missing key from defaultFor. setValue stores one value and
 * then writes the whole object back. Keys are checked against a fixed table, so unknown names are
 * rejected on both read and write. Failures are logged through Logger rather than thrown, so
 * getValue returns an empty string and setValue returns normally.
 */
package com.brabeza.printsetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SettingsStore {
    /**
     * Null until the first read. readProperty and writeProperty take null as the signal to load
     * the file, and saveFile skips writing while it is still null.
     */
    private static Properties properties = null;
    /**
     * Set after the first failed save in setValue, so that warning is logged once per process;
     * save() logs on every failure without reading this flag.
     */
    private static boolean warned = false;
    /**
     * Assigned in the static block below, after the string table; resolvePath joins it with
     * fileSuffix to name the fallback file it checks in read mode.
     */
    private static String baseName;
    private static String fileSuffix;
    /**
     * Decoded once at class load. Static initializers run in textual order, so this table must
     * stay above the static block and the public constants, which index into it.
     */
    private static String[] strings = new String[]
    {
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")), toDecodedString(toXoredChars("")),
        toDecodedString(toXoredChars("")), toDecodedString(toXoredChars(""))

    };

    static {
        baseName = toDecodedString(toXoredChars(""));
        fileSuffix = toDecodedString(toXoredChars(""));
    }

    public static final String separator = File.separator;
    /**
     * Four of the names accepted by isKnownKey, exposed for other classes; they are the same table
     * entries, so reordering the table changes them too.
     */
    public static final String[] keys = {
        SettingsStore.strings[17], SettingsStore.strings[5], SettingsStore.strings[49], SettingsStore.strings[6]
    };

    /**
     * Each of these three passes through the local decoder and then StringDecoder; defaultFor
     * returns them as the defaults for three of the keys.
     */
    public static final String defaultLocale = StringDecoder.decode(toDecodedString(toXoredChars("")));
    public static final String defaultRegion = StringDecoder.decode(toDecodedString(toXoredChars("")));
    public static final String defaultTimeZone = StringDecoder.decode(toDecodedString(toXoredChars("")));
    /**
     * defaultFor returns this string "0" for the key at table entry 2, so a fresh store starts
     * that setting at zero.
     */
    public static final String defaultCount = Integer.toString(0);
    public static int counter = 0;

    /**
     * Never throws. Any failure in readProperty, including an unknown key, is logged with the key
     * appended and becomes an empty string, so callers cannot tell a failure from a stored empty
     * value.
     */
    public static String getValue(String key) {
        try {
            return readProperty(key);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(SettingsStore.strings[62]) + SettingsStore.strings[63] + key);
            return "";
        }
    }

    /**
     * An IOException from saving is reported through Logger.warn only the first time, as tracked
     * by warned. Any other Exception, such as an unknown key, is logged as an error every time.
     * The in-memory value is already set when a save fails, so later reads still see it.
     */
    public static void setValue(String key, String value) {
        try {
            writeProperty(key, value);
        } catch (IOException e) {
            if (!warned) {
                Logger.warn(StringDecoder.decode(SettingsStore.strings[1]));
                warned = true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(SettingsStore.strings[62]) + SettingsStore.strings[63] + key);
        }
    }

    /**
     * Rejects unknown keys with an Exception whose message ends with the key. On the first call it
     * creates the Properties object before loading, so the object exists and stays empty even if
     * loading fails. Every later call reuses it without rereading the file.
     */
    private static String readProperty(String key) throws Exception {
        if (!isKnownKey(key)) {
            StringBuffer buf = new StringBuffer(StringDecoder.decode(SettingsStore.strings[0]));
            buf.append(key);
            throw new Exception(buf.toString());
        } else {
            if (properties == null) {
                properties = new Properties();

                try {
                    // Any IOException leaves the settings empty. This includes a missing file and
                    // the empty path that resolvePath returns when no file is found. The defaults
                    // below then fill in keys one at a time.
                    loadFile();
                } catch (IOException e) {
                    // do nothing
                }
            }

            // A missing key is given its default and stored in the shared object, so later saves
            // write defaults to the file as well.
            if (!properties.containsKey(key)) {
                applyDefault(key);
            }

            return properties.getProperty(key);
        }
    }

    /**
     * Unlike readProperty, the exception message here does not include the key. When nothing has
     * been loaded yet, it calls getValue for the same key, which creates and loads the Properties
     * object. The key was already found valid, so that call leaves properties non-null before
     * setProperty runs.
     */
    private static void writeProperty(String key, String value) throws Exception {
        if (!isKnownKey(key)) {
            throw new Exception(StringDecoder.decode(SettingsStore.strings[0]));
        } else {
            if (properties == null) {
                getValue(key);
            }
            properties.setProperty(key, value);
            // Every write rewrites the whole file, so n calls to setValue cause n file writes.
            saveFile();
        }
    }

    /**
     * Exact, case-sensitive match against a list of table entries; key must not be null, since
     * equals is called on it. A key added here also needs a branch in defaultFor, or it defaults
     * to an empty string.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(SettingsStore.strings[54]) ||
                key.equals(SettingsStore.strings[40]) ||
                key.equals(SettingsStore.strings[8]) ||
                key.equals(SettingsStore.strings[2]) ||
                key.equals(SettingsStore.strings[16]) ||
                key.equals(SettingsStore.strings[14]) ||
                key.equals(SettingsStore.strings[44]) ||
                key.equals(SettingsStore.strings[11]) ||
                key.equals(SettingsStore.strings[15]) ||
                key.equals(SettingsStore.strings[7]) ||
                key.equals(SettingsStore.strings[47]) ||
                key.equals(SettingsStore.strings[39]) ||
                key.equals(SettingsStore.strings[23]) ||
                key.equals(SettingsStore.strings[52]) ||
                key.equals(SettingsStore.strings[46]) ||
                key.equals(SettingsStore.strings[9]) ||
                key.equals(SettingsStore.strings[10]) ||
                key.equals(SettingsStore.strings[41]) ||
                key.equals(SettingsStore.strings[13]) ||
                key.equals(SettingsStore.strings[33]) ||
                key.equals(SettingsStore.strings[32]) ||
                key.equals(SettingsStore.strings[28]) ||
                key.equals(SettingsStore.strings[17]) ||
                key.equals(SettingsStore.strings[5]) ||
                key.equals(SettingsStore.strings[49]) ||
                key.equals(SettingsStore.strings[6]) ||
                key.equals(SettingsStore.strings[30]) ||
                key.equals(SettingsStore.strings[53]) ||
                key.equals(SettingsStore.strings[24]) ||
                key.equals(SettingsStore.strings[42]) ||
                key.equals(SettingsStore.strings[4]) ||
                key.equals(SettingsStore.strings[20]) ||
                key.equals(SettingsStore.strings[55]) ||
                key.equals(SettingsStore.strings[26]) ||
                key.equals(SettingsStore.strings[34]) ||
                key.equals(SettingsStore.strings[18]) ||
                key.equals(SettingsStore.strings[36]) ||
                key.equals(SettingsStore.strings[29]) ||
                key.equals(SettingsStore.strings[31]) ||
                key.equals(SettingsStore.strings[12]) ||
                key.equals(SettingsStore.strings[37]) ||
                key.equals(SettingsStore.strings[25]) ||
                key.equals(SettingsStore.strings[43]) ||
                key.equals(SettingsStore.strings[50]) ||
                key.equals(SettingsStore.strings[51]) ||
                key.equals(SettingsStore.strings[3]) ||
                key.equals(SettingsStore.strings[22]) ||
                key.equals(SettingsStore.strings[27]) ||
                key.equals(SettingsStore.strings[19]) ||
                key.equals(SettingsStore.strings[38]) ||
                key.equals(SettingsStore.strings[48]) ||
                key.equals(SettingsStore.strings[35]) ||
                key.equals(SettingsStore.strings[45]) ||
                key.equals(SettingsStore.strings[21]);
    }

    /**
     * Maps a key to its starting value through a chain of exact comparisons. The first matching
     * branch wins, and any key not listed, whether known or not, gets an empty string. Several
     * keys share a value; for example, entries 26, 18 and 29 all return table entry 66. It does
     * not check isKnownKey.
     */
    public static String defaultFor(String key) {
        if (key.equals(SettingsStore.strings[16])) {
            return "";
        } else if (key.equals(SettingsStore.strings[23])) {
            return "";
        } else if (key.equals(SettingsStore.strings[22])) {
            return SettingsStore.strings[72];
        } else if (key.equals(SettingsStore.strings[35])) {
            return "";
        } else if (key.equals(SettingsStore.strings[2])) {
            return defaultCount;
        } else if (key.equals(SettingsStore.strings[44])) {
            return "";
        } else if (key.equals(SettingsStore.strings[14])) {
            // Computed on each call rather than taken from the table, so this default depends on
            // DateFormats.
            return DateFormats.timePattern(false);
        } else if (key.equals(SettingsStore.strings[52])) {
            return "";
        } else if (key.equals(SettingsStore.strings[13])) {
            return "";
        } else if (key.equals(SettingsStore.strings[45])) {
            return "";
        } else if (key.equals(SettingsStore.strings[21])) {
            return "";
        } else if (key.equals(SettingsStore.strings[46])) {
            return SettingsStore.strings[78];
        } else if (key.equals(SettingsStore.strings[41])) {
            return defaultRegion;
        } else if (key.equals(SettingsStore.strings[32])) {
            return defaultTimeZone;
        } else if (key.equals(SettingsStore.strings[9])) {
            return "";
        } else if (key.equals(SettingsStore.strings[10])) {
            return "";
        } else if (key.equals(SettingsStore.strings[28])) {
            return defaultLocale;
        } else if (key.equals(SettingsStore.strings[26])) {
            return SettingsStore.strings[66];
        } else if (key.equals(SettingsStore.strings[34])) {
            return SettingsStore.strings[71];
        } else if (key.equals(SettingsStore.strings[18])) {
            return SettingsStore.strings[66];
        } else if (key.equals(SettingsStore.strings[36])) {
            return SettingsStore.strings[71];
        } else if (key.equals(SettingsStore.strings[29])) {
            return SettingsStore.strings[66];
        } else if (key.equals(SettingsStore.strings[31])) {
            return SettingsStore.strings[71];
        } else if (key.equals(SettingsStore.strings[30])) {
            return SettingsStore.strings[64];
        } else if (key.equals(SettingsStore.strings[53])) {
            return SettingsStore.strings[77];
        } else if (key.equals(SettingsStore.strings[24])) {
            return SettingsStore.strings[74];
        } else if (key.equals(SettingsStore.strings[42])) {
            return SettingsStore.strings[74];
        } else if (key.equals(SettingsStore.strings[4])) {
            return SettingsStore.strings[68];
        } else if (key.equals(SettingsStore.strings[20])) {
            return SettingsStore.strings[76];
        } else if (key.equals(SettingsStore.strings[55])) {
            return "";
        } else if (key.equals(SettingsStore.strings[12])) {
            return SettingsStore.strings[75];
        } else if (key.equals(SettingsStore.strings[37])) {
            return SettingsStore.strings[70];
        } else if (key.equals(SettingsStore.strings[25])) {
            return SettingsStore.strings[73];
        } else if (key.equals(SettingsStore.strings[43])) {
            return SettingsStore.strings[79];
        } else if (key.equals(SettingsStore.strings[50])) {
            return SettingsStore.strings[69];
        } else if (key.equals(SettingsStore.strings[51])) {
            return SettingsStore.strings[67];
        } else if (key.equals(SettingsStore.strings[33])) {
            return "";
        } else if (key.equals(SettingsStore.strings[3])) {
            return "";
        } else if (key.equals(SettingsStore.strings[19])) {
            return SettingsStore.strings[65];
        } else {
            return "";
        }
    }

    /**
     * Needs properties to be non-null; readProperty calls it only after creating the object.
     */
    static void applyDefault(String key) {
        properties.setProperty(key, defaultFor(key));
    }

    /**
     * When the resolved file is absent, a file at another fixed path from the table is renamed
     * into its place before opening. The result of renameTo is ignored, so if the rename fails,
     * the open below fails instead.
     */
    private static void loadFile() throws IOException {
        String fileName = resolvePath(true);
        File file = new File(fileName);
        if (!file.exists()) {
            File oldFile = new File(SettingsStore.strings[59]);
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
        }
        // Throws FileNotFoundException when the path is empty or absent, and readProperty swallows
        // it.
        FileInputStream ins = new FileInputStream(fileName);
        try {
            properties.load(ins);
        } finally {
            // Closing in finally releases the stream even if load throws on malformed input.
            ins.close();
        }
    }

    /**
     * Returns without writing while nothing has been loaded, so calling save() before any read
     * cannot overwrite the file with an empty set. In write mode resolvePath never returns an
     * empty path, so the file lands in the config directory, or in the default directory when that
     * is unavailable.
     */
    private static void saveFile() throws IOException {
        if (properties == null) {
            return;
        }
        String fileName = resolvePath(false);
        FileOutputStream outs = new FileOutputStream(fileName);
        try {
            // store writes an empty comment line and a timestamp line before the entries.
            properties.store(outs, "");
        } finally {
            outs.close();
        }
    }

    /**
     * Public flush of the current values. Unlike setValue, it logs a warning on every failure and
     * does not touch warned.
     */
    public static void save() {
        try {
            saveFile();
        } catch (IOException ioe) {
            Logger.warn(StringDecoder.decode(SettingsStore.strings[1]));
        }
    }

    /**
     * Removes only the space character, not tabs or other whitespace; for example "My Name"
     * becomes "MyName".
     */
    private static String stripSpaces(String source) {
        StringBuffer result = new StringBuffer();
        int length = source.length();
        for (int i = 0; i < length; i++) {
            char c = source.charAt(i);
            if (c != ' ') result.append(c);
        }
        return result.toString();
    }

    /**
     * Builds the settings path from a name, with spaces removed and fileSuffix appended. The name
     * comes from a system property, with a table entry as fallback. The file goes in
     * getConfigDir(), or in a default directory when that returns empty. With readMode false, the
     * path is returned even if the file does not exist, so it can be created.
     */
    private static String resolvePath(boolean readMode) {
        String namePart = SettingsStore.strings[56];
        // The catch keeps the table fallback when the property lookup throws.
        try {
            namePart = System.getProperty(SettingsStore.strings[58]);
        } catch (Exception ex) {
        }

        String configDir = getConfigDir();
        String defaultDir = SettingsStore.strings[57] + SettingsStore.separator;

        String fileName = stripSpaces(namePart) + fileSuffix;
        String fullPath = (configDir.equals("") ? defaultDir : configDir) + fileName;
        File file = new File(fullPath);
        if (!readMode || file.exists()) { return fullPath; }

        // In read mode, a missing file's path is still returned when the fallback file built from
        // defaultDir, baseName and fileSuffix exists. If neither exists, the empty string is
        // returned, and opening it fails in loadFile.
        String defaultFileName = defaultDir + baseName + fileSuffix;
        file = new File(defaultFileName);
        if (!file.exists()) { return ""; }

        return fullPath;
    }

    /**
     * Returns a directory named by a table entry, under the directory given by a system property,
     * with a trailing separator. It is called on every resolvePath and creates the directory with
     * mkdir if absent, which makes only the last level. When that fails it returns an empty
     * string, so the caller falls back to its default directory.
     */
    public static String getConfigDir() {
        String base = System.getProperty(SettingsStore.strings[60]);
        String dirName = base + separator + SettingsStore.strings[61] + separator;
        File dirFile = new File(dirName);
        if (!dirFile.exists()) {
            if (dirFile.mkdir()) {
                return dirName;
            } else {
                return "";
            }
        } else {
            return dirName;
        }
    }

    // string table decoding: single-character strings get an extra xor on their only char
    private static char[] toXoredChars(String xorCodes) { char[] xorChars = xorCodes.toCharArray(); int length; do { length = xorChars.length; if (length != 1) { return xorChars; } } while (length == 0); xorChars[0] ^= '\037'; return xorChars; }
    /**
     * XORs each char with one of five keys chosen by its index mod 5; index 7 uses the case 2 key,
     * since 7 % 5 = 2. XOR is its own inverse, so running it twice restores the input. The result
     * is interned, so equal decoded strings share one instance.
     */
    private static String toDecodedString(char[] xorChars) { int i = 0, l = xorChars.length; while (i < l) { char ix = xorChars[i];    switch (i % 5) { case 0: ix = (char) (ix ^ 39); break; case 1: ix = (char) (ix ^ 44); break; case 2: ix = (char) (ix ^ 38); break; case 3: ix = (char) (ix ^ 84); break; case 4: ix = (char) (ix ^ 31); break; }         xorChars[i] = ix;         i++; }     return (new String(xorChars)).intern(); }
}
