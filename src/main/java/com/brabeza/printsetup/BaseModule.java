package com.brabeza.printsetup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of its extensions.
 */
public abstract class BaseModule extends FileFilter {
    protected String[] extensions = new String[0];

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            if (name.endsWith("." + extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
