/*
 * Builds one Swing entry panel whose content is rebuilt in place for four screens: a selection
 * screen (mode 0) with three radio options and three data screens (modes 1 to 3). All four screens
 * reuse the same static rows, fields and buttons. Submitting on the selection screen stores the
 * chosen mode and calls showMode again. Submitting on a data screen runs saveEntry, which fills an
 * EntryBuilder and resets to mode 0 once validation returns no errors. The static flag, copied
 * into a local by showMode, saveEntry and actionPerformed, decides whether each switch case stops
 * after its own work or continues into the next ones.
 */
package com.brabeza.printsetup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.EntryListener;
import com.brabeza.Money;
import com.brabeza.Unit;

/**
 * Panel for entering records in one of several entry modes
 */
public class EntryDialog extends BasePanel implements ActionListener
{
	/** masked texts, decoded when the class is loaded */
	private static String texts[] =
	{
		decode( toMaskedChars( "" ) ), decode( toMaskedChars( "" ) ), decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ), decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ), decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) ),
		decode( toMaskedChars( "" ) )
	};

	public static int initialMode = 2;

	/**
	 * The command strings below also serve as radio action commands, so actionPerformed and
	 * saveEntry find the chosen option by comparing getActionCommand results against these exact
	 * values.
	 */
	private static final String cmdOptionOne = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String cmdOptionTwo = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String cmdOptionThree = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String cmdRestart = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String cmdSubmit = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String cmdHelp = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String choiceFirst = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String choiceSecond = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String choiceThird = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String choiceFourth = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String choiceFifth = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String labelDefault = Messages.getString( decode( toMaskedChars( "" ) ) );
	private static final String labelAlternate = Messages.getString( decode( toMaskedChars( "" ) ) );
	/**
	 * Units offered by every unit combo box, in this order; saveEntry passes the selected combo
	 * index to Unit.fromIndex, so reordering these adds changes which Unit a given choice
	 * produces.
	 */
	private static Vector choices = new Vector();
	static{
		choices.add( choiceFirst );
		choices.add( choiceSecond );
		choices.add( choiceThird );
		choices.add( choiceFourth );
		choices.add( choiceFifth );
	}


	/**
	 * Every widget and the mode are static, so only one panel is live at a time; constructing
	 * another EntryDialog rebinds all of them, and showMode then works on the newest instance.
	 */
	private static EntryDialog instance = null;
	private static BasePanel contentPanel = null;
	private static BasePanel panelA = null;
	private static BasePanel panelB = null;
	private static BasePanel panelC = null;
	private static BasePanel buttonPanel = null;
	private static ButtonGroup modeGroup = null;

	private static JButton submitButton = null;
	private static JButton restartButton = null;
	private static JButton helpButton = null;
	private static JButton toggleButton = null;

	/**
	 * Stays null until setCallback is called; saveEntry hands it both to the builder and to
	 * validate.
	 */
	private static EntryListener callback = null;


	/** entry mode for the dialog */
	private static int mode = 1;

	/** generic row size */
	private static Dimension rowSize = new Dimension( 680, 22 );

	/**
	 * Shared row panels that each mode builder refills; showMode empties them first so components
	 * do not pile up across mode switches.
	 */
	private static BasePanel dateRow = null;
	private static BasePanel typeRow = null;
	private static BasePanel amountRow = null;
	private static BasePanel detailRow = null;
	private static BasePanel actionRow = null;
	private static BasePanel titleRow = null;

	private static DateField dateField = null;
	private static DateField secondDateField = null;
	private static NumberField amountField = null;
	private static NumberField detailField = null;
	/**
	 * Replaced by whichever addComboBox call the last mode builder made, so saveEntry always reads
	 * the combo shown on the current screen.
	 */
	private static JComboBox unitCombo = new JComboBox();

	private static JLabel dateLabel = null;
	private static JLabel dateHintLabel = null;

	private static final Dimension wideWidth = new Dimension( (int)UiSupport.scale( 180.0f ), 22 );
	private static final Dimension narrowWidth = new Dimension( (int)UiSupport.scale( 60.0f ), 22 );
	private static final Dimension spacerSize = new Dimension( 0, 3 );

	/** branch switch read by the mode and entry logic; zero selects the normal paths */
	public static int flag;


	/**
	 * Constructor
	 * @param dim	the size of the panel
	 * @param startRow
	 * @param endRow
	 */
	public EntryDialog( Dimension dim, int startRow, int endRow )
	{
		super( dim, startRow, endRow );
		// The content panel for the selection screen is 1000 pixels wide, while the three
		// data-screen panels take the size passed in.
		contentPanel = new BasePanel( new Dimension( 1000, (int)dim.getHeight() ), startRow, endRow );
		panelA = new BasePanel( dim, startRow, endRow );
		panelB = new BasePanel( dim, startRow, endRow );
		panelC = new BasePanel( dim, startRow, endRow );
		// instance must be set before initComponents, because refreshView calls showMode, which
		// adds to and shows this stored instance.
		instance = this;

		// Both date fields are created once here and reused by every mode builder; adding one to a
		// new row moves it there, so its text survives a mode switch until clearInputs empties it.
		dateField = new DateField( this, null );
		secondDateField = new DateField( this, null );
		initComponents();
	}


	/**
	 * Creates the rows and buttons and shows the first mode
	 */
	private void initComponents()
	{
		dateRow = new BasePanel( rowSize, 0 );
		typeRow = new BasePanel( rowSize, 0 );
		amountRow = new BasePanel( rowSize, 0 );
		detailRow = new BasePanel( rowSize, 0 );
		actionRow = new BasePanel( rowSize, 0 );
		titleRow = new BasePanel( rowSize, 0 );

		// submit button
		submitButton = UiSupport.createButton( cmdSubmit, this );

		buttonPanel = new BasePanel( rowSize, 0 );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder(0, 10, 10, 10) );

		// toggle button
		ToggleAction action = new ToggleAction( this, labelDefault );
		// toggleButton has to exist before refreshView runs, since showMode calls clearStatus,
		// which sets this button's text.
		toggleButton = new JButton( action );

		helpButton = UiSupport.createButton( cmdHelp, this );
		restartButton = UiSupport.createButton( cmdRestart, this );


		// Starting in mode 0 shows the selection screen first.
		mode = 0;
		refreshView();


		// refreshView has already placed helpButton in buttonPanel; adding it again moves it to
		// the end, after the gap and behind the submit button.
		buttonPanel.add( Box.createRigidArea( new Dimension(10, 0) ) );
		buttonPanel.add( helpButton );

	}


	/**
	 * Provides a String showing the current date pattern
	 * @return the pattern in lower case, wrapped in the surrounding texts
	 */
	private static String currentPattern()
	{
		// Lowercases the date pattern for display, e.g. the pattern dd.MM.yyyy is shown as
		// dd.mm.yyyy between texts[1] and texts[2].
		SimpleDateFormat format = DateFormats.getDateFormat();
		String shownText = format.toPattern();
		String displayStr = texts[1] + shownText.toLowerCase() + texts[2];
		return displayStr;
	}


	/**
	 * Repaints dialog with current mode
	 */
	private static void refreshView()
	{
		showMode( mode );
	}


	/**
	 * Rebuilds the panel for the given mode
	 * @param type	the entry mode, 0 to 3
	 */
	public static void showMode( int type )
	{
		// Reading flag once keeps one value for the whole rebuild, even if flag changes while the
		// panel is rebuilt.
		final int i = flag;
		/** set mode type */
		mode = type;

		/** Clear and start from scratch */
		instance.setVisible( false );
		// Hiding the panel, then emptying it and every shared row, lets each builder start from
		// empty rows; the panel is shown again only after the buttons are added.
		instance.removeAll();
		SimpleDateFormat format = DateFormats.getDateFormat();
		String shownText = format.toPattern();
		String displayStr = texts[1] + shownText.toLowerCase() + texts[2];
		// Two separate labels with the same text are needed because a Swing component has only one
		// parent, and buildModeFour shows one in dateRow and the other in amountRow.
		dateLabel = new JLabel( displayStr );
		dateHintLabel = new JLabel( displayStr );
		titleRow.removeAll();
		dateRow.removeAll();
		typeRow.removeAll();
		amountRow.removeAll();
		detailRow.removeAll();
		actionRow.removeAll();
		clearStatus();

		// With flag zero each case builds its own screen and returns. Otherwise control falls into
		// the following cases, so type 1 with a nonzero flag runs buildModeTwo, buildModeThree and
		// buildModeFour, then the shared tail below.
		switch( type )
		{
			case 0:
				buildModeOne();
				if( i == 0 )
				{
					rebuildButtons();
					instance.add( buttonPanel );
					instance.setVisible( true );
					return;
				}
			case 1:
				buildModeTwo();
				if( i == 0 )
				{
					rebuildButtons();
					instance.add( buttonPanel );
					instance.setVisible(true);
					return;
				}
			case 2:
				buildModeThree();
				if( i == 0 )
				{
					rebuildButtons();
					instance.add( buttonPanel );
					instance.setVisible(true);
					return;
				}
			case 3:
				buildModeFour();
				if( i == 0 )
				{
					rebuildButtons();
					instance.add(buttonPanel);
					instance.setVisible( true );
					return;
				}
		}

		// any other mode only gets the buttons
		rebuildButtons();
		instance.add( buttonPanel );
		instance.setVisible( true );
	}


	/**
	 * Convert from String representation to actual Date instance
	 * @param text	the text from the user
	 * @return Date value if all is in order, null if format fails
	 */
	private Date parseDate( String text )
	{
		// Null or empty input is treated like unparseable text: a warning is logged and null is
		// returned, and callers then move focus to the offending field.
		if( null == text || text.length() == 0 )
		{
			Logger.warn( Messages.getString( texts[9] ) );
			return null;
		}

		SimpleDateFormat format = DateFormats.getDateFormat();
		// With leniency off, out-of-range values such as a month of 13 throw ParseException
		// instead of rolling over into the next year.
		format.setLenient( false );
		try
		{
			return format.parse( text );
		}
		catch( ParseException ex )
		{
			Logger.warn( Messages.getString( texts[9] ) );
			return null;
		}
	}


	/**
	 * Resets the toggle button text and clears the status bar
	 */
	private static void clearStatus()
	{
		toggleButton.setText( labelDefault );
		StatusBar.setMessage( "" );
	}


	/**
	 * Switches to screen 3 when the stored setting is empty or still has its default value
	 */
	public static void checkExpiry()
	{
		// Screen 3 opens when the stored value equals its default or is empty; the default
		// comparison is made first.
		String expiry = SettingsStore.getValue( texts[18] );
		if( expiry.equals( SettingsStore.defaultFor( texts[18] ) ) || expiry.equals( "" ) )
		{
			Logger.log(20, texts[17]);
			Screens.open(AppContext.mainWindow, 3);
		}
	}


	/**
	 * Constructs the UI for first mode
	 */
	private static void buildModeOne()
	{
		// contentPanel keeps the BoxLayout set below across rebuilds; removeAll only drops its
		// rows.
		contentPanel.removeAll();
		titleRow.addText( Messages.getString( texts[7]) );
		titleRow.addFiller();
		Font font = titleRow.getFont();
		Font fontBold = new Font( font.getName(), Font.BOLD, font.getSize() );

		String title = AppContext.getActive().getTitle();
		LabelComponent titleLabel = new LabelComponent( title, wideWidth, fontBold );
		titleRow.addLabel( titleLabel );
		Font fontItalic = new Font( font.getName(), Font.ITALIC, font.getSize() );
		LabelComponent dateLabel = new LabelComponent( Messages.getString(texts[4]), wideWidth, fontItalic );
		dateRow.addLabel( dateLabel );
		// The three option texts become the buttons' action commands, which actionPerformed
		// compares against cmdOptionOne to cmdOptionThree to choose modes 1 to 3.
		JRadioButton optionOneButton = typeRow.addRadioButton( cmdOptionOne, false );
		JRadioButton amountTypeButton = amountRow.addRadioButton( cmdOptionTwo, false );
		JRadioButton detailTypeButton = detailRow.addRadioButton( cmdOptionThree, false );
		modeGroup = new ButtonGroup();
		modeGroup.add( optionOneButton );
		modeGroup.add( amountTypeButton );
		modeGroup.add( detailTypeButton );

		contentPanel.setLayout( new BoxLayout(contentPanel, BoxLayout.Y_AXIS) );
		contentPanel.add( titleRow );
		contentPanel.add( dateRow );
		contentPanel.add( typeRow );
		contentPanel.add( amountRow );
		contentPanel.add( detailRow );

		// reposition submit button
		submitButton.setText( Messages.getString( texts[8] ) );
		buttonPanel.add( restartButton );

		instance.add( contentPanel );
	}


	/**
	 * Constructs the UI for second mode
	 */
	private static void buildModeTwo()
	{
		panelA.removeAll();

		dateRow.addText( Messages.getString(texts[5]) );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.add( dateField );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.addText( currentPattern() );

		typeRow.addText( Messages.getString(texts[4]) );

		// In mode 1 the first radio takes a whole-number amount with a unit, while the second
		// takes an end date in detailField, which is why dateHintLabel follows that field.
		JRadioButton amountTypeButton = amountRow.addRadioButton( Messages.getString(texts[6]), false );
		amountRow.add( UiSupport.horizontalGap() );
		amountField = amountRow.addNumberField( "", 0, 32767, 3 );
		amountRow.add( UiSupport.horizontalGap() );
		unitCombo = amountRow.addComboBox( choices, choiceSecond );

		JRadioButton detailTypeButton = detailRow.addRadioButton( Messages.getString(texts[3]), false );
		detailField = new NumberField( "", 6 );
		detailRow.add( UiSupport.horizontalGap() );
		detailRow.add( detailField );
		detailRow.add( UiSupport.horizontalGap() );
		detailRow.add( dateHintLabel );

		// A fresh group for each rebuild means saveEntry only sees the selection among the two
		// radios of the current screen.
		modeGroup = new ButtonGroup();
		modeGroup.add( amountTypeButton );
		modeGroup.add( detailTypeButton );

		actionRow.add( toggleButton );

		panelA.add( dateRow );
		panelA.add( typeRow );
		panelA.add( amountRow );
		panelA.add( detailRow );
		panelA.add( Box.createRigidArea( spacerSize ) );
		panelA.add( actionRow );

		submitButton.setText( cmdSubmit );
		buttonPanel.remove( restartButton );

		instance.add( panelA );
	}


	/**
	 * Constructs the UI for third mode
	 */
	private static void buildModeThree()
	{
		panelB.removeAll();
		dateRow.addText( Messages.getString(texts[20]) );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.add( dateField );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.add( dateLabel );

		typeRow.addText( Messages.getString(texts[4]) );
		// In mode 2 the first radio takes a count limited by the field's 0 to 100 bounds, and the
		// second takes an amount with a unit.
		JRadioButton typeButton = amountRow.addRadioButton( Messages.getString(texts[14]), false );
		amountRow.add( UiSupport.horizontalGap() );
		amountField = amountRow.addNumberField( "", 0, 100, 10 );
		amountRow.add( UiSupport.horizontalGap() );
		amountRow.addText( Messages.getString(texts[21]) );

		JRadioButton detailTypeButton = detailRow.addRadioButton( Messages.getString(texts[24]), false );
		detailRow.add( UiSupport.horizontalGap() );
		detailField = detailRow.addNumberField( "", 0, 32767, 10 );
		detailRow.add( UiSupport.horizontalGap() );
		detailRow.addText( Messages.getString(texts[23]) );
		detailRow.add( UiSupport.horizontalGap() );
		unitCombo = detailRow.addComboBox( choices, choiceSecond );
		detailRow.add( UiSupport.horizontalGap() );
		detailRow.addText( Messages.getString(texts[22]) );

		modeGroup = new ButtonGroup();
		modeGroup.add( typeButton );
		modeGroup.add( detailTypeButton );

		actionRow.add( toggleButton );

		panelB.add( dateRow );
		panelB.add( typeRow );
		panelB.add( amountRow );
		panelB.add( detailRow );
		panelB.add( Box.createRigidArea(spacerSize) );
		panelB.add( actionRow );

		submitButton.setText( cmdSubmit );
		buttonPanel.add( restartButton );

		instance.add( panelB );
	}


	/**
	 * Constructs the UI for fourth mode
	 */
	private static void buildModeFour()
	{
		panelC.removeAll();
		dateRow.addText( Messages.getString(texts[20]) );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.add( dateField );
		dateRow.add( UiSupport.horizontalGap() );
		dateRow.add( dateLabel );

		typeRow.addText( Messages.getString(texts[4]) );
		// In mode 3 the first radio takes a second date, and the second takes a limit amount with
		// a unit.
		JRadioButton typeButton = amountRow.addRadioButton( Messages.getString(texts[16]), false );
		amountRow.add( UiSupport.horizontalGap() );
		amountRow.add( secondDateField );
		amountRow.add( UiSupport.horizontalGap() );
		amountRow.add( dateHintLabel );

		JRadioButton detailTypeButton = detailRow.addRadioButton( Messages.getString(texts[19]), false );
		detailRow.add( UiSupport.horizontalGap() );
		detailField = detailRow.addNumberField( "", 0, 32767, 10 );
		detailRow.add( UiSupport.horizontalGap() );
		unitCombo = detailRow.addComboBox( choices, choiceSecond );

		modeGroup = new ButtonGroup();
		modeGroup.add( typeButton );
		modeGroup.add( detailTypeButton );

		actionRow.add( toggleButton );

		panelC.add( dateRow );
		panelC.add( typeRow );
		panelC.add( amountRow );
		panelC.add( detailRow );
		panelC.add( Box.createRigidArea(spacerSize) );
		panelC.add( actionRow );

		submitButton.setText( cmdSubmit );
		buttonPanel.add( restartButton );

		instance.add( panelC );
	}


	/**
	 * Sets the UI back to the mode selection and clears the inputs
	 */
	public static void resetForm()
	{
		// Clearing the inputs before the rebuild leaves the shared date fields empty the next time
		// a data screen shows them.
		mode = 0;
		clearInputs();
		refreshView();
	}


	/**
	 * Sets the callback interface
	 * @param cb	the reference to the active EntryListener
	 */
	public static void setCallback( EntryListener cb )
	{
		callback = cb;
	}


	/**
	 * Clears text entry fields
	 */
	private static void clearInputs()
	{
		if( null != dateField )
			dateField.setText( "" );
		if( null != secondDateField )
			secondDateField.setText( "" );
		if( null != amountField )
			amountField.setText( "" );
		if( null != detailField )
			detailField.setText( "" );
		// Only the unit combo created by the last data screen is reset; index 0 is choiceFirst,
		// while the builders preselect choiceSecond.
		if( null != unitCombo && unitCombo.getItemCount() > 0 )
			unitCombo.setSelectedIndex( 0 );
	}


	/**
	 * Manages the collection and processing of data as entered by user
	 * @return	false if submission fails
	 */
	private boolean saveEntry()
	{
		final int i = flag;
		EntryBuilder builder = new EntryBuilder();
		builder.setListener( callback );

		// The date is parsed before the selection is checked, so an empty date field logs its
		// warning even when no radio is chosen.
		String dateStr = dateField.getText();
		Date entryDate = parseDate( dateStr );

		ButtonModel bm = modeGroup.getSelection();
		if( null == bm ) {
			Logger.error( texts[11] );
			return false;
		}
		String radioText = bm.getActionCommand();
		if( null == radioText ) {
			return false;
		}

		if( null == entryDate )
		{
			dateField.requestFocusInWindow();
			return false;
		}
		// Work from here on happens only when a radio is selected and the first date parsed.
		builder.setStatus( StatusBar.current() );

		// With flag zero each case stores only the values for the chosen radio. Otherwise cases
		// fall through, e.g. mode 1 with an amount also reads detailField as an end date and then
		// goes on into the mode 2 and mode 3 reads.
		switch( mode )
		{
			case 1:
				builder.setDate( entryDate );

				if( radioText.equals(Messages.getString(texts[6])) )
				{
					Unit unit = Unit.fromIndex( unitCombo.getSelectedIndex() );
					String amountStr = amountField.getText();
					if( amountStr.length() == 0 )
					{
						Logger.error( texts[13] );
						amountField.requestFocusInWindow();
						return false;
					}
					// The amount is parsed as an int and widened to double, e.g. text 250 becomes
					// 250.0 in the Money value.
					double amount = Integer.parseInt( amountStr );
					builder.setAmount( new Money(amount, unit, AppContext.getActive()) );
					if( i == 0 ) break;
				}
				dateStr = detailField.getText();
				entryDate = parseDate( dateStr );
				if( null == entryDate )
				{
					detailField.requestFocusInWindow();
					return false;
				}
				builder.setEndDate( entryDate );
				if( i == 0 ) break;

			case 2:
				builder.setStartDate( entryDate );
				// number of minutes
				if( radioText.equals(Messages.getString(texts[14])) )
				{
					String amountStr = amountField.getText();
					int amount = 0;
					if( amountStr.length() == 0 )
					{
						Logger.error( texts[12] );
						amountField.requestFocusInWindow();
						return false;
					}
					amount = Integer.parseInt( amountStr );
					builder.setCount( amount );
					if( i == 0 ) break;
				}
				Unit unit = Unit.fromIndex( unitCombo.getSelectedIndex() );
				String amountStr = detailField.getText();
				if( amountStr.length() == 0 )
				{
					Logger.error( texts[13] );
					detailField.requestFocusInWindow();
					return false;
				}
				// Unlike the mode 1 amount, this field is parsed as a double, so decimal text
				// reaches the Money value unrounded.
				double amount = Double.parseDouble( amountStr );
				builder.setCost( new Money(amount, unit, AppContext.getActive()) );
				if( i == 0 ) break;

			case 3:
				builder.setStartDate( entryDate );
				if( radioText.equals(Messages.getString(texts[16])) )
				{
					Date lastDate = parseDate( secondDateField.getText() );
					if( null == lastDate )
					{
						secondDateField.requestFocusInWindow();
						return false;
					}
					builder.setLastDate( lastDate );
					if( i == 0 ) break;
				}
				Unit limitUnit = Unit.fromIndex( unitCombo.getSelectedIndex() );
				String limitStr = detailField.getText();
				if( limitStr.length() == 0 )
				{
					Logger.error( texts[15] );
					detailField.requestFocusInWindow();
					return false;
				}
				double limit = Double.parseDouble( limitStr );
				builder.setLimit( new Money(limit, limitUnit, AppContext.getActive()) );
				break;

			default:
				break;
		}

		// Only the first validation error is reported; on success the builder's description is
		// logged and the status bar is cleared, and the caller then resets the form.
		ArrayList errorsList = builder.validate( callback );
		if( errorsList.isEmpty() )
		{
			Logger.report( 10, Messages.getString(texts[10]) + " " + builder.describe() );
			clearStatus();
		}
		else {
			String errMsg = (String)errorsList.get( 0 );
			Logger.report( 10, errMsg );
			return false;
		}

		return true;
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent ae )
	{
		final int i = flag;
		// Each return path below calls endBusy before leaving, so every beginBusy is matched by
		// one endBusy.
		AppContext.beginBusy();

		/** fetch command */
		String cmd = ae.getActionCommand();

		if( cmd.equals(cmdSubmit) )
		{
			boolean commit = true;
			// On data screens commit stays true, so submit goes straight to saveEntry.
			switch( mode )
			{
				case 0:
					// the first step only picks the entry mode
					commit = false;
					ButtonModel bm = modeGroup.getSelection();
					if( null != bm )
					{
						String entry = bm.getActionCommand();
						// With flag zero the first matching option sets the mode and leaves this
						// block. A text matching none of the three runs the unlabeled break, which
						// leaves the switch and skips refreshView, so an unknown option changes
						// nothing.
						chooseMode:
						{
							if( entry.equals(cmdOptionOne) )
							{
								mode = 1;
								if( i == 0 ) break chooseMode;
							}
							if( entry.equals(cmdOptionTwo) )
							{
								mode = 2;
								if( i == 0 ) break chooseMode;
							}
							if( !entry.equals(cmdOptionThree) )
								break;
							mode = 3;
						}
						refreshView();
						// With a nonzero flag the new screen is shown and saveEntry then runs at
						// once.
						if( i != 0 ) commit = true;
					}
					// else no selection was made, so do nothing
					break;


				default:
					break;
			}

			// if here, commit entry
			if( commit )
			{
				boolean saved = saveEntry();
				if( saved )
					resetForm();
			}
			// When flag is nonzero, control goes on to the restart and help checks, which still
			// compare cmd against their own command strings.
			if( i == 0 )
			{
				AppContext.endBusy();
				return;
			}
		}


		if( cmd.equals(cmdRestart) )
		{
			// Restart returns to the selection screen without clearing the inputs, unlike
			// resetForm.
			showMode( 0 );
			if( i == 0 )
			{
				AppContext.endBusy();
				return;
			}
		}


		if( cmd.equals(cmdHelp) )
		{
			UiSupport.openUrl( UiSupport.getHelpPath() + texts[0] );
		}
		AppContext.endBusy();
	}


	/**
	 * Configures the container for the submission (and other) buttons; buttons are dependent
	 * on entry mode
	 */
	private static void rebuildButtons()
	{
		// The glue placed first takes all spare width, so the buttons added after it sit at the
		// right edge.
		buttonPanel.removeAll();
		/** glue keeps the buttons right-aligned */
		buttonPanel.add( Box.createHorizontalGlue() );

		// Restart appears only on data screens; the selection screen shows help and submit.
		switch( mode )
		{
			case 1:
			case 2:
			case 3:
				buttonPanel.add( restartButton );
				buttonPanel.add( Box.createRigidArea(new Dimension(10, 0)) );
				break;

			default:
				break;
		}

		buttonPanel.add( helpButton );
		buttonPanel.add( Box.createRigidArea(new Dimension(10, 0)) );
		buttonPanel.add( submitButton );
	}


	/**
	 * @param flag	true shows the alternate label, false the default one
	 */
	static void setToggleLabel( boolean flag )
	{
		// The boolean parameter hides the static int flag inside this method.
		toggleButton.setText( (flag ? labelAlternate : labelDefault) );
	}


	/**
	 * @return the narrow field size
	 */
	static Dimension getNarrowSize()
	{
		return narrowWidth;
	}


	/**
	 * First step of unmasking: a text of one character has that character XORed
	 */
	private static char[] toMaskedChars( String text )
	{
		// Only a one-character text is changed here, XORed with 0x47 before decode; any other
		// length returns at the first check, so the loop body runs once.
		char[] chars = text.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if( length != 1 )
				return chars;
		}
		while( length == 0 );
		chars[0] ^= 0x47;
		return chars;
	}


	/**
	 * Unmasks the characters with a XOR key that cycles over five values
	 */
	private static String decode( char[] chars )
	{
		// Each character is XORed with a key chosen by its index modulo 5, e.g. index 7 gives 7 %
		// 5 = 2 and key 17; the key cycle restarts every five characters.
		int index = 0;
		while( index < chars.length )
		{
			int key;
			switch( index % 5 )
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 71;
					break;
			}
			chars[index] ^= key;
			index++;
		}
		// intern returns the pooled instance, so equal decoded texts share one String object.
		return new String( chars ).intern();
	}
}
