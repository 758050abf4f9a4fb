/*
 * Shows a modal four-page print setup dialog, keeps its settings in static fields, and moves them
 * between SettingsStore and the Swing widgets. open() runs load() to read the store into the
 * fields, builds the single dialog on first use or calls refreshFields() to push those values into
 * the existing widgets, then blocks in setVisible until a button hides it. OK runs save(), which
 * reads the widgets back, clamps the numbers and writes every key to the store. Reset asks first,
 * then applies store defaults page by page and reloads. The shared state field reports the outcome
 * to the caller.
 */
package com.brabeza.printsetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.PrintSession;
import com.brabeza.SessionSettings;

/**
 * Serves as its own listener for the three buttons and the page list; almost all state is static
 * so that load(), save(), refreshFields() and the package accessors can reach the widgets of the
 * one instance.
 */
public class Screens extends JDialog implements ActionListener, ListSelectionListener
{

	
	/**
	 * Created on the first successful open and reused afterwards; later opens only refresh its
	 * widgets.
	 */
	private static Screens instance;
	private static JList screenList;
	/**
	 * Is 2 after class initialisation, 0 while the dialog is showing, 1 after OK and 2 after
	 * Cancel or a title-bar close; open() returns at once while it is 0.
	 */
	public static int state;
	
	/**
	 * Each caption doubles as its button's action command, because createButton uses one string
	 * for both, and actionPerformed compares commands against these.
	 */
	private final static String cancelCommand;
	private final static String okCommand;
	private final static String resetCommand;
	
	/**
	 * Texts for iconLabel, picked in buildOptionsPanel from optionValue and exposed through the
	 * getters below.
	 */
	private final static String labelTextA;
	private final static String labelTextB;
	private final static String labelTextC;
	
	/**
	 * The page now in the content pane; selectPage removes it before adding the next, so only one
	 * page fills that region.
	 */
	private static JPanel currentPanel;
	private static BasePanel panelOne;
	private static BasePanel panelTwo;
	private static BasePanel panelThree;
	private static BasePanel panelFour;
	
	/**
	 * Page index 0 to 3, in the same order as the list rows, the selectPage cases and the
	 * resetPage cases.
	 */
	private static int selectedPage;
	
	private static NumberField copiesField;
	private static JRadioButton copiesRadio;
	private static JRadioButton pagesRadio;
	private static NumberField pageRangeField;
	private static JComboBox rangeCombo;
	private static ButtonGroup rangeGroup;
	
	private static JCheckBox sortBox;
	private static JComboBox sizeCombo;
	private static JCheckBox mirrorBox;
	
	private static JLabel iconLabel;
	private static JRadioButton optionRadioA;
	private static JRadioButton optionRadioB;
	private static JRadioButton optionRadioC;
	private static JRadioButton optionRadioD;
	private static ButtonGroup optionGroup;
	private static JComboBox zoneCombo;
	private static JComboBox dateFormatCombo;
	private static JRadioButton dateModeA;
	private static JRadioButton dateModeB;
	private static ButtonGroup dateModeGroup;
	private static JCheckBox timeBox;
	private static JCheckBox highlightBox;
	private static JCheckBox collateBox;
	
	
	private static InputField fieldOne;
	private static InputField fieldTwo;
	private static InputField fieldThree;
	private static Dimension fieldSize;
	
	/**
	 * Cached setting values: load() fills them from the store, save() from the widgets, and
	 * refreshFields() copies them into the widgets.
	 */
	private static String mode;
	private static int copies;
	private static int rangeStart;
	private static int rangeEnd;
	
	private static String sizeName;
	private static boolean mirror;
	private static boolean sort;
	
	private static String optionValue;
	private static boolean highlight;
	private static boolean collate;
	
	private static String dateFormat;
	private static String dateMode;
	private static String zone;
	private static boolean timeFlag;
	
	private static String textOne;
	private static String textTwo;
	private static String textThree;
	
	/**
	 * Set when open() starts on page 3; while it is set, save() rejects short texts, and each
	 * button clears it.
	 */
	private static boolean fromLaunch;
	
	/**
	 * Captions and action commands of the two date-mode radios; save() and the stored date mode
	 * are decided by comparing against the first.
	 */
	private final static String dateModeCommandA;
	private final static String dateModeCommandB;
	/**
	 * Table of store keys and captions, built during class initialisation before the static block
	 * below runs. Keys go to SettingsStore as they are, while captions and some compared values
	 * pass through StringDecoder.decode first. Indices 0 to 60 are used, so entries must not be
	 * reordered.
	 */
	private static String encodedStrings[] = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
}
;

public static boolean open(Frame parent)
	{
		// Opens on the first page.
		return open(parent, 0);
	}
	
	public static boolean open(Frame parent, int startPanel)
	{
		
		// While state is 0 the modal dialog is already showing, so a nested call neither reloads
		// nor shows it again.
		if (state == 0)
			return true;
		
		// load() returns true in every path shown, so the else branch only runs if that changes.
		boolean result = load();
		
		if (result)
		{
			state = 0;
			
			if (instance == null)
			{
				// The constructor builds the widgets from the fields load() just set, and buildUi
				// already ends with refreshFields.
				instance = new Screens(parent);
				
				if (SettingsStore.counter != 0)
					refreshFields();
			}
			else
				refreshFields();
			
			// Opening on page 3 turns on the text checks in save() until a button clears them.
			if (startPanel == 3)
				fromLaunch = true;
			
			instance.selectPage(startPanel);
			instance.setLocationRelativeTo(parent);
			
			// The dialog is modal, so this call blocks until a button hides it, and state then
			// holds the outcome.
			instance.setVisible(true);
			
			// closed from the title bar: neither OK nor Cancel set the state
			if (state == 0)
				state = 2;
		}
		else
			state = 2;
		
		// Returns true for Cancel as well as OK; callers tell them apart by state (1 for OK, 2
		// otherwise).
		return result;
	}
	
	private Screens(Frame parent)
	{
		// The third argument makes the dialog modal, which is what lets open() block on
		// setVisible.
		super(parent, StringDecoder.decode(encodedStrings[53]), true);
		buildUi();
	}
	
	// INTERNAL UTILITY METHODS ////////////////////////////////////////////////////////
	
	
	private static boolean load()
	{
		
		// Integer.parseInt throws NumberFormatException if a stored count or range value is not an
		// integer, and that aborts open().
		mode = SettingsStore.getValue(encodedStrings[20]);
		copies = Integer.parseInt(SettingsStore.getValue(encodedStrings[27]));
		rangeStart = Integer.parseInt(SettingsStore.getValue(encodedStrings[22]));
		rangeEnd = Integer.parseInt(SettingsStore.getValue(encodedStrings[18]));
		sizeName = SettingsStore.getValue(encodedStrings[26]);
		// Each boolean setting is true only when its stored string equals the fixed literal that
		// save() writes for true.
		mirror = SettingsStore.getValue(encodedStrings[21]).equals("");
		sort = SettingsStore.getValue(encodedStrings[17]).equals("");
		
		optionValue = SettingsStore.getValue(encodedStrings[23]);
		highlight = SettingsStore.getValue(encodedStrings[25]).equals("");
		collate = SettingsStore.getValue(encodedStrings[16]).equals("");
		timeFlag = SettingsStore.getValue(encodedStrings[54]).equals("");
		
		// With timeFlag on and a current session, the date settings come from the session: the
		// pattern comes from DateFormats.patternAt with time mode meaning a non-custom session. If
		// SettingsStore.counter is nonzero they are then replaced by the stored values. With no
		// session, or with timeFlag off, they always come from the store.
		PrintSession viewSession = AppContext.currentSession();
		if (timeFlag && viewSession != null)
		{
			SessionSettings info = viewSession.getSettings();
			
			boolean timeMode = !info.isCustom();
			dateFormat = DateFormats.patternAt(info.getDate(), timeMode);
			zone = info.getZone();
			dateMode = timeMode ? "" : "";
			
			if (SettingsStore.counter != 0)
			{
				
				dateFormat = SettingsStore.getValue(encodedStrings[12]);
				zone = SettingsStore.getValue(encodedStrings[11]);
				dateMode = SettingsStore.getValue(encodedStrings[14]);
			}
		}
		else
		{
			dateFormat = SettingsStore.getValue(encodedStrings[12]);
			zone = SettingsStore.getValue(encodedStrings[11]);
			dateMode = SettingsStore.getValue(encodedStrings[14]);
		}
		
		textOne = SettingsStore.getValue(encodedStrings[15]);
		textTwo = SettingsStore.getValue(encodedStrings[24]);
		textThree = SettingsStore.getValue(encodedStrings[19]);
		
		// On the first open dateFormatCombo is still null, so nothing is rebuilt until the dialog
		// exists.
		refreshTimeFormats();
		
		return true;
	}
	
	private static boolean save()
	{
		// The texts are copied first so the launch checks below can test them before anything else
		// changes.
		textOne = fieldOne.getText();
		textTwo = fieldTwo.getText();
		textThree = fieldThree.getText();
		
		// Only when opened on page 3: rejects textOne equal to its store default or shorter than 6
		// characters, textTwo shorter than 3, or an empty textThree. For example "abcde" as
		// textOne fails. Returning false leaves every field except the texts unchanged and keeps
		// the dialog open.
		if (fromLaunch && (
						textOne.equals(SettingsStore.defaultFor(encodedStrings[15]))
							|| textOne.length() < 6
							|| textTwo.length() < 3
							|| textThree.length() < 1))
		{
			Logger.log(20, encodedStrings[55]);
			return false;
		}
			
		
		// buildCopiesPanel selects one of the two range radios, so getSelection() is not null
		// here.
		mode = rangeGroup.getSelection().getActionCommand();
		
		
		// When the page-range radio is chosen, the combo decides whether the number is the start
		// or the end value. An empty field counts as 1, and mode becomes the raw key entry 31
		// (start) or 33 (end), which is what refreshFields and buildCopiesPanel test for.
		if (mode.equals(StringDecoder.decode(encodedStrings[46])))
		{
			String rangeMode = (String) rangeCombo.getSelectedItem();
			String rangeValue = pageRangeField.getText();
			
			
			if (rangeMode.equals(StringDecoder.decode(encodedStrings[35])))
			{
				rangeStart = (rangeValue.length() > 0) ?  Integer.parseInt(rangeValue) : 1;
				mode = encodedStrings[31];
				
				// When SettingsStore.counter is nonzero, a start selection also sets rangeEnd and
				// mode to the end form.
				if (SettingsStore.counter != 0)
				{
					rangeEnd = (rangeValue.length() > 0) ? Integer.parseInt(rangeValue) : 1;
					mode = encodedStrings[33];
				}
			}
			else
			{
				rangeEnd = (rangeValue.length() > 0) ? Integer.parseInt(rangeValue) : 1;
				mode = encodedStrings[33];
			}
		}
		
		// An empty copies field gives 1; a non-integer text makes parseInt throw and ends save()
		// before any key is written.
		copies = (copiesField.getText().length() > 0) ? Integer.parseInt(copiesField.getText()) : 1;
		sizeName = (String) sizeCombo.getSelectedItem();
		mirror = mirrorBox.isSelected();
		sort = sortBox.isSelected();
		optionValue = optionGroup.getSelection().getActionCommand();
		highlight = highlightBox.isSelected();
		collate = collateBox.isSelected();
		dateMode = dateModeGroup.getSelection().getActionCommand();
		// The format is stored as a pattern: the combo position is mapped back through DateFormats
		// with the mode from the date radios.
		dateFormat = DateFormats.patternAt(dateFormatCombo.getSelectedIndex(), dateMode.equals(dateModeCommandA));
		zone = (String) zoneCombo.getSelectedItem();
		timeFlag = timeBox.isSelected();
		
		// Copies are clamped to 1 through 100: 0 becomes 1 and 250 becomes 100.
		if (copies < 1)
			copies = 1;
		else if (copies > 100)
			copies = 100;
		
		
		// Range values are raised to at least 1 (0 or -3 become 1); there is no upper clamp here.
		rangeStart = (rangeStart < 1) ? 1 : rangeStart;
		rangeEnd = (rangeEnd < 1) ? 1 : rangeEnd;
		
		// Every setting is written back, including the ones whose widgets did not change.
		SettingsStore.setValue(encodedStrings[20], mode);
		SettingsStore.setValue(encodedStrings[27], Integer.toString(copies));
		SettingsStore.setValue(encodedStrings[22], Integer.toString(rangeStart));
		SettingsStore.setValue(encodedStrings[18], Integer.toString(rangeEnd));
		SettingsStore.setValue(encodedStrings[26], sizeName);
		SettingsStore.setValue(encodedStrings[21], (mirror) ? "" : "");
		SettingsStore.setValue(encodedStrings[17], (sort) ? "" : "");
		SettingsStore.setValue(encodedStrings[23], optionValue);
		SettingsStore.setValue(encodedStrings[12], dateFormat);
		SettingsStore.setValue(encodedStrings[11], zone);
		SettingsStore.setValue(encodedStrings[54], timeFlag ? "" : "");
		
		// The date mode is stored as one of two literals, chosen by whether the first date radio's
		// command was selected.
		String storedDateMode = dateMode.equals(dateModeCommandA) ? "" : "";
		SettingsStore.setValue(encodedStrings[14], storedDateMode);
		SettingsStore.setValue(encodedStrings[25], highlight ? "" : "");
		SettingsStore.setValue(encodedStrings[16], collate ? "" : "");
		SettingsStore.setValue(encodedStrings[15], textOne);
		SettingsStore.setValue(encodedStrings[24], textTwo);
		SettingsStore.setValue(encodedStrings[19], textThree);
		
		return true;
	}
	
	// ActionListener /////////////////////////////////////////////////////////////////////////
	
	public void actionPerformed(ActionEvent e)
	{
		
		String cmd = e.getActionCommand();
		
		// Cancel hides the dialog, which releases the blocked open(). When SettingsStore.counter
		// is zero it returns here; otherwise control goes on to the later command checks.
		if (cmd.equals(cancelCommand))
		{
			fromLaunch = false;
			
			setVisible(false);
			state = 2;
			
			if (SettingsStore.counter == 0)
				return;
		}
		
		if (cmd.equals(okCommand))
		{
			
			// A rejected save leaves the dialog visible and state at 0.
			if (!save())
				return;
			
			fromLaunch = false;
			
			setVisible(false);
			// state is set after hiding, and setVisible(false) on a modal dialog lets open()
			// continue, which then reads state.
			state = 1;
			
			if (SettingsStore.counter == 0)
				return;
		}
		
		// Yes resets all four pages, No resets only the current page, and Cancel or closing the
		// prompt does nothing.
		if (cmd.equals(resetCommand))
		{
			fromLaunch = false;
			
			final String confirm = StringDecoder.decode(encodedStrings[1]) + StringDecoder.decode(encodedStrings[2]);
			int action = JOptionPane.showConfirmDialog(this, confirm, StringDecoder.decode(encodedStrings[0]), JOptionPane.YES_NO_CANCEL_OPTION);
			
			switch (action)
			{
			case JOptionPane.YES_OPTION:
				
				resetPage(0);
				resetPage(1);
				resetPage(2);
				resetPage(3);
				
				// revalidate and repaint make the visible page show the widget values that were
				// just refreshed.
				currentPanel.revalidate();
				currentPanel.repaint();
				
				// When SettingsStore.counter is nonzero, Yes also falls through to reset the
				// current page a second time.
				if (SettingsStore.counter != 0)
					break;
				return;
				
			case JOptionPane.NO_OPTION:
				break;
				
			default: return;
			}
			
			// resetPage reloads every cached field and refreshes all widgets, so unsaved edits on
			// other pages are also replaced by stored values.
			resetPage(selectedPage);
			currentPanel.revalidate();
			currentPanel.repaint();
		}
		
	}
	
	private void selectPage(int pageIndex)
	{
		// Removing first keeps the content pane from holding two pages in the same region.
		if (null != currentPanel)
			getContentPane().remove(currentPanel);
		
		selectedPage = pageIndex;
		
		// When SettingsStore.counter is zero each case stops after its own page; otherwise the
		// cases fall through to panelFour. An index outside 0 to 3, such as -1 from a cleared
		// list, leaves currentPanel unchanged, so the old page is added back.
		switch (selectedPage)
		{
		case 0: currentPanel = panelOne; if(SettingsStore.counter == 0){break;}
		case 1: currentPanel = panelTwo; if(SettingsStore.counter == 0){break;}
		case 2: currentPanel = panelThree; if(SettingsStore.counter == 0){break;}
		case 3: currentPanel = panelFour; break;
		}
		
		// Uses the same constraint string as buildUi, so the page goes back into the same region.
		getContentPane().add(currentPanel, encodedStrings[7]);
		// If this changes the list selection, the list fires valueChanged, which re-enters
		// selectPage once with the same index; in that inner call the selection is already set, so
		// it stops there.
		screenList.setSelectedIndex(selectedPage);
		
		currentPanel.revalidate();
		currentPanel.repaint();
	}
	
	// ListSelectionListener ///////////////////////////////////////////////////////////////
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Fires on every selection change, including while the user is still adjusting; a repeated
		// selectPage for the same page only rebuilds the same layout.
		selectPage(screenList.getSelectedIndex());
	}
	
	// internal /////////////////////////////////////////////////////////////////////////////
	
	
	private void resetPage(int pageIndex)
	{
		// Each case applies store defaults to its page's keys. When SettingsStore.counter is zero
		// it then saves, reloads and refreshes, and returns. Otherwise control falls through into
		// the later pages, and case 3 always finishes with save, load and refresh. Any other index
		// only saves, reloads and refreshes.
		switch (pageIndex)
		{
			case 0:
				SettingsStore.applyDefault(encodedStrings[20]);
				SettingsStore.applyDefault(encodedStrings[27]);
				SettingsStore.applyDefault(encodedStrings[22]);
				SettingsStore.applyDefault(encodedStrings[18]);
				SettingsStore.applyDefault(encodedStrings[26]);
				SettingsStore.applyDefault(encodedStrings[21]);
				SettingsStore.applyDefault(encodedStrings[17]);
				if (SettingsStore.counter == 0) {
					SettingsStore.save();
					Screens.load();
					refreshFields();
					return;
				}
			case 1:  SettingsStore.applyDefault(encodedStrings[23]);
							 SettingsStore.applyDefault(encodedStrings[25]);
							 SettingsStore.applyDefault(encodedStrings[16]);
							 if (SettingsStore.counter == 0) {
								 SettingsStore.save();
								 Screens.load();
								 refreshFields();
								 return;
							 }
			case 2: SettingsStore.applyDefault(encodedStrings[12]);
							SettingsStore.applyDefault(encodedStrings[11]);
							SettingsStore.applyDefault(encodedStrings[14]);
							SettingsStore.applyDefault(encodedStrings[54]);
							if (SettingsStore.counter == 0)
							{
								SettingsStore.save();
								Screens.load();
								refreshFields();
								return;
							}
			case 3:   SettingsStore.applyDefault(encodedStrings[15]);
						 SettingsStore.applyDefault(encodedStrings[24]);
						 SettingsStore.applyDefault(encodedStrings[19]);
						 SettingsStore.save();
						 Screens.load();
						 refreshFields();
						 break;
			default:   SettingsStore.save();
						 Screens.load();
						 refreshFields();
		}
	}
	
	private static void refreshFields()
	{
		
		// The copies radio is selected when mode equals decoded entry 30, and the pages radio
		// otherwise, so exactly one of them is set.
		boolean flag = mode.equals(StringDecoder.decode(encodedStrings[30]));
		
		copiesRadio.setSelected(flag);
		pagesRadio.setSelected(!flag);
		copiesField.setText(Integer.toString(copies));
		
		// mode is compared with the raw key that save() writes for the end case, so the field
		// shows rangeEnd; any other mode shows rangeStart.
		if (mode.equals(encodedStrings[33]))
		{
			
			pageRangeField.setText(Integer.toString(rangeEnd));
			rangeCombo.setSelectedItem(encodedStrings[33]);
			
			if (SettingsStore.counter != 0)
			{
				pageRangeField.setText(Integer.toString(rangeStart));
				rangeCombo.setSelectedItem(encodedStrings[31]);
			}
		}
		else
		{
			pageRangeField.setText(Integer.toString(rangeStart));
			rangeCombo.setSelectedItem(encodedStrings[31]);
		}
		
		sizeCombo.setSelectedItem(sizeName);
		mirrorBox.setSelected(mirror);
		sortBox.setSelected(sort);
		
		// The labelled block stops at the first matching option when SettingsStore.counter is
		// zero, and the first radio is the fallback when nothing matches. Otherwise the checks go
		// on, and because the radios share optionGroup the last setSelected call wins.
		selectOption:
		{
			if (optionValue.equals(StringDecoder.decode(encodedStrings[32])))
			{
				optionRadioB.setSelected(true);
				
				if (SettingsStore.counter == 0)
					break selectOption;
			}
			
			if (optionValue.equals(StringDecoder.decode(encodedStrings[29])))
			{
				optionRadioC.setSelected(true);
				
				if (SettingsStore.counter == 0)
					break selectOption;
			}
			
			if (optionValue.equals(StringDecoder.decode(encodedStrings[28])))
			{
				optionRadioD.setSelected(true);
				
				if (SettingsStore.counter != 0)
					optionRadioA.setSelected(true);
			}
			else
				optionRadioA.setSelected(true);
		}
		
		// flag holds the date mode and also chooses the time pattern used for the combo fallback
		// below.
		flag = dateMode.equals("");
		dateModeA.setSelected(flag);
		dateModeB.setSelected(!flag);
		
		// A pattern not found among the formats (index -1) is selected by DateFormats.timePattern
		// for the current mode.
		int index = DateFormats.indexOfPattern(dateFormat);
		if (index != -1)
		{
			dateFormatCombo.setSelectedIndex(index);
			
			if (SettingsStore.counter != 0)
				dateFormatCombo.setSelectedItem(DateFormats.timePattern(flag));
		}
		else
			dateFormatCombo.setSelectedItem(DateFormats.timePattern(flag));
		
		zoneCombo.setSelectedItem(zone);
		
		timeBox.setSelected(timeFlag);
		highlightBox.setSelected(highlight);
		collateBox.setSelected(collate);
		
		fieldOne.setText(textOne);
		fieldTwo.setText(textTwo);
		fieldThree.setText(textThree);
	}
	
	
	private void buildUi()
	{
		
		// Base size before UiSupport.scale; the dialog is not resizable, so the layout is tuned to
		// this size.
		final int initialWidth = 430;
		final int initialHeight = 260;
		
		final boolean resizable = false;
		
		setResizable(resizable);
		setSize((int) UiSupport.scale(initialWidth), (int) UiSupport.scale(initialHeight));
		
		// Rows follow page order 0 to 3, matching the selectPage switch.
		Vector listData = new Vector();
		listData.add(StringDecoder.decode(encodedStrings[52]));
		listData.add(StringDecoder.decode(encodedStrings[48]));
		listData.add(StringDecoder.decode(encodedStrings[9]));
		listData.add(StringDecoder.decode(encodedStrings[6]));
		
		// create components
		screenList = new JList(listData);
		JScrollPane screenListSP = new JScrollPane(screenList);
		screenListSP.setPreferredSize(new Dimension(120, 40));
		screenListSP.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel listPanel = new JPanel();
		
		final int TAB_GAP = 5;
		final int PADDING = 10;
		
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
		JLabel listLabel = new JLabel(StringDecoder.decode(encodedStrings[51]));
		listLabel.setLabelFor(screenList);
		listPanel.add(listLabel);
		listPanel.add(Box.createRigidArea(new Dimension(0, TAB_GAP)));
		listPanel.add(screenListSP);
		listPanel.setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));
		
		// buildPanels must run before selectPage(0), which needs panelOne, and selectPage sets
		// currentPanel for the add below. The list listener is not registered yet, so the
		// selection made here triggers no valueChanged.
		buildPanels();
		selectPage(0); // make default
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, PADDING, PADDING, PADDING));
		// The leading glue pushes the three buttons to the right edge.
		buttonPanel.add(Box.createHorizontalGlue());
		
		// create the standard dialog buttons
		
		JButton btnReset = createButton(resetCommand);
		JButton btnCancel = createButton(cancelCommand);
		JButton btnOK = createButton(okCommand);
		
		buttonPanel.add(btnReset);
		buttonPanel.add(Box.createRigidArea(new Dimension(TAB_GAP * 2, 0)));
		buttonPanel.add(btnOK);
		buttonPanel.add(Box.createRigidArea(new Dimension(TAB_GAP * 2, 0)));
		buttonPanel.add(btnCancel);
		
		
		// add them all to this dialog's content pane
		
		Container cp = getContentPane();
		// The three constraint strings place the list, the page and the buttons in separate
		// regions of the content pane.
		cp.add(listPanel, encodedStrings[50]);
		cp.add(currentPanel, encodedStrings[7]);
		cp.add(buttonPanel, encodedStrings[49]);
		
		
		// register for events

		screenList.addListSelectionListener(this);
		
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(btnOK);
		
		// The widgets were created from the fields, and this makes radios and combos agree with
		// the same loaded values.
		refreshFields();
	}
	
	private void buildPanels()
	{
		
		// Row width is the scaled 220, multiplied by 1.3 when UiSupport.isSupportedLocale() is
		// true; if scale returns 220 the width is 286. Height stays at 30 unscaled.
		Dimension rowSize = new Dimension((int) (UiSupport.scale(220) * (UiSupport.isSupportedLocale() ? 1.3d : 1)), 30);
		int buttonGap = 12;
		
		// Each builder reads cached fields such as mode, copies and optionValue, which load() sets
		// before the constructor runs.
		buildCopiesPanel(rowSize, buttonGap);
		buildOptionsPanel(rowSize, buttonGap);
		buildDatePanel(rowSize, buttonGap);
		buildFieldsPanel(rowSize, buttonGap);
	}
	
	private void buildFieldsPanel(Dimension rowSize, int buttonGap)
	{
		
		panelFour = newPagePanel();
		
		/*
		 * labels and fields sit in two columns inside a horizontal container
		 */
		
		final int smallWidth = (int) UiSupport.scale(40);
		final int bigWidth = (int) UiSupport.scale(180);
		final int availHeight = (int) UiSupport.scale(150);
		final int gap = (int) UiSupport.scale(10);
		
		BasePanel labelPanel = new BasePanel(new Dimension(smallWidth, availHeight), BoxLayout.Y_AXIS);
		BasePanel fieldPanel = new BasePanel(new Dimension(bigWidth, availHeight), BoxLayout.Y_AXIS);
		
		BasePanel mainPanel = new BasePanel(new Dimension((int) rowSize.getWidth(), 200), BoxLayout.X_AXIS);
		
		// The first strut and the gap struts offset each label to the same height as its field
		// plus the vertical gap beside it.
		labelPanel.addComponent(UiSupport.verticalStrut((int) UiSupport.scale(4)));
		labelPanel.addLabel(StringDecoder.decode(encodedStrings[5]));
		labelPanel.addComponent(UiSupport.verticalStrut(gap));
		fieldOne = new InputField(this, null);
		fieldPanel.addComponent(fieldOne);
		fieldPanel.addComponent(UiSupport.verticalGap());
		
		labelPanel.addLabel(StringDecoder.decode(encodedStrings[4]));
		labelPanel.addComponent(UiSupport.verticalStrut(gap));
		fieldTwo = new InputField(this, null);
		fieldPanel.addComponent(fieldTwo);
		fieldPanel.addComponent(UiSupport.verticalGap());
		
		labelPanel.addLabel(StringDecoder.decode(encodedStrings[3]));
		fieldThree = new InputField(this, null);
		fieldPanel.addComponent(fieldThree);
		
		mainPanel.addComponent(labelPanel);
		mainPanel.addComponent(fieldPanel);
		
		// Every page starts with a bold title, then a strut, then its content.
		Component[] components = new Component[] { createLabel(StringDecoder.decode(encodedStrings[6])), Box.createVerticalStrut(buttonGap), mainPanel };
		panelFour.addComponents(components);
	}
	
	private void buildCopiesPanel(Dimension rowSize, int buttonGap)
	{
		
		panelOne = newPagePanel();
		
		BasePanel quantitySubPanel, rangeSubPanel, sortSubPanel, sizeSubPanel, mirrorSubPanel;
		quantitySubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		rangeSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		sortSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		sizeSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		mirrorSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		
		// --  first block
		
		copiesRadio = quantitySubPanel.addRadio(StringDecoder.decode(encodedStrings[30]), mode.equals(StringDecoder.decode(encodedStrings[30])));
		StringBuffer sb = new StringBuffer(copiesRadio.getText());
		sb.append(encodedStrings[41]);
		copiesRadio.setText(sb.toString());
		quantitySubPanel.addLabel(StringDecoder.decode(encodedStrings[38]));
		copiesField = quantitySubPanel.addNumberField(Integer.toString(copies), 1, 100, 3);
		quantitySubPanel.addLabel(StringDecoder.decode(encodedStrings[47]));
		quantitySubPanel.setLayout(new BoxLayout(quantitySubPanel, BoxLayout.X_AXIS));
		
		// -- second block
		
		if (rangeStart < 1)
			rangeStart = 0;
		
		if (rangeEnd < 1)
			rangeEnd = 0;
		
		// Initially selected when mode holds either raw range key that save() writes.
		pagesRadio = rangeSubPanel.addRadio(StringDecoder.decode(encodedStrings[46]), mode.equals(encodedStrings[31]) || mode.equals(encodedStrings[33]));
		sb = new StringBuffer(pagesRadio.getText());
		sb.append(encodedStrings[41]);
		pagesRadio.setText(sb.toString());
		
		rangeSubPanel.addLabel(StringDecoder.decode(encodedStrings[36]));
		
		Vector rangeList = new Vector();
		rangeList.add(StringDecoder.decode(encodedStrings[35]));
		rangeList.add(StringDecoder.decode(encodedStrings[40]));
		
		String rangeText;
		String selectedRange;
		
		// Same start or end choice as refreshFields, so the first build and later refreshes show
		// the same value.
		if (mode.equals(encodedStrings[33]))
		{
			
			rangeText = Integer.toString(rangeEnd);
			selectedRange = StringDecoder.decode(encodedStrings[40]);
			
			if (SettingsStore.counter != 0)
			{
				rangeText = Integer.toString(rangeStart);
				selectedRange = StringDecoder.decode(encodedStrings[35]);
			}
		}
		else
		{
			rangeText = Integer.toString(rangeStart);
			selectedRange = StringDecoder.decode(encodedStrings[35]);
		}
		
		pageRangeField = rangeSubPanel.addNumberField(rangeText, 1, 100, 3);
		rangeSubPanel.addLabel(" ");
		rangeCombo = rangeSubPanel.addComboBox(rangeList, selectedRange);
		
		RangeItemListener rangeComboListener = new RangeItemListener(this);
		rangeCombo.addItemListener(rangeComboListener);
		
		// Overrides the initial radio states so exactly one is selected, which save() depends on
		// when it calls getSelection().
		boolean isCopiesMode = mode.equals(StringDecoder.decode(encodedStrings[30]));
		
		copiesRadio.setSelected(isCopiesMode);
		pagesRadio.setSelected(!isCopiesMode);
		// The group makes the two radios mutually exclusive.
		rangeGroup = new ButtonGroup();
		rangeGroup.add(copiesRadio);
		rangeGroup.add(pagesRadio);
		
		// -- third block
		
		sortBox = sortSubPanel.addCheckBox(StringDecoder.decode(encodedStrings[43]), sort);
		
		// -- fourth block
		
		Vector paperSizeList = new Vector();
		// Two paper sizes; sizeName selects the matching entry.
		paperSizeList.add(StringDecoder.decode(encodedStrings[42]));
		paperSizeList.add(StringDecoder.decode(encodedStrings[39]));
		
		sizeSubPanel.addLabel(StringDecoder.decode(encodedStrings[45]));
		sizeCombo = sizeSubPanel.addComboBox(paperSizeList, sizeName);
		sizeSubPanel.addLabel(StringDecoder.decode(encodedStrings[44]));
		
		// -- fifth block
		
		mirrorBox = mirrorSubPanel.addCheckBox(StringDecoder.decode(encodedStrings[37]), mirror);
		
		Component[] components = new Component[] { createLabel(StringDecoder.decode(encodedStrings[34])), Box.createVerticalStrut(buttonGap), quantitySubPanel, rangeSubPanel, sortSubPanel, sizeSubPanel, mirrorSubPanel };
		panelOne.addComponents(components);
	}
	
	private void buildOptionsPanel(Dimension rowSize, int buttonGap)
	{
		
		// The counter is read once, so every check in this method sees the same value.
		int counterVal = SettingsStore.counter;
		
		panelTwo = newPagePanel();
		
		BasePanel iconSubPanel;
		iconSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		
		String[] options = { StringDecoder.decode(encodedStrings[57]), 
											StringDecoder.decode(encodedStrings[32]),
											StringDecoder.decode(encodedStrings[29]), 
											StringDecoder.decode(encodedStrings[28]) };
		
		// Picks the label text for the stored option. The first option and unmatched values keep
		// the initial literal, and when the counter is nonzero the checks continue, so a later
		// match overrides an earlier one.
		String initialText = "";
		selectText:
		{
			if (optionValue.equals(options[0])) {
				initialText = "";
				if (counterVal == 0) {
					break selectText;
				}
			}
			if (optionValue.equals(options[1])) {
				initialText = labelTextA;
				if (counterVal == 0) {
					break selectText;
				}
			}
			if (optionValue.equals(options[2])) {
				initialText = labelTextB;
				if (counterVal == 0) {
					break selectText;
				}
			}
			if (optionValue.equals(options[3])) {
				initialText = labelTextC;
			}
		}
		
		// The icon image is read from a file in the preferences directory named by entry 56.
		iconLabel = iconSubPanel.addLabelWithIcon(initialText, new ImageIcon(UiSupport.getPreferencesDir() + encodedStrings[56]));
		
		// -- add the radios
		
		optionRadioA = iconSubPanel.addRadio(options[0], optionValue.equals(options[0]));
		optionRadioB = iconSubPanel.addRadio(options[1], optionValue.equals(options[1]));
		optionRadioC = iconSubPanel.addRadio(options[2], optionValue.equals(options[2]));
		optionRadioD = iconSubPanel.addRadio(options[3], optionValue.equals(options[3]));
		
		optionGroup = new ButtonGroup();
		optionGroup.add(optionRadioA);
		optionGroup.add(optionRadioB);
		optionGroup.add(optionRadioC);
		optionGroup.add(optionRadioD);
		
		// Each radio gets its own listener class.
		ActionListener radioActions = new OptionActionA(this);
		optionRadioA.addActionListener(radioActions);
		
		radioActions = new OptionActionB(this);
		optionRadioB.addActionListener(radioActions);
		
		radioActions = new OptionActionC(this);
		optionRadioC.addActionListener(radioActions);
		
		radioActions = new OptionActionD(this);
		optionRadioD.addActionListener(radioActions);
		
		BasePanel fourthSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		highlightBox = fourthSubPanel.addCheckBox(StringDecoder.decode(encodedStrings[59]), highlight);
		
		BasePanel fifthSubPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		collateBox = fifthSubPanel.addCheckBox(StringDecoder.decode(encodedStrings[60]), collate);
		
		Component[] components = new Component[] { createLabel(StringDecoder.decode(encodedStrings[58])), Box.createVerticalStrut(buttonGap), iconLabel, optionRadioA, optionRadioB, optionRadioC, optionRadioD, fourthSubPanel, fifthSubPanel };
		panelTwo.addComponents(components);
	}
	
	private void buildDatePanel(Dimension rowSize, int buttonGap)
	{
		
		panelThree = newPagePanel();
		
		// This page adds children one at a time instead of through addComponents.
		panelThree.add(createLabel(StringDecoder.decode(encodedStrings[9])));
		
		panelThree.add(Box.createVerticalStrut(buttonGap));
		panelThree.addLabel(StringDecoder.decode(encodedStrings[10]));
		
		// Both radios start unselected; refreshFields at the end of buildUi selects one from
		// dateMode.
		dateModeA = panelThree.addRadio(dateModeCommandA, false);
		dateModeB = panelThree.addRadio(dateModeCommandB, false);
		
		DateModeAction action = new DateModeAction(this);
		dateModeA.addActionListener(action);
		dateModeB.addActionListener(action);
		
		dateModeGroup = new ButtonGroup();
		dateModeGroup.add(dateModeA);
		dateModeGroup.add(dateModeB);
		
		// These locals shadow the static fields: they read the store directly, so the first format
		// list follows the stored mode rather than a session's settings.
		String dateFormat = SettingsStore.getValue(encodedStrings[12]);
		String zone = SettingsStore.getValue(encodedStrings[11]);
		boolean timeMode = SettingsStore.getValue(encodedStrings[14]).equals("");
		// The formats are built from the current time, so the entries show today's date in each
		// pattern.
		Vector formats = DateFormats.formatAll(Calendar.getInstance().getTime(), timeMode);
		
		BasePanel fmtPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		dateFormatCombo = fmtPanel.addComboBox(formats, dateFormat);
		BasePanel zonePanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		// Entries 8 and 13 are used as captions without StringDecoder.decode.
		zonePanel.addLabel(encodedStrings[8]);
		// The zone choices come from StringDecoder.options.
		zoneCombo = zonePanel.addComboBox(StringDecoder.options, zone);
		
		
		// The listener receives the zone selected at build time.
		zoneCombo.addItemListener(new ZoneItemListener(this, zone));
		
		panelThree.add(zonePanel);
		panelThree.add(fmtPanel);
		panelThree.add(Box.createVerticalStrut(buttonGap));
		
		BasePanel boxPanel = new BasePanel(rowSize, BoxLayout.X_AXIS);
		timeBox = boxPanel.addCheckBox(encodedStrings[13], timeFlag);
		panelThree.add(timeBox);
	}
	
	private BasePanel newPagePanel()
	{
		// Fixed 240 by 200 pages, unscaled, with a 25-pixel top margin.
		BasePanel panel = new BasePanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
		panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return panel;
	}
	
	private JButton createButton(String name)
	{
		// The caption is also the action command, which actionPerformed compares against the
		// command constants.
		JButton button = new JButton(name);
		button.setActionCommand(name);
		button.addActionListener(this);
		return button;
	}
	
	private JLabel createLabel(String name)
	{
		JLabel label = new JLabel(name);
		// Same font family and size as the default, only bold.
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		return label;
	}
	
	private static void refreshTimeFormats()
	{
		// Null before buildUi has run, as on the first open.
		if (null != dateFormatCombo)
		{
			/*
			 * dynamically refreshes the date format combo box
			 */
			
            boolean useTime = dateModeA.isSelected();
            // The position is kept because the item texts change between modes, so the old
            // selection can only be restored by position.
            int currentIndex = dateFormatCombo.getSelectedIndex();
			
			dateFormatCombo.removeAllItems();
            Iterator iterator = DateFormats.formatAll(Calendar.getInstance().getTime(), useTime).iterator();

            // When SettingsStore.counter is zero, every format is added, the old position is
            // restored if it was not -1, and the method returns. With no previous selection, or a
            // nonzero counter, the loop exits early and the mode's time pattern is selected
            // instead.
            while (true)
            {
                if (iterator.hasNext())
                {
                    dateFormatCombo.addItem(iterator.next());
				
                    if (SettingsStore.counter != 0)
                        break;
                    continue;
                }

                if (currentIndex != -1)
                {
                    dateFormatCombo.setSelectedIndex(currentIndex);
                    if (SettingsStore.counter == 0)
                        return;
                }
                break;
            }

            dateFormatCombo.setSelectedItem(DateFormats.timePattern(useTime));
		}
	}
	
	// package accessibility
	
	static int getRangeEnd()
	{
		// Package-private accessors give other classes in this package read access to the dialog's
		// static state.
		return rangeEnd;
	}
	
	static NumberField getPageRangeField()
	{
		return pageRangeField;
	}
	
	static int getRangeStart()
	{
		return rangeStart;
	}
	
	static JLabel getIconLabel()
	{
		return iconLabel;
	}
	
	static String getLabelTextA()
	{
		return labelTextA;
	}
	
	static String getLabelTextB()
	{
		return labelTextB;
	}
	
	static String getLabelTextC()
	{
		return labelTextC;
	}
	
	static void refreshDateFormatCombo()
	{
		// Package entry point for rebuilding the format combo after the date mode changes.
		refreshTimeFormats();
	}
	
	static JComboBox getZoneCombo()
	{
		return zoneCombo;
	}
	
	static Dimension getFieldSize()
	{
		return fieldSize;
	}
	
	
	
	static {
        // Runs after the encodedStrings initializer because static initializers run in textual
        // order. Starting at 2 lets the first open() pass its guard.
        state = 2;
        cancelCommand = StringDecoder.decode(decodeString(toXorChars("")));
        okCommand = StringDecoder.decode(decodeString(toXorChars("")));
        resetCommand = StringDecoder.decode(decodeString(toXorChars("")));
        labelTextA = StringDecoder.decode(decodeString(toXorChars("")));
        labelTextB = StringDecoder.decode(decodeString(toXorChars("")));
        labelTextC = StringDecoder.decode(decodeString(toXorChars("")));
        currentPanel = null;
        panelOne = null;
        panelTwo = null;
        panelThree = null;
        panelFour = null;
        selectedPage = 0;
        copiesField = null;
        copiesRadio = null;
        pagesRadio = null;
        pageRangeField = null;
        rangeCombo = null;
        rangeGroup = null;
        sortBox = null;
        sizeCombo = null;
        mirrorBox = null;
        iconLabel = null;
        optionRadioA = null;
        optionRadioB = null;
        optionRadioC = null;
        optionRadioD = null;
        optionGroup = null;
        zoneCombo = null;
        dateFormatCombo = null;
        dateModeA = null;
        dateModeB = null;
        dateModeGroup = null;
        timeBox = null;
        highlightBox = null;
        collateBox = null;
        fieldOne = null;
        fieldTwo = null;
        fieldThree = null;
        fieldSize = new Dimension(180, 20);
        mode = "";
        copies = 0;
        rangeStart = 0;
        rangeEnd = 0;
        sizeName = "";
        mirror = false;
        sort = false;
        optionValue = "";
        highlight = false;
        // Before load() runs, collate and timeFlag default to true and the other flags default to
        // false.
        collate = true;
        dateFormat = "";
        dateMode = "";
        zone = "";
        timeFlag = true;
        textOne = "";
        textTwo = "";
        textThree = "";
        fromLaunch = false;
        dateModeCommandA = StringDecoder.decode(decodeString(toXorChars("")));
        dateModeCommandB = StringDecoder.decode(decodeString(toXorChars("")));
    }

    /**
     * Copies the string into a new char array. Only for a one-character string is that character
     * XORed with 0x70; arrays of any other length, including empty ones, come back unchanged.
     */
    private static char[] toXorChars(String str)
    {
        char cc[] = str.toCharArray();
        char ac[] = cc;
        int length;
        do
        {
            length = ac.length;
            if (length != 1) return cc;
            ac = cc;
        }
        while (length == 0);
        ac[0] ^= '\u0070';
        return cc;
    }

    /**
     * XORs each character in place with one of five constant keys chosen by i % 5, so the key
     * sequence repeats every five characters; index 7 uses the same key as index 2. The result is
     * interned, so equal results share one String instance.
     */
    private static String decodeString(char[] str)
    {
        int length = str.length;
        int i = 0;
        while (i < length)
        {
            int key;
            switch (i % 5)
            {
            case 0: key = 111; break;
            case 1: key = 42; break;
            case 2: key = 109; break;
            case 3: key = 12; break;
            default: key = 112; break;
            }
            str[i] = (char) (str[i] ^ key);
            i++;
        }

        return new String(str).intern();
    }
}
