/*
 * Holds a list of 19 date-format entries, each with a primary and an alternate SimpleDateFormat
 * pattern and with its list position as its index, and formats dates with them. The static
 * initializer builds the patterns from encodedStrings pieces, joining several of them with a
 * separator read from SettingsStore, and fills positions 0 to 18 in order. refreshFormats re-reads
 * the separator and rebuilds just the entries that contain it: 0, 1, 8, 9, 12, 16 and 18. Lookups
 * go by position (patternAt, timePattern) or by pattern text (indexOfPattern). The single-date
 * formatters choose between primary and alternate from a setting.
 */
package com.brabeza.printsetup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class DateFormats {

    /**
     * Each entry is created with its own position as index, so an entry's getIndex matches where
     * it sits in the list. The initial capacity of 19 matches the entry count.
     */
    private static ArrayList formats = new ArrayList( 19 );

    /**
     * Settings keys and pattern pieces. Index 7 is the key for the separator, 9 the key for the
     * timestamp pattern, and 0 the key whose empty value selects primary patterns; 1 to 6 and 8
     * are pieces joined into patterns.
     */
    private static String [] encodedStrings = new String[]
        {
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) )
        };


    /**
     * Read when the class loads and again on every refreshFormats call; it goes between the pieces
     * of each joined pattern.
     */
    private static String separator;

    public static String primaryDateTime;

    public static String primaryDateTimeAlt;

    public static String secondaryDateTime;

    public static String secondaryDateTimeAlt;

    public static String pattern2;

    public static String pattern2Alt;

    public static String pattern3;

    public static String pattern3Alt;

    public static String pattern4;

    public static String pattern4Alt;

    public static String pattern5;

    public static String pattern5Alt;

    public static String pattern6;

    public static String pattern6Alt;

    public static String pattern7;

    public static String pattern7Alt;

    public static String zonedDateTime;

    public static String zonedDateTimeAlt;

    public static String zonedDateTimeShort;

    public static String zonedDateTimeShortAlt;

    public static String pattern10;

    public static String pattern10Alt;

    public static String pattern11;

    public static String dateSlashTime;

    public static String dateSlashTimeAlt;

    public static String dateOnly;

    public static String pattern14;

    public static String pattern15;

    public static String pattern15Alt;

    public static String timeWithZone;

    public static String timeWithZoneAlt;

    public static String zoneOnly;

    public static String isoDateTime;

    public static String isoDateTimeAlt;

    static
    {
        separator = SettingsStore.getValue( encodedStrings[ 7 ] );

        // The primary order puts piece 5 before piece 6, and the alternate swaps them; both end
        // with piece 4. Example: with pieces A (5), B (6), C (4) and separator S, the primary is A
        // S B S C and the alternate is B S A S C.
        primaryDateTime = encodedStrings[ 5 ] + separator + encodedStrings[ 6 ] + separator + encodedStrings[ 4 ];

        primaryDateTimeAlt = encodedStrings[ 6 ] + separator + encodedStrings[ 5 ] + separator + encodedStrings[4];

        secondaryDateTime = encodedStrings[ 5 ] + separator + encodedStrings[ 6 ] + separator + encodedStrings[ 3 ];

        secondaryDateTimeAlt = encodedStrings[ 6 ] + separator + encodedStrings[ 5 ] + separator + encodedStrings[3];

        // Patterns built from a single string of their own never contain the separator, so
        // refreshFormats leaves these entries unchanged.
        pattern2= decodeString(decodeChars( "" ));

        pattern2Alt= decodeString(decodeChars( "" ));

        pattern3= decodeString(decodeChars( "" ));

        pattern3Alt= decodeString(decodeChars( "" ));

        pattern4= decodeString(decodeChars( "" ));

        pattern4Alt= decodeString(decodeChars( "" ));

        pattern5= decodeString(decodeChars( "" ));

        pattern5Alt= decodeString(decodeChars( "" ));

        pattern6= decodeString(decodeChars( "" ));

        pattern6Alt= decodeString(decodeChars( "" ));

        pattern7= decodeString(decodeChars( "" ));

        pattern7Alt= decodeString(decodeChars( "" ));

        // Zoned entries start with piece 8 in the primary but with piece 1 in the alternate, and
        // the alternate's middle piece is 5 rather than 6.
        zonedDateTime= encodedStrings[8] + separator + encodedStrings[6] + separator+ encodedStrings[4];
        zonedDateTimeAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ] + separator+ encodedStrings[4];

        zonedDateTimeShort= encodedStrings[8] + separator + encodedStrings[6] + separator+ encodedStrings[3];
        zonedDateTimeShortAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ] + separator+ encodedStrings[3];


        pattern10= decodeString(decodeChars( "" ));

        pattern10Alt= decodeString(decodeChars( "" ));

        pattern11= decodeString(decodeChars( "" ));

        dateSlashTime= encodedStrings[ 5 ] + separator + encodedStrings[ 6 ];
        dateSlashTimeAlt= encodedStrings[ 6 ] + separator + encodedStrings[ 5 ];

        dateOnly = encodedStrings[ 5 ];

        pattern14= decodeString(decodeChars( "" ));

        pattern15= decodeString(decodeChars( "" ));

        pattern15Alt= decodeString(decodeChars( "" ));

        timeWithZone= encodedStrings[8] + separator + encodedStrings[6];
        timeWithZoneAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ];


        zoneOnly= encodedStrings[8];

        isoDateTime = encodedStrings[ 5 ] + separator + encodedStrings[ 6 ] + separator + encodedStrings[ 2 ];
        isoDateTimeAlt = encodedStrings[ 6 ] + separator + encodedStrings[ 5 ] + separator + encodedStrings[ 2 ];

        // Each add targets the next free position, so the explicit index always equals the list
        // size at that moment. ArrayList.add throws IndexOutOfBoundsException if an index ever
        // runs ahead of the size.
        formats.add( 0, new DateFormatEntry( primaryDateTime, primaryDateTimeAlt, 0 ) );
        formats.add( 1, new DateFormatEntry( secondaryDateTime, secondaryDateTimeAlt, 1 ) );
        formats.add( 2, new DateFormatEntry( pattern2, pattern2Alt, 2 ) );
        formats.add( 3, new DateFormatEntry( pattern3, pattern3Alt, 3 ) );
        formats.add( 4, new DateFormatEntry( pattern4, pattern4Alt, 4 ) );
        formats.add( 5, new DateFormatEntry( pattern5, pattern5Alt, 5 ) );
        formats.add( 6, new DateFormatEntry( pattern6, pattern6Alt, 6 ) );
        formats.add( 7, new DateFormatEntry( pattern7, pattern7Alt, 7 ) );
        formats.add( 8, new DateFormatEntry( zonedDateTime, zonedDateTimeAlt, 8 ) );
        formats.add( 9, new DateFormatEntry( zonedDateTimeShort, zonedDateTimeShortAlt, 9 ) );
        formats.add( 10, new DateFormatEntry( pattern10, pattern10Alt, 10 ) );
        // Entries 11, 13, 14 and 17 pass the same pattern twice, so primary and alternate are
        // identical.
        formats.add( 11, new DateFormatEntry( pattern11, pattern11, 11 ) );
        formats.add( 12, new DateFormatEntry( dateSlashTime, dateSlashTimeAlt, 12 ) );
        formats.add( 13, new DateFormatEntry( dateOnly, dateOnly, 13 ) );

        formats.add( 14, new DateFormatEntry( pattern14, pattern14, 14 ) );
        formats.add( 15, new DateFormatEntry( pattern15, pattern15Alt, 15 ) );


        formats.add( 16, new DateFormatEntry( timeWithZone, timeWithZoneAlt, 16 ) );
        formats.add( 17, new DateFormatEntry( zoneOnly, zoneOnly, 17 ) );
        formats.add( 18, new DateFormatEntry( isoDateTime, isoDateTimeAlt, 18 ) );
    }  // end static

    /**
     * Re-reads the separator and replaces, through set, the seven entries whose patterns contain
     * it, keeping their positions. The public fields are reassigned too, so a caller that copied
     * an old value must read the field again to see the change.
     */
    static void refreshFormats()
    {
        int counterVal = SettingsStore.counter;

        separator = SettingsStore.getValue( encodedStrings[ 7 ] );

        primaryDateTime= encodedStrings[5] + separator + encodedStrings[6] + separator+ encodedStrings[4];
        primaryDateTimeAlt= encodedStrings[6] + separator + encodedStrings[5] + separator+ encodedStrings[4];
        formats.set( 0, new DateFormatEntry( primaryDateTime, primaryDateTimeAlt, 0 ) );

        secondaryDateTime= encodedStrings[5] + separator + encodedStrings[6] + separator+ encodedStrings[3];
        secondaryDateTimeAlt= encodedStrings[6] + separator + encodedStrings[5] + separator+ encodedStrings[3];
        formats.set( 1, new DateFormatEntry( secondaryDateTime, secondaryDateTimeAlt, 1 ) );

        zonedDateTime= encodedStrings[8] + separator + encodedStrings[6] + separator+ encodedStrings[4];
        zonedDateTimeAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ] + separator+ encodedStrings[4];
        formats.set( 8, new DateFormatEntry( zonedDateTime, zonedDateTimeAlt, 8 ) );

        zonedDateTimeShort= encodedStrings[8] + separator + encodedStrings[6] + separator+ encodedStrings[3];
        zonedDateTimeShortAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ] + separator+ encodedStrings[3];
        formats.set( 9, new DateFormatEntry( zonedDateTimeShort, zonedDateTimeShortAlt, 9 ) );

        dateSlashTime= encodedStrings[ 5 ] + separator + encodedStrings[ 6 ];
        dateSlashTimeAlt= encodedStrings[ 6 ] + separator + encodedStrings[ 5 ];
        formats.set( 12, new DateFormatEntry( dateSlashTime, dateSlashTimeAlt, 12 ) );

        timeWithZone= encodedStrings[8] + separator + encodedStrings[6];
        timeWithZoneAlt= encodedStrings[ 1 ] + separator + encodedStrings[ 5 ];
        formats.set( 16, new DateFormatEntry( timeWithZone, timeWithZoneAlt, 16 ) );

        isoDateTime = encodedStrings[ 5 ] + separator + encodedStrings[ 6 ] + separator + encodedStrings[ 2 ];
        isoDateTimeAlt = encodedStrings[ 6 ] + separator + encodedStrings[ 5 ] + separator + encodedStrings[ 2 ];
        formats.set( 18, new DateFormatEntry( isoDateTime, isoDateTimeAlt, 18 ) );

        if ( counterVal != 0 )
        {
            AppContext.countEnabled = !AppContext.countEnabled;
        }
    }


    /**
     * Returns the entry's primary or alternate pattern. secondaryDateTime is used only if the
     * stored entry is null; an index outside 0 to 18 makes ArrayList.get throw
     * IndexOutOfBoundsException instead.
     */
    public static String patternAt( int index, boolean preferPrimary )
    {
        String  returnValue = secondaryDateTime;
        DateFormatEntry entry = ( DateFormatEntry )formats.get( index );

        if ( null != entry )
        {
            returnValue = entry.pattern( preferPrimary);
        }

        return returnValue;
    }

    /**
     * Refreshes the separator first. Then, when SettingsStore.counter is zero, it formats the date
     * with each entry in list order, so result position i comes from format index i.
     */
    public static Vector formatAll( Date date, boolean preferPrimary )
    {
        Vector formatted;
        int counterVal = SettingsStore.counter;

        refreshFormats();  // re-read the configured separator


        formatted = new Vector();

        for( DateFormatEntry entry : ( ArrayList<DateFormatEntry> )formats )
        {
            if ( counterVal != 0 )
            {
                return formatted;
            }

            formatted.add( formatWith( date, entry, preferPrimary ) );

            if ( counterVal != 0 )
            {
                break;
            }
        }

        return formatted;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls or threads.
     */
    private static String formatWith( Date date, DateFormatEntry entry, boolean primary )
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat( entry.pattern( primary ));

        return dateFormat.format( date );
    }

    /**
     * With SettingsStore.counter at zero, scans the entries in order and returns the index of the
     * first whose primary or alternate pattern equals the text, or -1 if none does. When two
     * entries share a pattern, the lower index wins; a null argument throws NullPointerException
     * at equals.
     */
    public static int indexOfPattern( String existingPattern )
    {
        boolean matched;
        int counterVal = SettingsStore.counter;

        for( DateFormatEntry entry : ( ArrayList<DateFormatEntry> )formats)
        {
            matched = existingPattern.equals( entry.pattern( true ));

            if ( counterVal != 0 )
            {
                return matched ? 1 : 0;
            }

            if ( matched || existingPattern.equals( entry.pattern( false ) ) )
            {
                return entry.getIndex();
            }

            if ( counterVal != 0 )
            {
                break;
            }
        }

        return -1;
    }

    /**
     *  Return the pattern of the secondary date format entry.
     * @param preferPrimary use the primary date separator
     * @return the simple date format
     */
    public static String timePattern( boolean preferPrimary)
    {
        // Entry 1 holds secondaryDateTime and its alternate as last built by the initializer or
        // refreshFormats.
        DateFormatEntry entry = ( DateFormatEntry )formats.get( 1 );

        return entry.pattern( preferPrimary);
    }

    /**
     * Formats the date with the pattern stored in the settings.
     * @param date the date to format
     * @return the formatted timestamp
     */
    public static String formatTimestamp( Date date )
    {
        // The pattern comes directly from the setting under key 9. A pattern SimpleDateFormat
        // cannot parse makes its constructor throw IllegalArgumentException.
        String pattern = SettingsStore.getValue( encodedStrings[ 9 ]);

        SimpleDateFormat sdf = new SimpleDateFormat( pattern);

        return sdf.format( date );
    }

    /**
     * Formats the date with the secondary date format entry, using the
     * configured date separator.
     * @param date the date to format
     * @return the formatted date
     */
    public static String formatDate( Date date )
    {
        boolean prefPrim;

        // An empty setting under key 0 selects the primary pattern; any other value selects the
        // alternate. This method does not refresh, so entry 1 keeps the separator from the last
        // refresh.
        prefPrim = SettingsStore.getValue(encodedStrings[0]).equals( "" );

        return new SimpleDateFormat( patternAt( 1, prefPrim) ).format( date );
    }


    /**
     * Formats the date with the date format entry at index 12, using the
     * configured date separator.
     * @param date the date to format
     * @return the formatted date
     */
    public static String formatAndCount( Date date )
    {
        // Like formatDate but uses entry 12, and it also skips refreshFormats, so the separator is
        // whatever the last refresh read.
        int counterVal = SettingsStore.counter;

        String prefVal = SettingsStore.getValue( encodedStrings[ 0 ] );

        SimpleDateFormat format = new SimpleDateFormat( patternAt( 12, prefVal.equals("") ) );

        String returnVal = format.format( date );

        // While AppContext.countEnabled is set, each call stores one more than the counter value
        // read at the start into SettingsStore.counter.
        if ( AppContext.countEnabled )
        {
            counterVal++;
            SettingsStore.counter = counterVal;
        }

        return returnVal;
    }


    /**
     * Convenience method to get a reference to a SimpleDateFormat
     *  with the requested date separator.
     * @return the SimpleDateFormat
     */
    public static SimpleDateFormat getDateFormat()
    {
        // Uses the same primary-or-alternate choice and entry as formatDate, but hands back the
        // formatter itself. SimpleDateFormat is not thread-safe, so a returned instance should
        // stay on one thread.
        String preferred = SettingsStore.getValue( encodedStrings[0]  );
        String pattern = patternAt( 1, preferred.equals("" ) );

        return new SimpleDateFormat( pattern );
    }


    /**
     * Formats the date passed in, using a new formatter from getDateFormat on each call.
     */
    public static String formatNow( Date date )
    {
        return getDateFormat().format( date );
    }

    /**
     * Returns a new char array copied from the string, which decodeString then modifies in place.
     * The loop body runs at most once because of the break.
     */
    private static char[] decodeChars( String encoded )
    {
        char[] chars = encoded.toCharArray();

        boolean lenCheck = chars.length == 1;

        // single-character strings get an extra XOR on their first char
        while ( lenCheck )
        {
            chars[ 0 ] ^= 0x19;

            break;
        }

        return chars;
    }

    /**
     * XORs each char in place with a key that cycles every five positions and interns the result,
     * so equal results share one String instance.
     */
    private static String decodeString( char[] chars )
    {
        int key;
        int len = chars.length;

        for (int i = 0; i < len; i++)
        {
            switch ( i % 5 )
            {
                case 0:
                    key = 0x2f;

                    break;

                case 1:
                    key = 0x29;

                    break;

                case 2:
                    key = 0x51;

                    break;

                case 3:
                    key = 0x60;

                    break;

                default:
                    key = 0x19;
            }

            chars[ i ] ^= key;
        }

        String decoded = new String( chars ).intern();

        return decoded;
    }
}  // end class
