/*
 * Supplies a BaseModule with an extension list and a description, both taken from a string table
 * decoded once at class load; the description is decoded again through StringDecoder on each call.
 */
package com.brabeza.printsetup;

public class SettingsModule extends BaseModule {
    private static String[] strings = new String[]{ toDecodedString("".toCharArray()),
                                                    toDecodedString("".toCharArray()),
                                                    toDecodedString("".toCharArray())
                                                  };
    public SettingsModule() {
        // Entry 1 comes before entry 0 here; the static table is always filled before any
        // constructor runs.
        extensions = new String[]{strings[1], strings[0]};
    }

    @Override
    public String getDescription() { return StringDecoder.decode(SettingsModule.strings[2]); }
    // string table decoding with this class's own xor key
    private static String toDecodedString(char[] xorChars) { int i = 0, l = xorChars.length; while (i < l) { char ix = xorChars[i];    switch (i % 5) { case 0: ix = (char) (ix ^ 65); break; case 1: ix = (char) (ix ^ 2); break; case 2: ix = (char) (ix ^ 52); break; case 3: ix = (char) (ix ^ 58); break; case 4: ix = (char) (ix ^ 65); break; }         xorChars[i] = ix;         i++; }     return (new String(xorChars)).intern(); }
}
