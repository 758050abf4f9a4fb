/*
 * Shows a three-tab Swing window for page setup and moves its values between the window's
 * controls, this object's fields and SettingsStore keys. loadSettings reloads the shared
 * paper-size list from an XML file through loadPaperSizes, then fills the fields from the store.
 * fillFields pushes the fields into the controls, and readFields pulls them back, converts units
 * and writes them to the store. applyChanges, applyAndUpdate and applyAndPrint all start with
 * readFields, while revertChanges restores a snapshot taken by show. Margins are held at 72 units
 * per unit typed in the text fields, and a landscape choice is kept by swapping the stored paper
 * width and height.
 */
package com.brabeza.printsetup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {

    /**
     * Path of the paper-size XML file read by loadPaperSizes: the library directory from UiSupport
     * followed by a suffix built by the same decoding as the entries of encodedStrings. As a
     * static initializer it is computed once, when the class loads.
     */
    private static final String configFilePath = UiSupport.getLibraryDir() + decodeString(xorChars(""));

    /**
     * Left and top margins in stored units, 72 per unit typed in the margin fields; readFields
     * sets them from the field text and fillFields divides them back. Right and bottom margins are
     * not kept as fields but derived from the paper and printable sizes.
     */
    private double leftMargin = 0;
    private double topMargin = 0;

    /**
     * Paper size minus both margins on each axis, as computed by readFields; fillFields uses them
     * to recover the right and bottom margins. printableWidth is held at 0 whenever paperWidth is
     * not positive.
     */
    private double printableHeight = 0;
    private double printableWidth = 0;

    /**
     * Size of the selected paper entry, already swapped when landscape is chosen, so paperWidth
     * greater than paperHeight is how fillFields recognizes landscape. A paperWidth of 0 turns off
     * the right-margin and printable-width arithmetic.
     */
    private double paperWidth = 0;
    private double paperHeight = 0;

    /**
     * Combo position of the chosen paper, kept as text read from the store; fillFields treats null
     * or empty as "0" and parses it, so any other value must be a decimal integer within the
     * combo's range.
     */
    private String paperSizeIndex = "";
    /**
     * Holds one of the three strings readFields writes: the decoded message from
     * encodedStrings[24] for percent scaling, encodedStrings[27] for a count across and
     * encodedStrings[12] for a count down. fillFields compares against [24] and [12], and any
     * other value shows the across count.
     */
    private String scaleMode = "";
    /**
     * Percentage typed in percentField; readFields changes it only when percent scaling is chosen
     * and the text parses.
     */
    private int scalePercent = 0;

    /**
     * Page counts for the two fit directions; readFields updates only the one matching the
     * direction combo, while the other keeps its previous value and is still written to the store.
     */
    private int fitWide = 0;
    private int fitTall = 0;

    /**
     * Options-tab values: the selected quality item's text, the reverse check box and the border
     * check box.
     */
    private String printQuality = "";
    private boolean reverseOrder = false;
    private boolean printBorders = false;

    /**
     * frame is the dialog window, created on the first show and reused afterwards; ownerFrame is
     * the window passed to the latest show, revalidated and repainted by hideFrame.
     */
    private JFrame frame = null;
    private JFrame ownerFrame = null;

    /**
     * Orientation code set by readFields, 0 after a landscape swap and 1 otherwise when
     * Toggles.enabled is clear, and stored under the key at encodedStrings[7].
     */
    private int selectedIndex = 0;
    /**
     * Second dialog object made at the end of each show; its constructor loads the stored
     * settings, so it is a snapshot of the values at opening time that revertChanges copies back.
     * It is null until show has run.
     */
    private PageSetupDialog cachedInstance = null;

    /**
     * Controls created by buildPanel and used by fillFields and readFields; they stay null until
     * buildPanel runs, so both methods need the panel built first.
     */
    JComboBox paperSizeCombo;
    JTextField leftMarginField, topMarginField, rightMarginField, bottomMarginField;
    JRadioButton portraitButton, landscapeButton;
    JRadioButton scaleByPercentButton, fitButton;
    JTextField percentField, fitCountField;
    JComboBox fitDirectionCombo;
    JCheckBox borderCheck;
    JComboBox qualityCombo;
    JCheckBox reverseCheck;

    /**
     * PaperSize entries shared by every instance and replaced each time loadPaperSizes runs; the
     * paper combo is built from this list in the same order, so a combo index selects the same
     * index here.
     */
    private static ArrayList paperSizes = null;
    /**
     * Last non-empty list loaded, returned in place of a fresh read when the XML file cannot be
     * opened.
     */
    private static ArrayList cachedPaperSizes = null;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Message texts and store keys, each built once at class load by passing a literal through
     * xorChars and decodeString. Other code reaches them only by index, so the order of entries
     * must stay fixed. Some entries go through Messages.decode before display and others are used
     * as they are.
     */
    private static String[] encodedStrings = {
        decodeString(xorChars("")), // 0
        decodeString(xorChars("")), // 1
        decodeString(xorChars("")), // 2
        decodeString(xorChars("")), // 3
        decodeString(xorChars("")), // 4
        decodeString(xorChars("")), // 5
        decodeString(xorChars("")), // 6
        decodeString(xorChars("")), // 7
        decodeString(xorChars("")), // 8
        decodeString(xorChars("")), // 9
        decodeString(xorChars("")), // 10
        decodeString(xorChars("")), // 11
        decodeString(xorChars("")), // 12
        decodeString(xorChars("")), // 13
        decodeString(xorChars("")), // 14
        decodeString(xorChars("")), // 15
        decodeString(xorChars("")), // 16
        decodeString(xorChars("")), // 17
        decodeString(xorChars("")), // 18
        decodeString(xorChars("")), // 19
        decodeString(xorChars("")), // 20
        decodeString(xorChars("")), // 21
        decodeString(xorChars("")), // 22
        decodeString(xorChars("")), // 23
        decodeString(xorChars("")), // 24
        decodeString(xorChars("")), // 25
        decodeString(xorChars("")), // 26
        decodeString(xorChars("")), // 27
        decodeString(xorChars("")), // 28
        decodeString(xorChars("")), // 29
        decodeString(xorChars("")), // 30
        decodeString(xorChars("")), // 31
        decodeString(xorChars("")), // 32
        decodeString(xorChars("")), // 33
        decodeString(xorChars("")), // 34
        decodeString(xorChars("")), // 35
        decodeString(xorChars("")), // 36
        decodeString(xorChars("")), // 37
        decodeString(xorChars("")), // 38
        decodeString(xorChars("")), // 39
        decodeString(xorChars("")), // 40
        decodeString(xorChars("")), // 41
        decodeString(xorChars("")), // 42
        decodeString(xorChars("")), // 43
        decodeString(xorChars("")), // 44
        decodeString(xorChars("")), // 45
        decodeString(xorChars("")), // 46
        decodeString(xorChars("")), // 47
        decodeString(xorChars("")), // 48
        decodeString(xorChars("")), // 49
        decodeString(xorChars("")), // 50
        decodeString(xorChars("")), // 51
        decodeString(xorChars("")), // 52
        decodeString(xorChars("")), // 53
        decodeString(xorChars("")), // 54
        decodeString(xorChars("")), // 55
        decodeString(xorChars("")), // 56
        decodeString(xorChars("")), // 57
        decodeString(xorChars("")), // 58
        decodeString(xorChars("")), // 59
        decodeString(xorChars("")), // 60
        decodeString(xorChars("")), // 61
        decodeString(xorChars("")), // 62
        decodeString(xorChars("")), // 63
        decodeString(xorChars("")), // 64
        decodeString(xorChars("")), // 65
        decodeString(xorChars("")), // 66
        decodeString(xorChars("")), // 67
        decodeString(xorChars("")), // 68
        decodeString(xorChars("")), // 69
        decodeString(xorChars("")), // 70
        decodeString(xorChars("")), // 71
        decodeString(xorChars(""))  // 72
    };

    // Only single-character strings get masked here
    private static char[] xorChars(String inputString) {
        // The loop body runs once in every case: any length other than 1, zero included, returns
        // the array unchanged, and a length of 1 skips the return, fails the test 1 == 0 and
        // leaves the loop, so the first character is XORed with 0x3e.
        char[] chars = inputString.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x3e;
        return chars;
    }

    private static String decodeString(char[] input) {
        // Works on a copy so the caller's array is left as it was, then XORs each character with
        // one of five key characters chosen by its position modulo 5. Position 7, for instance,
        // takes the case-2 key, and positions 0 and 5 share the case-0 key. Running the routine
        // twice restores the input, since XOR with a fixed value undoes itself.
        char[] decoded = input.clone();
        for (int i = 0; i < decoded.length; i++) {
            switch (i % 5) {
                case 0: decoded[i] ^= 'e'; break;
                case 1: decoded[i] ^= '8'; break;
                case 2: decoded[i] ^= 'M'; break;
                case 3: decoded[i] ^= 's'; break;
                default: decoded[i] ^= '>'; break;
            }
        }
        // The result is interned, so equal decoded strings from different entries share one String
        // instance.
        return new String(decoded).intern();
    }

    /**
     * Loads paper sizes and stored settings right away, so any new instance, including the
     * snapshot made by show, holds the current store values; a stored value that fails to parse
     * throws out of the constructor.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Hides the window without disposing it, so the next show reuses the frame and its controls;
     * the owner is then revalidated and repainted. Either reference may be null, for example
     * before the first show.
     */
    public void hideFrame() {
        if (null != frame) frame.setVisible(false);
        if (null != ownerFrame) {
            ownerFrame.validate();
            ownerFrame.repaint();
        }
    }

    /**
     * Opens the dialog over theFrame. The window is built only on the first call, while every call
     * reloads settings, refills the controls and takes a fresh snapshot for revertChanges. Always
     * returns 0.
     */
    public int show(JFrame theFrame) {
        ownerFrame = theFrame;
        if (frame == null) {
            frame = new JFrame(Messages.decode(encodedStrings[33]));
            // Closing the window disposes it, but the frame field keeps the reference, so a later
            // show makes the same frame visible again rather than building a new one.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            Image image = new ImageIcon(UiSupport.getPreferencesDir() + encodedStrings[32]).getImage();
            frame.setIconImage(image);
            CloseHandler windowAdapter = new CloseHandler(this);
            frame.addWindowListener(windowAdapter);
            JPanel pageSetupPanel = buildPanel();
            frame.setContentPane(pageSetupPanel);

            // Places the dialog 35 pixels right of and below the main frame's top-left corner; a
            // main frame at (100, 80) puts the dialog at (135, 115).
            double offset = 35.0;
            Point theFrameLoc = AppContext.mainFrame.getLocation();
            double locx = theFrameLoc.getX();
            double locy = theFrameLoc.getY();
            frame.setLocation((int) (locx + offset), (int) (locy + offset));
            
            // Calculate locale correction
            double correction = UiSupport.isSupportedLocale() ? (1.2) : (1.0);
            // Width grows with the font scale and, for supported locales, by a further 20 percent;
            // height uses the font scale only. With a font scale of 1.0 the size is 420 by 290 for
            // a supported locale and 350 by 290 otherwise.
            int width = (int) (350 * UiSupport.getFontScale() * correction);
            int height = (int) (290 * UiSupport.getFontScale());

            frame.setSize(width, height);
        }
        // Reloading here picks up values stored since construction, such as those written by an
        // earlier readFields, before fillFields copies them into the controls.
        loadSettings();
        this.fillFields();
        frame.setVisible(true);
        frame.validate();
        // Made after the controls are filled, so the snapshot matches what the user sees on
        // opening; its constructor also reloads the shared paperSizes list.
        cachedInstance = new PageSetupDialog();
        return 0;
    }

    /**
     * Collects each entry's name in list order, which keeps combo positions aligned with
     * paperSizes indexes. When Toggles.enabled is set it returns at the first entry, giving an
     * empty vector. paperSizes must have been loaded, which the constructor ensures.
     */
    private Vector getPaperSizeNames() {
		boolean quit = Toggles.enabled;
		Vector paperSizeNames = new Vector();
		PaperSize paperSize = null;
		
		int size = paperSizes.size();
		for (int index = 0; index < size; index += 1) {
			paperSize = (PaperSize) paperSizes.get(index);
			if (quit) {
			    return paperSizeNames;
			}
			paperSizeNames.add(paperSize.getName());
		}
		
		return paperSizeNames;
	}

    /**
     * Builds the content pane: a tabbed pane with setup, margins and options tabs above a row of
     * four buttons, laid out with GridBagLayout. Every constraint field is set again before each
     * add because one GridBagConstraints object is reused per panel and setConstraints copies it,
     * so values left from the previous control would otherwise apply. It ends by filling the
     * controls from the fields.
     */
    private JPanel buildPanel() {
        JPanel panel = new JPanel();
        GridBagLayout outerLayout = new GridBagLayout();
        GridBagConstraints outerConstraints = new GridBagConstraints();
        panel.setLayout(outerLayout);
        JLabel label;
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel setupPanel = new JPanel();
        ButtonGroup bg;
        GridBagLayout layout = new GridBagLayout();
		GridBagConstraints setupPanelConstraints = new GridBagConstraints();
        setupPanel.setLayout(layout);
        {
            // 1. paper size
            label = new JLabel(Messages.decode(encodedStrings[43]));
            // Labels sit in column 1 of rows 1 to 3 with their controls in column 2 of the same
            // rows; rows 4 and 5 hold the two scaling choices beside their inputs.
            setupPanelConstraints.gridx = 1;
            setupPanelConstraints.gridy = 1;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(15, 5, 0, 0);
            layout.setConstraints(label, setupPanelConstraints);
            setupPanel.add(label);

            // 2. orientation
            label = new JLabel(Messages.decode(encodedStrings[61]));
            setupPanelConstraints.gridx = 1;
            setupPanelConstraints.gridy = 2;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(label, setupPanelConstraints);
            setupPanel.add(label);

            // 3. scaling mode
            label = new JLabel(Messages.decode(encodedStrings[53]));
            setupPanelConstraints.gridx = 1;
            setupPanelConstraints.gridy = 3;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(label, setupPanelConstraints);
            setupPanel.add(label);

            // Items come from getPaperSizeNames, so item i is paperSizes entry i; readFields
            // relies on this when it looks up the selected size.
            paperSizeCombo = new JComboBox(getPaperSizeNames());
            setupPanelConstraints.gridx = 2;
            setupPanelConstraints.gridy = 1;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(15, 0, 0, 0);
            layout.setConstraints(paperSizeCombo, setupPanelConstraints);
            setupPanel.add(paperSizeCombo);

            // scaling choices
            scaleByPercentButton = new JRadioButton(Messages.decode(encodedStrings[49]) + " ");
            // Percent and fit share this group so only one scaling choice can be on; fit starts
            // selected until fillFields sets the stored choice.
            bg = new ButtonGroup();
            bg.add(scaleByPercentButton);
            setupPanelConstraints.gridx = 1;
            setupPanelConstraints.gridy = 4;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(10, 15, 0, 0);
            layout.setConstraints(scaleByPercentButton, setupPanelConstraints);
            setupPanel.add(scaleByPercentButton);

            fitButton = new JRadioButton(Messages.decode(encodedStrings[52]));
            fitButton.setSelected(true);
            bg.add(fitButton);
            setupPanelConstraints.gridx = 1;
            setupPanelConstraints.gridy = 5;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.WEST;
            setupPanelConstraints.insets = new Insets(3, 15, 20, 0);
            layout.setConstraints(fitButton, setupPanelConstraints);
            setupPanel.add(fitButton);

            JPanel orientationPanel = new JPanel();
            // A new group is made for the orientation buttons so that picking an orientation does
            // not clear the scaling choice.
            bg = new ButtonGroup();
            GridBagLayout orientationLayout = new GridBagLayout();
            GridBagConstraints orientationPanelConstraints = new GridBagConstraints();
            orientationPanel.setLayout(orientationLayout);

            portraitButton = new JRadioButton(Messages.decode(encodedStrings[57]));
            portraitButton.setSelected(true);
            bg.add(portraitButton);
            orientationPanelConstraints.gridx = 0;
            orientationPanelConstraints.gridy = 0;
            orientationPanelConstraints.gridwidth = 3;
            orientationPanelConstraints.gridheight = 1;
            orientationPanelConstraints.fill = GridBagConstraints.NONE;
            orientationPanelConstraints.weightx = 1;
            orientationPanelConstraints.weighty = 0;
            orientationPanelConstraints.anchor = GridBagConstraints.WEST;
            orientationLayout.setConstraints(portraitButton, orientationPanelConstraints);
            orientationPanel.add(portraitButton);

            landscapeButton = new JRadioButton(Messages.decode(encodedStrings[45]));
            bg.add(landscapeButton);
            orientationPanelConstraints.gridx = 3;
            orientationPanelConstraints.gridy = 0;
            orientationPanelConstraints.gridwidth = 2;
            orientationPanelConstraints.gridheight = 1;
            orientationPanelConstraints.fill = GridBagConstraints.NONE;
            orientationPanelConstraints.weightx = 1;
            orientationPanelConstraints.weighty = 0;
            orientationPanelConstraints.anchor = GridBagConstraints.WEST;
            orientationPanelConstraints.insets = new Insets(0, 15, 0, 0);
            orientationLayout.setConstraints(landscapeButton, orientationPanelConstraints);
            orientationPanel.add(landscapeButton);

            setupPanelConstraints.gridx = 2;
            setupPanelConstraints.gridy = 2;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.NONE;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
            setupPanelConstraints.insets = new Insets(10, 0, 0, 0);
            layout.setConstraints(orientationPanel, setupPanelConstraints);
            setupPanel.add(orientationPanel);

            // The percent field and its trailing label share a nested panel placed in row 4,
            // column 2, beside the percent choice; the field stretches while the label keeps its
            // size.
            JPanel percentPanel = new JPanel();
            GridBagLayout percentLayout = new GridBagLayout();
            GridBagConstraints percentPanelConstraints = new GridBagConstraints();
            percentPanel.setLayout(percentLayout);
            percentField = new JTextField();
            percentPanelConstraints.gridx = 0;
            percentPanelConstraints.gridy = 0;
            percentPanelConstraints.gridwidth = 1;
            percentPanelConstraints.gridheight = 1;
            percentPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            percentPanelConstraints.weightx = 1;
            percentPanelConstraints.weighty = 0;
            percentPanelConstraints.anchor = GridBagConstraints.WEST;
            percentPanelConstraints.insets = new Insets(0, 5, 0, 0);
            percentLayout.setConstraints(percentField, percentPanelConstraints);
            percentPanel.add(percentField);
            label = new JLabel(Messages.decode(encodedStrings[60]));
            percentPanelConstraints.gridx = 1;
            percentPanelConstraints.gridy = 0;
            percentPanelConstraints.gridwidth = 1;
            percentPanelConstraints.gridheight = 1;
            percentPanelConstraints.fill = GridBagConstraints.NONE;
            percentPanelConstraints.weightx = 0;
            percentPanelConstraints.weighty = 0;
            percentPanelConstraints.anchor = GridBagConstraints.WEST;
            percentPanelConstraints.insets = new Insets(0, 5, 0, 0);
            percentLayout.setConstraints(label, percentPanelConstraints);
            percentPanel.add(label);

            setupPanelConstraints.gridx = 2;
            setupPanelConstraints.gridy = 4;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
            setupPanelConstraints.insets = new Insets(10, 0, 0, 0);
            layout.setConstraints(percentPanel, setupPanelConstraints);
            setupPanel.add(percentPanel);

            // The count field and direction combo share a nested panel placed in row 5, column 2,
            // beside the fit choice.
            JPanel fitPanel = new JPanel();
            GridBagLayout fitLayout = new GridBagLayout();
            GridBagConstraints fitPanelConstraints = new GridBagConstraints();
            fitPanel.setLayout(fitLayout);
            fitCountField = new JTextField();
            fitPanelConstraints.gridx = 0;
            fitPanelConstraints.gridy = 0;
            fitPanelConstraints.gridwidth = 1;
            fitPanelConstraints.gridheight = 1;
            fitPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            fitPanelConstraints.weightx = 1;
            fitPanelConstraints.weighty = 0;
            fitPanelConstraints.anchor = GridBagConstraints.WEST;
            fitPanelConstraints.insets = new Insets(0, 5, 20, 0);
            fitLayout.setConstraints(fitCountField, fitPanelConstraints);
            fitPanel.add(fitCountField);

            // Item 0 is read as a count across and item 1 as a count down, matching fitWide and
            // fitTall in readFields and fillFields, so the item order must not change.
            String[] fitComboItems = {Messages.decode(encodedStrings[56]), Messages.decode(encodedStrings[46])};
            fitDirectionCombo = new JComboBox(fitComboItems);
            fitPanelConstraints.gridx = 1;
            fitPanelConstraints.gridy = 0;
            fitPanelConstraints.gridwidth = 1;
            fitPanelConstraints.gridheight = 1;
            fitPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            fitPanelConstraints.weightx = 1;
            fitPanelConstraints.weighty = 0;
            fitPanelConstraints.anchor = GridBagConstraints.WEST;
            fitPanelConstraints.insets = new Insets(0, 5, 20, 0);
            fitLayout.setConstraints(fitDirectionCombo, fitPanelConstraints);
            fitPanel.add(fitDirectionCombo);

            setupPanelConstraints.gridx = 2;
            setupPanelConstraints.gridy = 5;
            setupPanelConstraints.gridwidth = 1;
            setupPanelConstraints.gridheight = 1;
            setupPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            setupPanelConstraints.weightx = 0;
            setupPanelConstraints.weighty = 0;
            setupPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
            setupPanelConstraints.insets = new Insets(3, 0, 0, 0);
            layout.setConstraints(fitPanel, setupPanelConstraints);
            setupPanel.add(fitPanel);
        }

        tabbedPane.addTab(Messages.decode(encodedStrings[35]), setupPanel);

        JPanel marginsPanel = new JPanel();
        {
            // The margins tab reuses the layout variable with a fresh GridBagLayout. A heading
            // spans row 1, the left and top entries fill rows 2 and 3 across columns 2 to 6, and
            // the right and bottom entries the same rows across columns 7 to 10.
            layout = new GridBagLayout();
            GridBagConstraints marginsPanelConstraints = new GridBagConstraints();
            marginsPanel.setLayout(layout);
            label = new JLabel(Messages.decode(encodedStrings[55]));
            marginsPanelConstraints.gridx = 2;
            marginsPanelConstraints.gridy = 1;
            marginsPanelConstraints.gridwidth = 5;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.NONE;
            marginsPanelConstraints.weightx = 0;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 10, 10, 0);
            layout.setConstraints(label, marginsPanelConstraints);
            marginsPanel.add(label);

            label = new JLabel(Messages.decode(encodedStrings[36]));
            marginsPanelConstraints.gridx = 2;
            marginsPanelConstraints.gridy = 2;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.NONE;
            marginsPanelConstraints.weightx = 0;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.NORTH;
            marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
            layout.setConstraints(label, marginsPanelConstraints);
            marginsPanel.add(label);

            label = new JLabel(Messages.decode(encodedStrings[42]));
            marginsPanelConstraints.gridx = 2;
            marginsPanelConstraints.gridy = 3;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.NONE;
            marginsPanelConstraints.weightx = 0;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
            layout.setConstraints(label, marginsPanelConstraints);
            marginsPanel.add(label);

            leftMarginField = new JTextField();
            marginsPanelConstraints.gridx = 4;
            marginsPanelConstraints.gridy = 2;
            marginsPanelConstraints.gridwidth = 3;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginsPanelConstraints.weightx = 1;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(leftMarginField, marginsPanelConstraints);
            marginsPanel.add(leftMarginField);

            topMarginField = new JTextField();
            marginsPanelConstraints.gridx = 4;
            marginsPanelConstraints.gridy = 3;
            marginsPanelConstraints.gridwidth = 3;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginsPanelConstraints.weightx = 1;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(topMarginField, marginsPanelConstraints);
            marginsPanel.add(topMarginField);

            label = new JLabel(Messages.decode(encodedStrings[59]));
            marginsPanelConstraints.gridx = 7;
            marginsPanelConstraints.gridy = 2;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.NONE;
            marginsPanelConstraints.weightx = 0;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
            layout.setConstraints(label, marginsPanelConstraints);
            marginsPanel.add(label);

            label = new JLabel(Messages.decode(encodedStrings[39]));
            marginsPanelConstraints.gridx = 7;
            marginsPanelConstraints.gridy = 3;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.NONE;
            marginsPanelConstraints.weightx = 0;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
            layout.setConstraints(label, marginsPanelConstraints);
            marginsPanel.add(label);

            rightMarginField = new JTextField();
            marginsPanelConstraints.gridx = 9;
            marginsPanelConstraints.gridy = 2;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginsPanelConstraints.weightx = 1;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(rightMarginField, marginsPanelConstraints);
            marginsPanel.add(rightMarginField);

            bottomMarginField = new JTextField();
            marginsPanelConstraints.gridx = 9;
            marginsPanelConstraints.gridy = 3;
            marginsPanelConstraints.gridwidth = 2;
            marginsPanelConstraints.gridheight = 1;
            marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            marginsPanelConstraints.weightx = 1;
            marginsPanelConstraints.weighty = 0;
            marginsPanelConstraints.anchor = GridBagConstraints.WEST;
            marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
            layout.setConstraints(bottomMarginField, marginsPanelConstraints);
            marginsPanel.add(bottomMarginField);
        }

        tabbedPane.addTab(Messages.decode(encodedStrings[47]), marginsPanel);

        JPanel optionsPanel = new JPanel();
        {
            GridBagLayout optionsLayout = new GridBagLayout();
            GridBagConstraints optionsPanelConstraints = new GridBagConstraints();
            optionsPanel.setLayout(optionsLayout);

            // Starts selected; fillFields later sets it from printBorders.
            borderCheck = new JCheckBox(Messages.decode(encodedStrings[51]));
            borderCheck.setSelected(true);

            optionsPanelConstraints.gridx = 2;
            optionsPanelConstraints.gridy = 2;
            optionsPanelConstraints.gridwidth = 1;
            optionsPanelConstraints.gridheight = 1;
            optionsPanelConstraints.fill = GridBagConstraints.NONE;
            optionsPanelConstraints.weightx = 0;
            optionsPanelConstraints.weighty = 0;
            optionsPanelConstraints.anchor = GridBagConstraints.WEST;
            optionsPanelConstraints.insets = new Insets(10, 20, 0, 0);
            optionsLayout.setConstraints(borderCheck, optionsPanelConstraints);
            optionsPanel.add(borderCheck);

            // A label, the two-item quality combo and a trailing label form one row; readFields
            // stores the chosen item's text in printQuality, and fillFields selects by that text.
            JPanel qualityPanel = new JPanel();
            {
                GridBagLayout qualityLayout = new GridBagLayout();
                GridBagConstraints qualityPanelConstraints = new GridBagConstraints();
                qualityPanel.setLayout(qualityLayout);

                label = new JLabel(Messages.decode(encodedStrings[37]));
                qualityPanelConstraints.gridx = 0;
                qualityPanelConstraints.gridy = 0;
                qualityPanelConstraints.gridwidth = 1;
                qualityPanelConstraints.gridheight = 1;
                qualityPanelConstraints.fill = GridBagConstraints.NONE;
                qualityPanelConstraints.weightx = 0;
                qualityPanelConstraints.weighty = 0;
                qualityPanelConstraints.anchor = GridBagConstraints.WEST;
                qualityLayout.setConstraints(label, qualityPanelConstraints);
                qualityPanel.add(label);

                String[] qualityComboItems = {Messages.decode(encodedStrings[44]), Messages.decode(encodedStrings[58])};
                qualityCombo = new JComboBox(qualityComboItems);
                qualityPanelConstraints.gridx = 1;
                qualityPanelConstraints.gridy = 0;
                qualityPanelConstraints.gridwidth = 1;
                qualityPanelConstraints.gridheight = 1;
                qualityPanelConstraints.fill = GridBagConstraints.NONE;
                qualityPanelConstraints.weightx = 0;
                qualityPanelConstraints.weighty = 0;
                qualityPanelConstraints.anchor = GridBagConstraints.WEST;
                qualityPanelConstraints.insets = new Insets(0, 10, 0, 0);
                qualityLayout.setConstraints(qualityCombo, qualityPanelConstraints);
                qualityPanel.add(qualityCombo);

                label = new JLabel(Messages.decode(encodedStrings[48]));
                qualityPanelConstraints.gridx = 2;
                qualityPanelConstraints.gridy = 0;
                qualityPanelConstraints.gridwidth = 1;
                qualityPanelConstraints.gridheight = 1;
                qualityPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
                qualityPanelConstraints.weightx = 1;
                qualityPanelConstraints.weighty = 1;
                qualityPanelConstraints.anchor = GridBagConstraints.NORTH;
                qualityPanelConstraints.insets = new Insets(0, 10, 0, 0);
                qualityLayout.setConstraints(label, qualityPanelConstraints);
                qualityPanel.add(label); }

            // Although added before reverseCheck, the quality row is placed at grid row 4, below
            // the reverse check box in row 3, since GridBagLayout places by gridy and not by add
            // order.
            optionsPanelConstraints.gridx = 2;
            optionsPanelConstraints.gridy = 4;
            optionsPanelConstraints.gridwidth = 1;
            optionsPanelConstraints.gridheight = 1;
            optionsPanelConstraints.fill = GridBagConstraints.NONE;
            optionsPanelConstraints.weightx = 0;
            optionsPanelConstraints.weighty = 0;
            optionsPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
            optionsPanelConstraints.insets = new Insets(10, 22, 0, 0);
            optionsLayout.setConstraints(qualityPanel, optionsPanelConstraints);
            optionsPanel.add(qualityPanel);

            reverseCheck = new JCheckBox(Messages.decode(encodedStrings[50]));
            optionsPanelConstraints.gridx = 2;
            optionsPanelConstraints.gridy = 3;
            optionsPanelConstraints.gridwidth = 1;
            optionsPanelConstraints.gridheight = 1;
            optionsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            optionsPanelConstraints.weightx = 1;
            optionsPanelConstraints.weighty = 0;
            optionsPanelConstraints.anchor = GridBagConstraints.NORTH;
            optionsPanelConstraints.insets = new Insets(10, 20, 0, 0);
            optionsLayout.setConstraints(reverseCheck, optionsPanelConstraints);
            optionsPanel.add(reverseCheck); }
        tabbedPane.addTab(Messages.decode(encodedStrings[40]), optionsPanel);

        // The tabbed pane goes in row 0 and the button panel in row 1 of the outer grid.
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 0;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.weightx = 0;
        outerConstraints.weighty = 0;
        outerConstraints.anchor = GridBagConstraints.WEST;
        outerLayout.setConstraints(tabbedPane, outerConstraints);
        panel.add(tabbedPane);

        JPanel buttonPanel = new JPanel();
        GridBagLayout controlLayout = new GridBagLayout();
        GridBagConstraints controlConstraints = new GridBagConstraints();
        buttonPanel.setLayout(controlLayout);
        // Four buttons fill columns 0 to 3 with equal 7-pixel side gaps; each gets its listener
        // near the end of this method.
        JButton applyButton = new JButton(Messages.decode(encodedStrings[38]));
        controlConstraints.gridx = 0;
        controlConstraints.gridy = 0;
        controlConstraints.gridwidth = 1;
        controlConstraints.gridheight = 1;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0;
        controlConstraints.weighty = 0;
        controlConstraints.anchor = GridBagConstraints.NORTH;
        controlConstraints.insets = new Insets(10, 7, 0, 7);
        controlLayout.setConstraints(applyButton, controlConstraints);
        buttonPanel.add(applyButton);
        JButton updateButton = new JButton(Messages.decode(encodedStrings[34]));
        controlConstraints.gridx = 1;
        controlConstraints.gridy = 0;
        controlConstraints.gridwidth = 1;
        controlConstraints.gridheight = 1;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0;
        controlConstraints.weighty = 0;
        controlConstraints.anchor = GridBagConstraints.NORTH;
        controlConstraints.insets = new Insets(10, 7, 0, 7);
        controlLayout.setConstraints(updateButton, controlConstraints);
        buttonPanel.add(updateButton);
        JButton cancelButton = new JButton(Messages.decode(encodedStrings[54]));
        controlConstraints.gridx = 2;
        controlConstraints.gridy = 0;
        controlConstraints.gridwidth = 1;
        controlConstraints.gridheight = 1;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0;
        controlConstraints.weighty = 0;
        controlConstraints.anchor = GridBagConstraints.NORTH;
        controlConstraints.insets = new Insets(10, 7, 0, 7);
        controlLayout.setConstraints(cancelButton, controlConstraints);
        buttonPanel.add(cancelButton);
        JButton printButton = new JButton(Messages.decode(encodedStrings[41]));
        controlConstraints.gridx = 3;
        controlConstraints.gridy = 0;
        controlConstraints.gridwidth = 1;
        controlConstraints.gridheight = 1;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0;
        controlConstraints.weighty = 0;
        controlConstraints.anchor = GridBagConstraints.NORTH;
        controlConstraints.insets = new Insets(10, 7, 0, 7);
        controlLayout.setConstraints(printButton, controlConstraints);
        buttonPanel.add(printButton);
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 1;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        outerConstraints.fill = GridBagConstraints.HORIZONTAL;
        outerConstraints.weightx = 0;
        outerConstraints.weighty = 0;
        outerConstraints.anchor = GridBagConstraints.NORTH;
        outerLayout.setConstraints(buttonPanel, outerConstraints);
        panel.add(buttonPanel);

        // Each listener receives this dialog, so it acts on this instance's fields and controls
        // rather than on another object.
        cancelButton.addActionListener(new RevertListener(this));
        printButton.addActionListener(new PrintListener(this));
        updateButton.addActionListener(new UpdateListener(this));
        applyButton.addActionListener(new ApplyListener(this));

        // Swing consults an InputVerifier when focus tries to leave percentField; this one is
        // built with the bounds 1 and 100.
        percentField.setInputVerifier( new RangeVerifier(1, 100));

        // Filling must come after every control above exists, since fillFields touches all of
        // them.
        this.fillFields();

        return panel;
    }

    private void fillFields() {
		// Copies the fields into the controls, converting stored margins back to field units and
		// deriving the right and bottom margins from the paper and printable sizes. buildPanel
		// must have run first.
		boolean quit = Toggles.enabled;

		// An empty or null index selects the first paper. Any other text must be a decimal
		// integer, and a value below -1 or not less than the item count makes setSelectedIndex
		// throw IllegalArgumentException.
		if (paperSizeIndex == null || paperSizeIndex.length() == 0) {
		    paperSizeIndex = "0";
		}

		paperSizeCombo.setSelectedIndex(Integer.parseInt(paperSizeIndex));

		// Stored margins are 72 per field unit, so a stored 36 shows as 0.5.
		double left = leftMargin / 72;
		double top = topMargin / 72;
		double right;
		// The right margin is whatever width remains after the left margin and the printable
		// width: paperWidth 612, printableWidth 540 and leftMargin 36 give (612 - 540 - 36) / 72 =
		// 0.5. A zero paper width shows 0 instead.
		if (paperWidth == 0) {
		    right = 0;
		}
		else {
		    right = (paperWidth - printableWidth - leftMargin) / 72;
		}

		// The bottom margin uses the same arithmetic on the heights but has no zero guard;
		// paperHeight 792, printableHeight 720 and topMargin 36 give 0.5.
		double bottom = (paperHeight - printableHeight - topMargin) / 72;

		leftMarginField.setText(Double.toString(left));
		topMarginField.setText(Double.toString(top));
		rightMarginField.setText(Double.toString(right));
		bottomMarginField.setText(Double.toString(bottom));

		// readFields swaps width and height for landscape, so wider-than-tall paper means
		// landscape was chosen and equal sides count as portrait. When Toggles.enabled is set,
		// portrait ends up selected in both cases.
		if (paperWidth > paperHeight) {
			landscapeButton.setSelected(true);
			portraitButton.setSelected(false);
			if (quit) {
			    portraitButton.setSelected(true);
			    landscapeButton.setSelected(false);
			}
        }
		else {
			portraitButton.setSelected(true);
			landscapeButton.setSelected(false);
		}

        // Percent mode is recognized by the same decoded message readFields writes; the percent
        // text is filled in either mode, so switching choices shows the last value.
        boolean isPercentMode = scaleMode.equals(Messages.decode(encodedStrings[24]));
		scaleByPercentButton.setSelected(isPercentMode);
		fitButton.setSelected(! isPercentMode);
		percentField.setText(Integer.toString(scalePercent));

		// Only the down mode shows fitTall with direction item 1; percent mode, across mode and
		// any unknown value fall to fitWide with item 0, and Toggles.enabled being set forces that
		// too.
		if (scaleMode.equals(encodedStrings[12])) {
            fitCountField.setText(Integer.toString(fitTall));
            fitDirectionCombo.setSelectedIndex(1);

            if (quit) {
                fitCountField.setText(Integer.toString(fitWide));
                fitDirectionCombo.setSelectedIndex(0);
            }
        }
        else {
            fitCountField.setText(Integer.toString(fitWide));
            fitDirectionCombo.setSelectedIndex(0);
        }

        // On this non-editable combo, setSelectedItem leaves the selection unchanged when
        // printQuality matches no item.
        borderCheck.setSelected(printBorders);
        qualityCombo.setSelectedItem(printQuality);
        reverseCheck.setSelected(reverseOrder);
    }


    /**
     * Joins a prefix, the subject, a separator and the message, with the fixed parts taken from
     * encodedStrings, and hands the text to AppContext.report; callers pass a title from
     * encodedStrings as the subject.
     */
    private static void showError(String contextSubject, String contextMessage) {
        String message = encodedStrings[62] + contextSubject + encodedStrings[63] + contextMessage;
        AppContext.report(message);
    }

    /**
     * Rebuilds the shared paperSizes list from the XML file at configFilePath: each child of the
     * root with a given element name becomes a PaperSize built from four attributes read into
     * name, model, width and height. If the file cannot be opened and the cache holds entries, the
     * cache is returned. Any exception is logged and reported, and entries added before it stay. A
     * non-empty result becomes the new cache, and the return value is always the same list object
     * as paperSizes.
     */
    public static ArrayList loadPaperSizes() {
        boolean quit = Toggles.enabled;
		String title = encodedStrings[66];
		// A fresh list is started so entries from an earlier load are not kept, unless the cache
		// is returned below.
		paperSizes = new ArrayList();
		try {
            FileReader reader = null;
            try {
                reader = new FileReader(configFilePath);
            }
            catch (FileNotFoundException e) {
                // Returning here skips parsing and the count report, and makes paperSizes and
                // cachedPaperSizes the same list object.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    // use cached
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }
                String eMsg = configFilePath + encodedStrings[67];
                Logger.log(eMsg);
                showError(title, eMsg);
            }

            InputSource inputSource = new InputSource(reader);
			SAXBuilder builder = new SAXBuilder();
			Document document;
			try {
				document = builder.build(inputSource);
			}
			finally {
				// The reader is closed once parsing ends, whether build succeeded or threw.
				if (reader != null) reader.close();
			}
			Element configuration = document.getRootElement();

			// Elements are matched by the name in encodedStrings[71]; a root with none yields an
			// empty list, which leaves the cache as it was.
			List sizeList = configuration.getChildren(encodedStrings[71]);
			Element sizeElement;
			PaperSize size;
			Attribute attr;
			String name;
			String model;
			String widthStr;
			int width;
			String heightStr;
			int height;

			int listSize = sizeList.size();
			parse:
			{
				for (int i = 0; i < listSize; i++) {
					sizeElement = (Element) sizeList.get(i);

					attr = sizeElement.getAttribute(encodedStrings[70]);
					// When Toggles.enabled is set, the labelled block is left at the first
					// element, so the list stays empty and the count report below is skipped.
					if (quit) {
					    break parse;
					}
	                // A missing attribute leaves an empty name or model, which is accepted; the
	                // same empty default for width or height makes Integer.parseInt throw.
	                name = "";
	                if (attr != null) {
	                    name = attr.getValue();
	                    if (quit) {
	                        name = "";
	                    }
	                }

					attr = sizeElement.getAttribute(encodedStrings[72]);
	                model = "";
	                if (attr != null) {
	                    model = attr.getValue();
	                    if (quit) {
	                        model = "";
	                    }
	                }

					attr = sizeElement.getAttribute(encodedStrings[65]);
	                widthStr = "";
	                if (attr != null) {
	                    widthStr = attr.getValue();
	                    if (quit) {
	                        widthStr = "";
	                    }
	                }
					// Integer.parseInt takes only whole numbers, so a width such as 612.5 also
					// throws and ends the loop. With three elements whose third has no height, two
					// entries are kept, the failure is reported, and those two become the cache.
					width = Integer.parseInt(widthStr);

	                attr = sizeElement.getAttribute(encodedStrings[69]);
	                heightStr = "";
	                if (attr != null) {
	                    heightStr = attr.getValue();
	                    if (quit) {
	                        heightStr = "";
	                    }
	                }
	                height = Integer.parseInt(heightStr);

	                // Entries are appended in file order, which fixes the order of the paper
	                // combo.
	                size = new PaperSize(name, model, width, height);
					paperSizes.add(size);
				}

				// After a complete pass, the number of entries loaded is passed to showError as
				// part of the report text.
				showError(title, encodedStrings[68] + paperSizes.size());
			}
		}
        catch (Exception e) {
            // Any failure ends parsing; its message is logged and reported together with the
            // exception's class name.
            Logger.log(e.getMessage());
            showError(title, encodedStrings[64] + e.getMessage() + encodedStrings[22] + e.getClass().getName());
		}

		// Only a non-empty list replaces the cache, so a file that yields nothing does not erase
		// the last list that loaded.
		if (null != paperSizes && paperSizes.size() > 0) {
			cachedPaperSizes = paperSizes;
		}

        return paperSizes;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getPrintableHeight() {
        return printableHeight;
    }

    public double getPrintableWidth() {
        return printableWidth;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public String getPaperSizeIndex() {
        return paperSizeIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getFitWide() {
        return fitWide;
    }

    public int getFitTall() {
        return fitTall;
    }

    public String getPrintQuality() {
        return printQuality;
    }

    public boolean isReverseOrder() {
        return reverseOrder;
    }

    public boolean isPrintBorders() {
        return printBorders;
    }

    /**
     * Reads every control into the fields, converts units and writes fifteen values to
     * SettingsStore. Returns 0, or -1 when a margin, percent or fit count fails to parse; then
     * nothing is written, but the fields already updated keep their new values. Other exceptions
     * in each stage are reported through showError, and the next stage still runs.
     */
    private int readFields() {
		boolean quit = Toggles.enabled;
		String title = encodedStrings[14];
        int errorCode = 0;

        int paperIndex = 0;
        try {
            // The combo position picks the matching paperSizes entry; with an empty list the
            // current paperWidth and paperHeight are kept. A position of -1, when nothing is
            // selected, makes get throw, which is reported, and the old size stays.
            paperIndex = paperSizeCombo.getSelectedIndex();

			if (paperSizes.size() > 0) {
				PaperSize paperSize = (PaperSize) paperSizes.get(paperIndex);
				paperWidth = paperSize.getWidth();
				paperHeight = paperSize.getHeight();
			}
        }
        catch (Exception e) {
            showError(title, encodedStrings[20] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
        }

		try {
            // Landscape swaps the paper sides, so a 612 by 792 entry becomes 792 by 612 and the
            // code becomes 0. Without a paper width the sides are left alone and the code is 1.
            // When Toggles.enabled is set, the landscape path also ends with 1.
            if (landscapeButton.isSelected() && paperWidth > 0) {
		        double x;
		        x = paperWidth;
		        paperWidth = paperHeight;
		        paperHeight = x;
		        setSelectedIndex(0);
		        if (quit) {
		            setSelectedIndex(1);
		        }
            }
            else {
			    setSelectedIndex(1);
            }
		}
		catch (Exception e) {
		    showError(title, encodedStrings[2] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
		}

		String leftStr = "", rightStr = "", topStr = "", bottomStr = "";
		double left = 0, right = 0, top = 0, bottom = 0;
		try {
			leftStr = leftMarginField.getText();
			rightStr = rightMarginField.getText();
			topStr = topMarginField.getText();
			bottomStr = bottomMarginField.getText();

			// All four parses share one try, so the first bad text stops the rest: a bad left
			// leaves all four at 0, while a bad bottom keeps left, right and top. Either way
			// errorCode becomes -1.
			try {
				left = Double.parseDouble(leftStr);
				right = Double.parseDouble(rightStr);
				top = Double.parseDouble(topStr);
				bottom = Double.parseDouble(bottomStr);
			}
			catch (NumberFormatException e) {
				Logger.warn(Messages.decode(encodedStrings[0]));
				errorCode = -1;
			}
		}
		catch (Exception e) {
			showError(title, encodedStrings[26] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
		}

		try {
			// Margins are stored at 72 per field unit, so 0.5 becomes 36. This runs even after a
			// parse failure, using 0 for the values that did not parse.
			leftMargin = left * 72;
			topMargin = top * 72;
			// without a paper width the printable width stays zero
			if (paperWidth <= 0) {
			    printableWidth = 0;
			}
			else {
			    // With paperWidth 612 and left and right margins of 0.5, the printable width is
			    // 612 - 36 - 36 = 540, which fillFields turns back into a right margin of 0.5.
			    printableWidth = paperWidth - left * 72 - right * 72;
			}
			// Height uses the same arithmetic without a zero guard: 792 with top and bottom
			// margins of 0.5 gives 720.
			printableHeight = paperHeight - top * 72 - bottom * 72;
		}
		catch (Exception e) {
		    showError(title, encodedStrings[31] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
		}

		String percentStr;
		int percent = 0;

		// The do-while(false) runs once and serves as a block that break can leave. The percent
		// branch, the across branch and the down branch are tried in that order, and the first
		// that applies breaks out. A parse failure still sets scaleMode, keeps the old count and
		// sets errorCode to -1.
		do {
			if (scaleByPercentButton.isSelected()) {
				try {
					scaleMode = Messages.decode(encodedStrings[24]);
					percentStr = percentField.getText();

		            try {
                        percent = Integer.parseInt(percentStr);
                        this.scalePercent = percent;
                    }
                    catch (NumberFormatException e) {
        				Logger.warn(Messages.decode(encodedStrings[28]));
        				errorCode = -1;
        			}
					break;
				}
				catch (Exception e) {
					showError(title, encodedStrings[23] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
					// With Toggles.enabled clear, an unexpected exception here also ends the
					// block; when it is set, control falls on to the fit branches.
					if (!quit) {
						break;
					}
				}
			}

			int fitCount = 0;
			String fitCountStr = fitCountField.getText();

	        // Direction item 0 records an across count in fitWide; any other item falls to the
	        // down branch below, which records fitTall. Only the chosen count changes.
	        if (fitDirectionCombo.getSelectedIndex() == 0) {
	            try {
					scaleMode = encodedStrings[27];
					try {
                        fitCount = Integer.parseInt(fitCountStr);
                        fitWide = fitCount;
                    }
                    catch (NumberFormatException e) {
                        Logger.warn(Messages.decode(encodedStrings[9]));
                        errorCode = -1;
                    }
		            break;
		        }
		        catch (Exception e) {
		            showError(title, encodedStrings[30] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
		            if (!quit) {
		                break;
		            }
				}
			}

			try {
				scaleMode = encodedStrings[12];
				try {
                    fitCount = Integer.parseInt(fitCountStr);
                    fitTall = fitCount;
                }
                catch (NumberFormatException e) {
                    Logger.warn(Messages.decode(encodedStrings[25]));
                    errorCode = -1;
                }
				break;
			}
			catch (Exception e) {
			    showError(title, encodedStrings[19] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
			}
		} while (false);

		// Option values are read whatever happened in the stages above.
		printBorders = borderCheck.isSelected();

	    try {
			printQuality = (String) qualityCombo.getSelectedItem();
			reverseOrder = reverseCheck.isSelected();
		}
		catch (Exception e) {
		    showError(title, encodedStrings[6] + e.getClass().getName() + encodedStrings[22] + e.getMessage());
		}

		// A result of -1 keeps the dialog open in applyChanges and stops the refresh in
		// applyAndUpdate and the print in applyAndPrint.
		if (errorCode != 0) {
            // do not store the settings
			return errorCode;
        }

		// store the page settings
        SettingsStore.setValue(encodedStrings[16], scaleMode);
        // Each value is written as text under its key from encodedStrings, doubles through
        // Double.toString and counts through Integer.toString. loadSettings reads the same keys
        // back with the matching parse calls, and revertChanges writes them too, so a change of
        // key or format here must be made in all three.
        SettingsStore.setValue(encodedStrings[11], Integer.toString(scalePercent));
        SettingsStore.setValue(encodedStrings[17], Integer.toString(fitWide));
        SettingsStore.setValue(encodedStrings[4], Integer.toString(fitTall));
        SettingsStore.setValue(encodedStrings[10], printBorders ? "" : "");
        SettingsStore.setValue(encodedStrings[1], printQuality);
        SettingsStore.setValue(encodedStrings[8], reverseOrder ? "" : "");
        SettingsStore.setValue(encodedStrings[18], Double.toString(paperWidth));
        SettingsStore.setValue(encodedStrings[13], Double.toString(paperHeight));
        SettingsStore.setValue(encodedStrings[21], Double.toString(leftMargin));
        SettingsStore.setValue(encodedStrings[29], Double.toString(topMargin));
        SettingsStore.setValue(encodedStrings[15], Double.toString(printableWidth));
        SettingsStore.setValue(encodedStrings[5], Double.toString(printableHeight));
        SettingsStore.setValue(encodedStrings[7], Integer.toString(selectedIndex));
        // The paper position is written as the integer read from the combo, which loadSettings
        // reads into paperSizeIndex and fillFields parses back.
        SettingsStore.setValue(encodedStrings[3], Integer.toString(paperIndex));

        return errorCode;
    }

    /**
     * On success from readFields the window is hidden, and a visible preview window gets
     * setPage(0), refresh, redraw and setVisible(true) in that order; on failure the window stays
     * open so the entries can be corrected.
     */
    private void applyChanges() {
		int result = readFields();
		if (result == 0) {
			hideFrame();
            if (null != AppContext.previewWindow && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPage(0);
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.redraw();
                AppContext.previewWindow.setVisible(true);
            }
        }
    }

    /**
     * Copies the snapshot taken by show back from cachedInstance, writes it under the same keys
     * readFields uses, and hides the window. show must have run first, since cachedInstance is
     * made there. The controls are not refilled here; the next show does that after reloading the
     * store.
     */
    private void revertChanges() {
        leftMargin = cachedInstance.getLeftMargin();
        topMargin = cachedInstance.getTopMargin();
        printableHeight = cachedInstance.getPrintableHeight();
        printableWidth = cachedInstance.getPrintableWidth();
        paperWidth = cachedInstance.getPaperWidth();
        paperHeight = cachedInstance.getPaperHeight();
        paperSizeIndex = cachedInstance.getPaperSizeIndex();
        scaleMode = cachedInstance.getScaleMode();
        scalePercent = cachedInstance.getScalePercent();
        fitWide = cachedInstance.getFitWide();
        fitTall = cachedInstance.getFitTall();
        printQuality = cachedInstance.getPrintQuality();
        reverseOrder = cachedInstance.isReverseOrder();
        printBorders = cachedInstance.isPrintBorders();

        // Update may have stored the edited settings: store the reverted ones
        SettingsStore.setValue(encodedStrings[16], scaleMode);
        SettingsStore.setValue(encodedStrings[11], Integer.toString(scalePercent));
        SettingsStore.setValue(encodedStrings[17], Integer.toString(fitWide));
        SettingsStore.setValue(encodedStrings[4], Integer.toString(fitTall));
        SettingsStore.setValue(encodedStrings[10], printBorders ? "" : "");
        SettingsStore.setValue(encodedStrings[1], printQuality);
        SettingsStore.setValue(encodedStrings[8], reverseOrder ? "" : "");
        SettingsStore.setValue(encodedStrings[18], Double.toString(paperWidth));
        SettingsStore.setValue(encodedStrings[13], Double.toString(paperHeight));
        SettingsStore.setValue(encodedStrings[21], Double.toString(leftMargin));
        SettingsStore.setValue(encodedStrings[29], Double.toString(topMargin));
        SettingsStore.setValue(encodedStrings[15], Double.toString(printableWidth));
        SettingsStore.setValue(encodedStrings[5], Double.toString(printableHeight));
        // selectedIndex itself is not copied back; only the snapshot's orientation code is written
        // to the store, and the next loadSettings reads it into the field.
        SettingsStore.setValue(encodedStrings[7], Integer.toString(cachedInstance.getSelectedIndex()));
        // paperSizeIndex is already text, so it is written without conversion, unlike the integer
        // readFields writes.
        SettingsStore.setValue(encodedStrings[3], paperSizeIndex);
        hideFrame();
    }

    /**
     * Like applyChanges but keeps the window open. On success a visible preview is refreshed the
     * same way, and the main frame's refreshView runs unless the preview was visible with
     * Toggles.enabled clear, in which case the method returns first.
     */
    private void applyAndUpdate() {
        int result = readFields();
        if (result == 0) {
            if (null != AppContext.previewWindow && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPage(0);
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.redraw();
                AppContext.previewWindow.setVisible(true);
                if (!Toggles.enabled) return;
            }
            AppContext.mainFrame.refreshView();
        }
    }

    /**
     * Reads and stores the entries and calls PrintJob.print only when all of them parsed; the
     * window stays open either way.
     */
    private void applyAndPrint() {
        int result = readFields();
        if (result == 0) {
			PrintJob.print();
        }
    }

    /**
     * Reloads the shared paper list, then reads each field from SettingsStore under the keys
     * readFields writes. Each numeric key must hold parseable text: the parse calls throw on
     * anything else, and Double.parseDouble throws NullPointerException on null, ending the method
     * part-way with only some fields updated.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();

        paperSizeIndex = SettingsStore.getValue(encodedStrings[3]);
        paperWidth = Double.parseDouble(SettingsStore.getValue(encodedStrings[18]));
        paperHeight = Double.parseDouble(SettingsStore.getValue(encodedStrings[13]));

        leftMargin = Double.parseDouble(SettingsStore.getValue(encodedStrings[21]));
        topMargin = Double.parseDouble(SettingsStore.getValue(encodedStrings[29]));
        printableWidth = Double.parseDouble(SettingsStore.getValue(encodedStrings[15]));
        printableHeight = Double.parseDouble(SettingsStore.getValue(encodedStrings[5]));

        scaleMode = SettingsStore.getValue(encodedStrings[16]);
        scalePercent = Integer.parseInt(SettingsStore.getValue(encodedStrings[11]));
        fitWide = Integer.parseInt(SettingsStore.getValue(encodedStrings[17]));
        fitTall = Integer.parseInt(SettingsStore.getValue(encodedStrings[4]));

        printQuality = SettingsStore.getValue(encodedStrings[1]);
        reverseOrder = SettingsStore.getValue(encodedStrings[8]).equals("");
        printBorders = SettingsStore.getValue(encodedStrings[10]).equals("");

        selectedIndex = Integer.parseInt(SettingsStore.getValue(encodedStrings[7]));
    }

    /**
     * Package-visible entry points that run the private actions on a given dialog, so classes in
     * this package can trigger them without access to private members.
     */
    static void applyChanges(PageSetupDialog pgd) {
        pgd.applyChanges();
    }

    static void revertChanges(PageSetupDialog pgd) {
        pgd.revertChanges();
    }

    static void applyAndUpdate(PageSetupDialog pgd) {
        pgd.applyAndUpdate();
    }

    static void applyAndPrint(PageSetupDialog pgd) {
        pgd.applyAndPrint();
    }
}
