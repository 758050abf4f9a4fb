/*
 * A reused, modal Swing dialog asks the user for either a date or a number. It keeps all of its
 * state in static fields. show() fixes the mode and calls rebuild(), which rebuilds the content
 * and then blocks in setVisible(true) until a button hides the dialog. actionPerformed records the
 * outcome, and callers then read getResult(), getInputText() and getParsedDate(). The labels and
 * texts come from char arrays run through two XOR helpers and then StringDecoder.getString.
 */
package com.brabeza.printsetup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener {
    /**
     * Single shared dialog, created on the first show(). rebuild() and createButton() dereference
     * it, so show() must run before them.
     */
    private static DateInputDialog instance = null;
    private static DateMode mode = DateMode.DATE;

    private static JTextField input;
    private static String inputText = "";
    private static SimpleDateFormat dateFormat;
    private static Date parsedDate = null;

    private static final String cancelLabel = StringDecoder.getString(fromXorChars(toXorChars("")));
    private static final String okLabel = StringDecoder.getString(fromXorChars(toXorChars("")));

    /**
     * Outcome code: 1 means OK was pressed and 2 means cancel or no choice yet. rebuild() resets
     * it to 2 before each display.
     */
    private static int result = 2;

    public DateInputDialog(Frame frame) {
        super(frame, "", true);
    }

    /**
     * The owner frame is only used when the shared instance is first created; later calls only
     * reposition the dialog relative to their frame.
     */
    public static void show(Component parentComponent, DateMode mode) {
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);

        if(instance == null)
            instance = new DateInputDialog(frame);

        DateInputDialog.mode = mode;
        instance.setLocationRelativeTo(frame);

        rebuild();
    }

    public static void rebuild() {
        // The dialog is reused, so the old label, field and buttons are removed before new ones
        // are added.
        instance.getContentPane().removeAll();
        instance.setModal(true);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        buttonPane.add(Box.createHorizontalGlue());

        JButton okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);

        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancelButton);

        // create JTextField
        input = new JTextField(10);
        input.setMaximumSize(new Dimension(60,18));

        // Clearing the previous answer means a cancelled or numeric run never leaves an old date
        // visible to getParsedDate().
        parsedDate = null;
        result = 2;
        JLabel infoLabel = new JLabel();
        switch (mode) {
            case DATE:
                instance.setTitle(StringDecoder.getString(encodedStrings[4]));
                input.setInputVerifier(new DateInputVerifier());
                dateFormat = DateFormats.getDateFormat();
                // The hint shows the active pattern in upper case, for example "dd.MM.yyyy"
                // becomes "DD.MM.YYYY".
                String format = dateFormat.toPattern().toUpperCase();
                infoLabel.setText(StringDecoder.getString(encodedStrings[3]) + encodedStrings[5] + format + encodedStrings[7]);
                break;

            case NUMERIC :
                instance.setTitle(StringDecoder.getString(encodedStrings[6]));
                input.setInputVerifier(new NumberInputVerifier());

                NumberFormat numFormat = AppContext.getInstance().getNumberFormat();
                String decimalSeparator = "";
                if(numFormat != null) {
                    // The decimal separator is taken as the second character of 1.0 as formatted,
                    // for example "1,00" gives ",". With no number format the hint shows an empty
                    // separator.
                    String number = numFormat.format(1.0);
                    decimalSeparator = number.substring(1,2);
                }

                infoLabel.setText(StringDecoder.getString(encodedStrings[0]) + encodedStrings[5] + decimalSeparator + encodedStrings[7]);
                break;
        }
        infoLabel.setFont(new Font(infoLabel.getFont().getName(), Font.PLAIN, infoLabel.getFont().getSize()+2 ));

        // create panel to hold label: [ text field ]
        BasePanel inputPane = new BasePanel(new Dimension(190,30), 0, 5);
        inputPane.add(infoLabel);
        inputPane.addComponent(Box.createHorizontalGlue());
        inputPane.add(input);

        // add all panels to the dialog
        instance.getContentPane().add(Box.createRigidArea(new Dimension(0,30)));
        // The second argument is the layout constraint for each panel, taken from the decoded
        // string table.
        instance.getContentPane().add(inputPane, encodedStrings[1]);
        instance.getContentPane().add(buttonPane, encodedStrings[2]);

        instance.setSize(200, 90);
        instance.setResizable(false);
        // With OK as the default button, pressing Enter in the field fires the OK action.
        instance.getRootPane().setDefaultButton(okButton);
        // Because the dialog is modal, this call returns only after actionPerformed hides it, so
        // show() returns with result and input already set.
        instance.setVisible(true);
    }

    private static JButton createButton(String label)
    {
        JButton b = new JButton(label);
        b.setActionCommand(label);
        // Every button reports to the shared instance, which tells buttons apart by action
        // command, set here to the label text.
        b.addActionListener(instance);
        return b;
    }

    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        // Cancel is checked first and keeps the result at 2 without reading the field.
        if(cmd.equals(cancelLabel))
        {
            result = 2;
            setVisible(false);
            return;
        }

        if(cmd.equals(okLabel))
        {
            // The raw text is stored in both modes. In numeric mode it is the only answer, because
            // no parsing happens here.
            inputText = input.getText();

            switch (mode) {
                case DATE :
                    // A text that fails to parse still gives result 1, but with a null parsed
                    // date, so callers must check both.
                    parsedDate = parseDate(inputText);
                    result = 1;
                    setVisible(false);
                    break;

                case NUMERIC :
                    result = 1;
                    setVisible(false);
                    break;
            }
        }
    }

    /**
     * Returns null instead of throwing when the text does not match the current dateFormat.
     */
    private static Date parseDate(String text) {
        try {
            return dateFormat.parse(text);
        } catch (ParseException ignored) {
            return null;
        }
    }

    public static int getResult() {
        return result;
    }

    public static String getInputText() {
        return inputText;
    }

    public static Date getParsedDate() {
        return parsedDate;
    }

    // single-character strings get their first character XORed with a fixed key
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    // XORs every character with a key repeating over five positions
    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled copy of each decoded string.
        return new String(chars).intern();
    }

    /**
     * Index roles as used by rebuild(): 0 and 3 are the info texts, 4 and 6 are the titles, 5 and
     * 7 wrap the format or separator, and 1 and 2 are layout constraints.
     */
    private static String[] encodedStrings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
    };

}
