/*
 * A single modal dialog, made on the first show call and reused afterwards, asks for one line of
 * text that the user can type or paste from the system clipboard. show sets the warning flags,
 * adds or removes the warning label, centres the dialog on the caller's frame and blocks in
 * setVisible until the dialog is hidden. actionPerformed stores the outcome in the static result
 * (1 for OK, 2 for Cancel) and the trimmed text in enteredText, which callers read after show
 * returns. All five buttons share this one listener and are told apart by their action command.
 */
package com.brabeza.printsetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog with a text field whose value can be typed in or pasted
 * from the clipboard.
 */
public class PasteDialog
        extends JDialog
        implements ActionListener
{
    /**
     * Built by the first show call with that call's frame; later calls reuse it even when their
     * frame is different.
     */
    private  static PasteDialog instance = null;
    /**
     * Holds 1 after OK and 2 after Cancel or a window close; show resets it to 2 before it blocks.
     */
    public  static int result = 2;

    /**
     * Button labels also serve as action commands, so actionPerformed tells the buttons apart by
     * comparing against these strings.
     */
    private static final String CANCEL_COMMAND = StringDecoder.decode( decodeString( decodeChars( "" ) ) );

    private static final String OK_COMMAND = StringDecoder.decode( decodeString( decodeChars( "" ) ) );

    private static final String PASTE_COMMAND = StringDecoder.decode( decodeString( decodeChars( "" ) ) );

    private static final String HELP_COMMAND = StringDecoder.decode( decodeString( decodeChars( "" ) ) );

    private static final String DOC_COMMAND = StringDecoder.decode( decodeString( decodeChars( "" ) ) );

    /**
     * Static because the static show method adds and removes the warning label on the panel that
     * the single instance built.
     */
    private static JPanel fieldPanel = null;

    private static JTextField inputField = null;

    private static JLabel warningLabel = null;

    /**
     * Set only on OK, so after a Cancel it still holds the text from an earlier OK, or the empty
     * string if there was none.
     */
    private static String enteredText = "";

    private static boolean showWarning = false;

    /**
     * When true, Cancel skips its log message.
     */
    private static boolean warnOnCancel = false;



    /**
     * Texts used by the dialog. Indices 0 to 3 start log messages, 4 and 5 are the help and
     * documentation link arguments, 6 is the cancel log text, 7 the title, 8 and 10 the
     * content-pane constraints for the field and button panels, 9 the field label and 11 the
     * warning text.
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
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) )
        };



    /**
     * Meant to be read after show returns with result 1; the text was trimmed on OK.
     */
    public static String getEnteredText()
    {
        return enteredText;
    }


    /**
     * Private so the dialog only comes from show. Closing the window hides it rather than
     * disposing it, so the static component fields keep pointing at live components.
     */
    private PasteDialog( Frame frame )
    {
        super( frame );

        buildUi();

        pack();

        setDefaultCloseOperation( HIDE_ON_CLOSE );
    }

    public static void show( Component source, boolean showWarn, boolean warnCancel )
    {
        int counterVal = FlowCounter.counter;

        Frame frame = JOptionPane.getFrameForComponent( source );

        showWarning = showWarn;

        warnOnCancel = warnCancel;

        if ( instance == null )
        {
            instance = new PasteDialog( frame );
        }

        // buildUi adds the label only when the instance is first built, so every call brings it in
        // line with showWarn. A label added here goes at position 0, above the field label, and
        // pack resizes the dialog to fit.
        if ( (warningLabel != null) && (! showWarn ) )
        {
            fieldPanel.remove( warningLabel );

            warningLabel = null;

            instance.pack();
        }
        else if ( (warningLabel == null) && showWarn )
        {
            warningLabel = new JLabel( StringDecoder.decode( encodedStrings[ 11 ] ) );

            fieldPanel.add( warningLabel, 0 );

            instance.pack();
        }

        instance.setLocationRelativeTo( frame );

        // Reset here because closing the window does not go through actionPerformed, which leaves
        // result at 2.
        result = 2;

        // Modal, so this call returns only once a button or the close box hides the dialog.
        instance.setVisible( true );  // blocks here

        if ( counterVal != 0 )
        {
            AppContext.countEnabled = !AppContext.countEnabled;
        }
    }

    /**
     * Stacks the optional warning, the label and the text field vertically, and lines up the
     * paste, doc, help, OK and cancel buttons to the right with 10-pixel gaps.
     */
    private void buildUi()
    {
        setModal( true );

        setResizable( false );

        JButton cancelButton = createButton( CANCEL_COMMAND );
        JButton okButton = createButton( OK_COMMAND );
        JButton pasteButton = createButton( PASTE_COMMAND );

        JButton docButton = createButton( DOC_COMMAND );
        JButton helpButton = createButton( HELP_COMMAND );

        inputField = new JTextField(  );
        JLabel labelMessage = new JLabel( StringDecoder.decode( encodedStrings[9] ) );

        fieldPanel = new JPanel();

        fieldPanel.setLayout( new BoxLayout( fieldPanel, BoxLayout.Y_AXIS ) );
        fieldPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        fieldPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        // On first construction, showWarning still holds the flag from the show call that is
        // building the instance.
        if ( showWarning )
        {
            warningLabel = new JLabel( StringDecoder.decode( encodedStrings[ 11 ] ) );
            fieldPanel.add( warningLabel );
        }

        fieldPanel.add( labelMessage );
        fieldPanel.add( inputField );

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.LINE_AXIS ) );

        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );

        // The glue comes first so the buttons are pushed to the right edge.
        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( pasteButton );
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
        buttonPanel.add( docButton );
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
        buttonPanel.add( helpButton );
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
        buttonPanel.add( okButton );
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
        buttonPanel.add( cancelButton );


        Container contentPane = getContentPane();

        contentPane.add( fieldPanel, encodedStrings[ 8 ] );
        contentPane.add( buttonPanel, encodedStrings[ 10 ] );

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton( okButton );

        getContentPane().add( fieldPanel, encodedStrings[8] );

        setTitle( StringDecoder.decode( encodedStrings[ 7 ] ) );
    }

    /**
     * The label doubles as the action command that actionPerformed compares.
     */
    private JButton createButton( String label )
    {
        JButton button = new JButton( label );

        button.setActionCommand( label );
        button.addActionListener( this );

        return button;
    }

    /**
     * With the counter at zero, the matching branch runs and leaves the block. Cancel and OK hide
     * the dialog, which lets the blocked show call return; the two link buttons and Paste leave it
     * open.
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
        int counterVal = FlowCounter.counter;

        String cmd = event.getActionCommand();

        dispatch:
        {
            if ( cmd.equals( CANCEL_COMMAND ) )
            {
                if ( ! warnOnCancel )
                {
                    Logger.log( 20,  encodedStrings[ 6] );
                }

                result = 2;

                setVisible( false );

                if ( counterVal == 0 )
                {
                    break dispatch;
                }
            }

            if ( cmd.equals( OK_COMMAND ) )
            {
                // The text is trimmed before it is stored, so leading and trailing blanks are
                // dropped.
                enteredText = inputField.getText().trim();

                result = 1;

                setVisible( false );

                if ( counterVal == 0 )
                {
                    break dispatch;
                }
            }

            if ( cmd.equals( DOC_COMMAND ) )
            {
                UiSupport.openUrl( StringDecoder.decode( encodedStrings[5] ) );

                if ( counterVal == 0 )
                {
                    break dispatch;
                }
            }

            if ( cmd.equals( HELP_COMMAND ) )
            {
                UiSupport.openUrl( StringDecoder.decode( encodedStrings[4] ) );

                if ( counterVal == 0 )
                {
                    break dispatch;
                }
            }

            if ( cmd.equals( PASTE_COMMAND ) )
            {
                pasteFromClipboard();
            }
        }

        if ( AppContext.countEnabled )
        {
            counterVal++;
            FlowCounter.counter = counterVal;
        }
    }

    /**
     * Puts the trimmed clipboard text into the field and logs it. A clipboard with no string
     * content raises UnsupportedFlavorException and is logged at level 20. I/O failures and
     * anything else, including a null from getContents on an empty clipboard, are logged as
     * errors; in every failure case the field is left as it was.
     */
    private void pasteFromClipboard()
    {
        try
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();

            String text = (String) clipboard.getContents( this ).getTransferData( DataFlavor.stringFlavor );

            if ( null != text )
            {
                inputField.setText( text.trim() );
                Logger.log( encodedStrings[0] + text);
            }
        }
        catch ( UnsupportedFlavorException e )
        {
            Logger.log( 20, encodedStrings[3] );
        }
        catch ( IOException e )
        {
            Logger.logError( encodedStrings[1] + e.getMessage() );
        }
        catch ( Exception e )
        {
            Logger.logError( encodedStrings[2] + e.getMessage() );
        }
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
            chars[ 0 ] ^= 0x27;

            break;
        }

        return chars;
    }

    /**
     * XORs each char in place with a key that cycles every five positions and interns the result.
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
                    key = 0x39;

                    break;

                case 1:
                    key = 0x16;

                    break;

                case 2:
                    key = 0x79;

                    break;

                case 3:
                    key = 0x5d;

                    break;

                default:
                    key = 0x27;
            }

            chars[ i ] ^= key;
        }

        String decoded = new String( chars ).intern();

        return decoded;
    }
}  // end class
