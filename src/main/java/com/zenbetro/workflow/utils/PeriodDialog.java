package com.zenbetro.workflow.utils;

import com.zenbetro.ui.CashingComboBox;
import com.zenbetro.ui.DateFormatProvider;
import com.zenbetro.ui.DateToStringProvider;
import com.zenbetro.ui.DefaultDateFormatProvider;
import com.zenbetro.ui.Messages;
import com.zenbetro.ui.TimeInterval;
import com.zenbetro.ui.TimeSelectionDialog;
import com.zenbetro.ui.ToStringManager;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Period dialog.
 *
 */
public class PeriodDialog extends JDialog {

	public static final int MIN_DIALOG_WIDTH = 300;

	public static final DateFormatProvider DEFAULT_DATE_FORMAT_PROVIDER = new DefaultDateFormatProvider(
			-2, 4);

	/**
	 * Number of predefined entries including index 0 (custom). Values 1 to 7 each need a branch in
	 * the renderer and in setFromAndTo.
	 */
	public static final int PREDEFINED_VALUE_NUMBER = 8;

	private boolean isOk;

	private DateFormatProvider dateFormatProvider;

	private ToStringProvider toStringProvider;

	private Calendar calendar = Calendar.getInstance();

	// flag for programmly calling of combo box actions
	private boolean ignoreAction;

	boolean showPedefinedComboBox;

	JPanel mainPanel = new JPanel();

	JPanel buttonPanel = new JPanel();

	JPanel datePanel = new JPanel();

	GridBagLayout mainPanelGridBagLayout = new GridBagLayout();

	GridBagLayout datePanelGridBagLayout = new GridBagLayout();

	FlowLayout buttonPanelFlowLayout = new FlowLayout(FlowLayout.TRAILING, 10, 10);

	JButton okButton = new JButton(Messages.getString("PeriodDialog.OK_1")); //$NON-NLS-1$

	JButton cancelButton = new JButton(Messages.getString("PeriodDialog.Cancel_2")); //$NON-NLS-1$

	JLabel predefinedPeriodLabel = new JLabel(Messages.getString("PeriodDialog.Predefined_3")); //$NON-NLS-1$

	JLabel fromLabel = new JLabel(Messages.getString("PeriodDialog.From_4")); //$NON-NLS-1$

	JLabel toLabel = new JLabel(Messages.getString("PeriodDialog.To_5")); //$NON-NLS-1$

	ComboBoxModel predefinedModel;

	JComboBox predefinedComboBox;

	CashingComboBox fromComboBox = new CashingComboBox();

	CashingComboBox toComboBox = new CashingComboBox();

	TimeSelectionDialog timeSelectionDialog = new TimeSelectionDialog(this,
			null);

	Component options;

	/**
	 * Create period dialog with specified parent <code>Frame</code> and title.
	 *
	 * @param owner parent frame
	 * @param title dialog title
	 */
	public PeriodDialog(Frame owner, String title) {
		this(owner, title, null, null, true);
	}

	/**
	 * Create period dialog with specified parent <code>Frame</code> and title.
	 *
	 * @param owner parent frame
	 * @param title dialog title
	 * @param showPedefinedComboBox
	 *            <code>true</code> to show predefined combo box
	 */
	public PeriodDialog(Frame owner, String title, boolean showPedefinedComboBox) {
		this(owner, title, null, null, showPedefinedComboBox);
	}

	/**
	 * Create period dialog with specified parent <code>Frame</code> and title.
	 *
	 * @param owner parent frame
	 * @param title dialog title
	 * @param dateFormatProvider date format provider
	 */
	public PeriodDialog(Frame owner, String title,
			DateFormatProvider dateFormatProvider) {
		this(owner, title, dateFormatProvider, null, true);
	}

	/**
	 * Create period dialog with specified parent <code>Frame</code> and title.
	 *
	 * @param owner parent frame
	 * @param title dialog title
	 * @param dateFormatProvider date format provider
	 * @param options options component
	 */
	public PeriodDialog(Frame owner, String title,
			DateFormatProvider dateFormatProvider, Component options) {
		this(owner, title, dateFormatProvider, options, true);
	}

	/**
	 * Create period dialog with specified parent <code>Frame</code> and title.
	 *
	 * @param owner parent frame
	 * @param title dialog title
	 * @param dateFormatProvider date format provider
	 * @param options options component
	 * @param showPedefinedComboBox
	 *            <code>true</code> to show predefined combo box
	 */
	public PeriodDialog(Frame owner, String title,
			DateFormatProvider dateFormatProvider, Component options,
			boolean showPedefinedComboBox) {
		// The dialog is modal (true), so show() blocks until OK or Cancel calls dispose(). A null
		// title falls back to the "choose period" message.
		super(
				owner,
				title != null ? title
						: Messages.getString("PeriodDialog.Choose_period_6"), true); //$NON-NLS-1$

		// init date format provider
		if (dateFormatProvider != null) {
			this.dateFormatProvider = dateFormatProvider;
		} else {
			this.dateFormatProvider = DEFAULT_DATE_FORMAT_PROVIDER;
		}

		initToStringProvider();

		this.options = options;

		this.showPedefinedComboBox = showPedefinedComboBox;

		// initialize period dialog
		try {
			// Errors during layout are only printed; the dialog is still constructed.
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//
	// initialize toStringProvider
	//
	protected void initToStringProvider() {
		toStringProvider = new ToStringManager(
				new ToStringProvider[] {
						// custom integer values to string convertor
						new ToStringProvider() {
							public String toString(Object target) {
								if (target instanceof Integer) {
									int index = ((Integer) target).intValue();

									// Index 0, and any value outside 1 to 7, is shown as the
									// custom label.
									if (index > 0
											&& index < PREDEFINED_VALUE_NUMBER) {
										if (index == 1) {
											return Messages.getString("PeriodDialog.Today"); //$NON-NLS-1$
										} else if (index == 2) {
											return Messages.getString("PeriodDialog.last_day_8"); //$NON-NLS-1$
										} else if (index == 3) {
											return Messages.getString("PeriodDialog.last_week_9"); //$NON-NLS-1$
										} else if (index == 4) {
											return Messages.getString("PeriodDialog.last_month_10"); //$NON-NLS-1$
										} else if (index == 5) {
											return Messages.getString("PeriodDialog.last_quarter_11"); //$NON-NLS-1$
										} else if (index == 6) {
											return Messages.getString("PeriodDialog.last_half_year_12"); //$NON-NLS-1$
										} else if (index == 7) {
											return Messages.getString("PeriodDialog.last_year_13"); //$NON-NLS-1$
										}
									} else {
										return Messages.getString("PeriodDialog.custom_7"); //$NON-NLS-1$
									}
								}
								// Returns null for anything that is not an Integer.
								return null;
							}
						},

						// date to string convertor
						new DateToStringProvider(dateFormatProvider,
								new TimeInterval(1, TimeInterval.DAYS)) });
	}

	/**
	 * Show period dialog.
	 */
	public void show() {
		// Cleared on each show so an OK from an earlier showing is not reported again.
		isOk = false;

		super.show();
	}

	/**
	 * Return <code>true</code> if ok button pressed.
	 * @return <code>true</code> if ok button pressed.
	 */
	public boolean isOk() {
		return isOk;
	}

	/**
	 * Return from <code>Date</code> specified in dialog.
	 * @return from <code>Date</code> specified in dialog
	 */
	public Date getFrom() {
		// Returns null when nothing is selected or the selection does not hold a Date.
		Object val = fromComboBox.getSelectedItem();
		if (val instanceof ValueHolder) {
			val = ((ValueHolder) val).getValue();
			if (val instanceof Date) {
				return (Date) val;
			}
		}
		return null;
	}

	/**
	 * Set "from" date.
	 *
	 * @param date "from" date
	 */
	public void setFrom(Date date) {
		// Each call adds a new entry at the top of the list, even if the date is already there. A
		// null date gives an entry for which getFrom returns null.
		ValueHolder valueHolder = new ValueHolder(date, toStringProvider);
		((DefaultComboBoxModel) fromComboBox.getModel()).insertElementAt(
				valueHolder, 0);
		fromComboBox.setSelectedItem(valueHolder);
	}

	/**
	 * Return dates included to "from" combo box.
	 * @return dates included to "from" combo box
	 */
	public Date[] getFromDates() {
		// getting fromDates
		DefaultComboBoxModel cbm = (DefaultComboBoxModel) fromComboBox
				.getModel();

		Date[] dates = new Date[cbm.getSize()];
		for (int i = 0; i < dates.length; i++) {
			// Every model entry must be a ValueHolder holding a Date or null; any other entry
			// throws ClassCastException here.
			ValueHolder vh = (ValueHolder) cbm.getElementAt(i);
			dates[i] = (Date) vh.getValue();
		}

		return dates;
	}

	/**
	 * Return to <code>Date</code> specified in dialog.
	 * @return to <code>Date</code> specified in dialog
	 */
	public Date getTo() {
		// Returns null when nothing is selected or the selection does not hold a Date.
		Object val = toComboBox.getSelectedItem();
		if (val instanceof ValueHolder) {
			val = ((ValueHolder) val).getValue();
			if (val instanceof Date) {
				return (Date) val;
			}
		}
		return null;
	}

	/**
	 * Set "to" date.
	 *
	 * @param date "to" date
	 */
	public void setTo(Date date) {
		// Each call adds a new entry at the top of the list, even if the date is already there. A
		// null date gives an entry for which getTo returns null.
		ValueHolder valueHolder = new ValueHolder(date, toStringProvider);
		((DefaultComboBoxModel) toComboBox.getModel()).insertElementAt(
				valueHolder, 0);
		toComboBox.setSelectedItem(valueHolder);
	}

	/**
	 * Return dates included to "to" combo box.
	 * @return dates included to "to" combo box
	 */
	public Date[] getToDates() {
		// getting toDates
		DefaultComboBoxModel cbm = (DefaultComboBoxModel) toComboBox.getModel();

		Date[] dates = new Date[cbm.getSize()];
		for (int i = 0; i < dates.length; i++) {
			// Every model entry must be a ValueHolder holding a Date or null; any other entry
			// throws ClassCastException here.
			ValueHolder vh = (ValueHolder) cbm.getElementAt(i);
			dates[i] = (Date) vh.getValue();
		}

		return dates;
	}

	//
	// Initialize predefinved period combo box model.
	//
	protected void initPredefinedModel() {
		// Entry i holds Integer i. The renderer and setFromAndTo treat that value as the
		// predefined index.
		Object[] data = new Object[PREDEFINED_VALUE_NUMBER];
		for (int i = 0; i < data.length; i++) {
			data[i] = new ValueHolder(new Integer(i), toStringProvider);
		}
		predefinedModel = new DefaultComboBoxModel(data);
	}

	//
	// Initialize period dialog.
	//
	private void init() throws Exception {
		calendar.setLenient(true);

		mainPanel.setLayout(mainPanelGridBagLayout);

		datePanel.setLayout(datePanelGridBagLayout);

		setResizable(false);

		// init predefined combo box
		initPredefinedModel();

		predefinedComboBox = new JComboBox(predefinedModel);
		predefinedComboBox.setEditable(false);
		predefinedComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFromAndTo();
			}
		});

		// main panel
		datePanel.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("PeriodDialog.Choose_period_6"))); //$NON-NLS-1$

		predefinedComboBox.setPreferredSize(new Dimension(80, 20));
		fromComboBox.setPreferredSize(new Dimension(80, 20));
		toComboBox.setPreferredSize(new Dimension(80, 20));

		// Without the predefined combo box, the from and to rows move up to rows 0 and 1.
		if (showPedefinedComboBox) {
			datePanel.add(predefinedPeriodLabel, new GridBagConstraints(0, 0,
					1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 4), 0, 0));
			datePanel.add(fromLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 4), 0, 0));
			datePanel.add(toLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 4), 0, 0));
			datePanel.add(predefinedComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 15), 0, 0));
			datePanel.add(fromComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 15), 0, 0));
			datePanel.add(toComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 15), 0, 0));
		} else {
			datePanel.add(fromLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 4), 0, 0));
			datePanel.add(toLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 4), 0, 0));
			datePanel.add(fromComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 15), 0, 0));
			datePanel.add(toComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 15), 0, 0));
		}

		mainPanel.add(datePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));
		if (options != null) {
			mainPanel.add(options, new GridBagConstraints(0, 1, 1, 1, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(4, 4, 4, 4), 0, 0));
		}

		// button panel
		buttonPanel.setLayout(buttonPanelFlowLayout);
		okButton.setPreferredSize(new Dimension(75, 20));
		cancelButton.setPreferredSize(new Dimension(75, 20));
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);

		// add button panel to main panel
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// add main panel to dialog
		getContentPane().add(mainPanel);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isOk = true;
				dispose();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		fromComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Locks the same monitor as the synchronized setFromAndTo, so ignoreAction is read
				// consistently.
				synchronized (PeriodDialog.this) {
					if (!ignoreAction) {
						// Picking a from date by hand turns the predefined period into custom
						// (index 0).
						predefinedComboBox.setSelectedIndex(0);
					}
				}
			}
		});

		// edit combo box programmly
		fromComboBox.getEditor().getEditorComponent().addMouseListener(new MouseAdapter() {
			// Opens the time selection dialog, titled with the label text, for this combo box.
			public void mousePressed(MouseEvent e) {
				editTime(fromLabel.getText(), fromComboBox);
			}
		});
		// Consumes every key event without Ctrl or Alt, so the editor text can't be typed into.
		// Dates change only through the time dialog opened by a mouse press.
		fromComboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// This dispatchEvent is the dialog's, so Ctrl/Alt key combinations are passed to
				// the dialog instead.
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}

			public void keyTyped(KeyEvent e) {
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}

			public void keyPressed(KeyEvent e) {
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}
		});

		toComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				synchronized (PeriodDialog.this) {
					if (!ignoreAction) {
						predefinedComboBox.setSelectedIndex(0);
					}
				}
			}
		});

		// edit combo box programmly
		toComboBox.getEditor().getEditorComponent().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				editTime(toLabel.getText(), toComboBox);
			}
		});
		toComboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}

			public void keyTyped(KeyEvent e) {
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}

			public void keyPressed(KeyEvent e) {
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK
						|| (e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
					dispatchEvent(e);
				else {
					e.consume();
				}
			}
		});

		// Packs first so the preferred width is known. A width raised below takes effect only on
		// the next pack(); main packs again before showing.
		pack();

		Dimension dim = mainPanel.getPreferredSize();
		// Example: a preferred width of 240 is raised to 300, and the height is kept.
		if (dim.width < MIN_DIALOG_WIDTH) {
			dim.width = MIN_DIALOG_WIDTH;
			mainPanel.setPreferredSize(dim);
		}
	}

	/**
	 * Set index of predefined value.
	 * @param index predefined value index
	 */
	public void setPredefinedIndex(int index) {
		// Out-of-range indices fall back to 0 (custom), which leaves the from and to dates
		// unchanged.
		if (index < 0 || index >= PREDEFINED_VALUE_NUMBER) {
			index = 0;
		}
		predefinedComboBox.setSelectedIndex(index);

		setFromAndTo();
	}

	/**
	 * Return index of predefined value.
	 * @return int index of predefined value
	 */
	public int getPredefinedIndex() {
		// Returns -1 when nothing is selected.
		return predefinedComboBox.getSelectedIndex();
	}

	//
	// Set from and to dates according to the selected predefined period.
	//
	protected synchronized void setFromAndTo() {
		// Set before any combo box changes so the from/to action listeners leave the predefined
		// selection alone; otherwise they would reset it to index 0 (custom) while this method is
		// filling in the dates.
		ignoreAction = true;

		// get index
		Object val = predefinedComboBox.getSelectedItem();
		if (val instanceof ValueHolder) {
			val = ((ValueHolder) val).getValue();
			if (val instanceof Integer) {
				int index = ((Integer) val).intValue();

				// All periods are measured from midnight of the current day.
				calendar.setTime(new Date());

				// set calendar time to 0:00
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				if (index == 1) {
					//
					// get today
					//
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					// The calendar is set back to the current moment, not midnight, so for "today"
					// the to date is now minus 1 ms rather than the end of the day.
					calendar.setTime(new Date());

				} else if (index == 2) {
					//
					// get last day date
					//
					calendar.add(Calendar.DATE, -1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.DATE, 1);

				} else if (index == 3) {
					//
					// get last week date
					//
					calendar.add(Calendar.WEEK_OF_YEAR, -1);
					// Moves to the first day of last week. The value comes from getFirstDayOfWeek,
					// so setFirstDayOfWeek changes where weeks start.
					calendar.set(Calendar.DAY_OF_WEEK, calendar
							.getFirstDayOfWeek());

					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.WEEK_OF_YEAR, 1);

				} else if (index == 4) {
					//
					// get last month date
					//
					calendar.add(Calendar.MONTH, -1);
					calendar.set(Calendar.DATE, 1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.MONTH, 1);

				} else if (index == 5) {
					//
					// get last quarter date
					//
					calendar.add(Calendar.MONTH, -3);
					// MONTH is 0-based, so month / 3 is the quarter (0 to 3). Example on May 15:
					// minus 3 months is Feb 15 (month 1), 1 / 3 = 0, so the from date is Jan 1.
					// Adding 3 months gives Apr 1, and the to date is Mar 31 23:59:59.999.
					int quarter = calendar.get(Calendar.MONTH) / 3;
					calendar.set(Calendar.MONTH, quarter * 3);
					calendar.set(Calendar.DATE, 1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.MONTH, 3);

				} else if (index == 6) {
					//
					// get last half of year date
					//
					calendar.add(Calendar.MONTH, -6);
					// month / 6 is the half of the year (0 or 1). Example on Aug 10: minus 6
					// months is Feb 10, 1 / 6 = 0, so the from date is Jan 1. Adding 6 months
					// gives Jul 1, and the to date is Jun 30 23:59:59.999.
					int halfOfYear = calendar.get(Calendar.MONTH) / 6;
					calendar.set(Calendar.MONTH, halfOfYear * 6);
					calendar.set(Calendar.DATE, 1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.MONTH, 6);

				} else if (index == 7) {
					//
					// get last year date
					//
					calendar.add(Calendar.YEAR, -1);
					calendar.set(Calendar.DAY_OF_YEAR, 1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					fromComboBox.setSelectedItem(valueHolder);
					calendar.add(Calendar.YEAR, 1);
				}

				// For indices 1 to 7 the calendar now holds the start of the current period, so
				// one millisecond less is the last instant of the chosen period. Example for last
				// month on Mar 15: the from date is Feb 1 00:00, the calendar is back at Mar 1
				// 00:00, and the to date is the last day of Feb at 23:59:59.999.
				if (index > 0 && index < PREDEFINED_VALUE_NUMBER) {
					// set to to date
					calendar.add(Calendar.MILLISECOND, -1);
					ValueHolder valueHolder = new ValueHolder(calendar
							.getTime(), toStringProvider);
					toComboBox.setSelectedItem(valueHolder);
				}
			}
		}

		ignoreAction = false;
	}

	//
	// Edit time.
	//
	protected void editTime(String title, JComboBox comboBox) {
		timeSelectionDialog.setTitle(title);
		Date date = null;

		// get date
		Object val = comboBox.getSelectedItem();
		if (val instanceof ValueHolder) {
			val = ((ValueHolder) val).getValue();
			if (val instanceof Date) {
				date = (Date) val;
			}
		}

		// set current date if date is not setted
		if (date == null) {
			// With no current date, "from" starts at 00:00:00.000 today and "to" at 23:59:59.999
			// today.
			date = new Date();
			calendar.setTime(date);

			if (comboBox == fromComboBox) {
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
			} else {
				calendar.set(Calendar.MILLISECOND, 999);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.HOUR_OF_DAY, 23);
			}
			date = calendar.getTime();
		}
		timeSelectionDialog.setDate(date);
		timeSelectionDialog.pack();

		timeSelectionDialog.setLocationRelativeTo(mainPanel);

		timeSelectionDialog.show();

		// getting date from time selection dialog
		if (timeSelectionDialog.isOk()) {
			// Only read after the modal time dialog has returned, and only when it was confirmed
			// with OK.
			date = timeSelectionDialog.getDate();
			ValueHolder valueHolder = new ValueHolder(date, toStringProvider);
			comboBox.setSelectedItem(valueHolder);
			// A date edited by hand always makes the period custom.
			predefinedComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Return first day of week.
	 * @return first day of week
	 * @see #setFirstDayOfWeek( int day )
	 */
	public int getFirstDayOfWeek() {
		return calendar.getFirstDayOfWeek();
	}

	/**
	 * Set first day of week.
	 *
	 * @param day first day of week
	 * @see #getFirstDayOfWeek()
	 */
	public void setFirstDayOfWeek(int day) {
		// Affects where the "last week" period starts.
		calendar.setFirstDayOfWeek(day);
	}

	public void resetData() {
		// Selecting index 0 first runs setFromAndTo, which does nothing for custom; then both date
		// histories are emptied.
		predefinedComboBox.setSelectedIndex(0);
		((DefaultComboBoxModel) fromComboBox.getModel()).removeAllElements();
		((DefaultComboBoxModel) toComboBox.getModel()).removeAllElements();
	}

	//------------------------------------------------------------------------------------
	// test
	//
	public static void main(String[] args) throws Exception {
		// Test launcher: shows the dialog with the cross-platform look and feel.
		UIManager.setLookAndFeel(UIManager
				.getCrossPlatformLookAndFeelClassName());

		PeriodDialog dlg = new PeriodDialog(null, null,
				new DefaultDateFormatProvider(-2, 4));

		dlg.pack();
		dlg.setLocationRelativeTo(null);
		dlg.show();
		// Reached only after the modal dialog has closed.
		System.exit(0);
	}
}
