package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;

public class SettingsTest {

    /** Setting keys are blank: the store keeps the value in memory, and cannot find its folder to save it. */
    @Test
    public void storeGivesBackWhatWasSetAndNothingForUnknownKeys() {
        String before = SettingsStore.getValue("");
        try {
            SettingsStore.setValue("", "kept");
            assertEquals("kept", SettingsStore.getValue(""));
            assertEquals("", SettingsStore.getValue("no such key"));
        } finally {
            SettingsStore.setValue("", before);
        }
    }

    /** A value set before any setting was read is kept, as on a fresh start. */
    @Test
    public void valueSetBeforeAnyReadIsKept() throws Exception {
        Field properties = SettingsStore.class.getDeclaredField("properties");
        properties.setAccessible(true);
        properties.set(null, null);
        SettingsStore.setValue("", "first");
        assertEquals("first", SettingsStore.getValue(""));
        SettingsStore.setValue("", "");
    }

    /** The date formats are built from blank hidden parts: each formats to blank and the first matches a blank pattern. */
    @Test
    public void dateFormatsListAllNineteenFormats() {
        assertEquals(19, DateFormats.formatAll(new Date(), true).size());
        assertEquals(0, DateFormats.indexOfPattern(""));
        assertEquals(-1, DateFormats.indexOfPattern("yyyy"));
    }

    /** Folders always show; the settings extensions are blank, so only names ending in a dot match. */
    @Test
    public void settingsFilterShowsFoldersAndItsExtensions() {
        SettingsModule filter = new SettingsModule();
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertFalse(filter.accept(new File("settings.txt")));
        assertTrue(filter.accept(new File("settings.")));
    }
}
