/*
 * Shows a modal dialog in which a day is picked on a calendar panel and a time of day in an HH:mm
 * spinner, and joins the two into one Date. Callers preset both controls with setDate, call show
 * to block until OK or Cancel disposes the window, and then check isOk. getDate takes the day from
 * the panel's lead selection index and copies only the hour and minute from the spinner into the
 * shared calendar field.
 */
package com.zenbetro.ui;

import com.zenbetro.swing.calendar.JCalendarPanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;

public class TimeSelectionDialog extends JDialog {

    private boolean isOk; // user pressed OK
    /**
     * Holds the day while setDate and getDate work on it; spinnerCalendar is a separate copy, so
     * reading the spinner's time cannot disturb this one.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar spinnerCalendar = (Calendar) calendar.clone();
    JPanel mainPanel = new JPanel();
    GridBagLayout mainPanelGridBagLayout = new GridBagLayout();
    JPanel timePanel = new JPanel();
    FlowLayout timePanelFlowLayout = new FlowLayout(FlowLayout.CENTER);
    CalendarPanel calendarPanel = new CalendarPanel();
    /**
     * An unbounded model that steps by hour; setDate replaces its initial value, and only the hour
     * and minute of its value are read back.
     */
    SpinnerDateModel hoursModel = new SpinnerDateModel(new Date(0), null, null, Calendar.HOUR_OF_DAY);
    JSpinner timeSpinner = new JSpinner(hoursModel);
    JLabel timeLabel = new JLabel(Messages.getString("TimeSelectionDialog.Time_1"));
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonPanelFlowLayout = new FlowLayout(FlowLayout.TRAILING);
    JButton okButton = new JButton(Messages.getString("TimeSelectionDialog.OK_2"));
    JButton cancelButton = new JButton(Messages.getString("TimeSelectionDialog.Cancel_3"));


    /**
     * Exceptions from init are printed and swallowed, so the dialog is still created even if its
     * layout was not finished.
     */
    public TimeSelectionDialog(Dialog owner, String title) {
        super(owner, title, true);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TimeSelectionDialog(Frame owner, String title) {
        super(owner, title, true);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the OK flag so a previous OK does not carry over; because the dialog is modal,
     * super.show returns only once the dialog is closed or disposed, and closing the window leaves
     * the flag false.
     */
    public void show() {
        this.isOk = false;
        super.show();
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * Turns the date into the panel's selection index and selects that single cell, then passes
     * the full date to the panel and to the spinner.
     */
    public void setDate(Date date) {
        this.calendar.setTime(date);
        int index = JCalendarPanel.selectionIndexForDate(this.calendar);
        this.calendarPanel.getSelectionModel().setSelectionInterval(index, index);
        this.calendarPanel.setTime(date);
        this.timeSpinner.setValue(date);
    }

    /**
     * Seconds and milliseconds are not taken from the spinner; they stay as in the date that
     * selectionIndexToDate returns.
     */
    public Date getDate() {
        int index = this.calendarPanel.getSelectionModel().getLeadSelectionIndex();
        Date time = JCalendarPanel.selectionIndexToDate(this.calendar, index);
        
        this.calendar.setTime(time);
        time = (Date)this.timeSpinner.getValue();
        this.spinnerCalendar.setTime(time);
        
        // Only hour and minute are copied, which matches the HH:mm editor.
        this.calendar.set(Calendar.HOUR_OF_DAY, this.spinnerCalendar.get(Calendar.HOUR_OF_DAY));
        this.calendar.set(Calendar.MINUTE, this.spinnerCalendar.get(Calendar.MINUTE));
        
        return this.calendar.getTime();
    }

    private void init() throws Exception {
        this.calendarPanel.setLocale(Locale.getDefault());

        setResizable(false);
        this.mainPanel.setLayout(mainPanelGridBagLayout);
        this.calendarPanel.setBackground(Color.white);


        // Row 0 takes all spare space (weights 1.0, fill BOTH); the time row and the button row
        // below it only stretch horizontally.
        this.mainPanel.add(calendarPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(4, 4, 4, 4), 0, 0));
        this.timePanel.setLayout(timePanelFlowLayout);
        this.timePanel.add(timeLabel);
        this.timePanel.add(timeSpinner);
        // The HH:mm pattern limits editing to hour and minute.
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm"));

        ((JSpinner.DateEditor) timeSpinner.getEditor()).getTextField().setOpaque(false);
        ((JSpinner.DateEditor) timeSpinner.getEditor()).getTextField().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        this.mainPanel.add(timePanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        this.buttonPanel.setLayout(buttonPanelFlowLayout);
        // Both buttons are widened to the larger preferred width so OK and Cancel match in size.
        Dimension okButtonDim = this.okButton.getPreferredSize();
        Dimension cancelButtonDim = this.cancelButton.getPreferredSize();

        int maxWidth = cancelButtonDim.width;
        if (maxWidth < okButtonDim.width) {
            maxWidth = okButtonDim.width;
        }
        okButtonDim.width = maxWidth;
        cancelButtonDim.width = maxWidth;

        okButton.setPreferredSize(okButtonDim);
        cancelButton.setPreferredSize(cancelButtonDim);
        this.buttonPanel.add(okButton);
        this.buttonPanel.add(cancelButton);

        this.mainPanel.add(buttonPanel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(mainPanel);

        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set before dispose, so the flag is already true when the modal show returns.
                isOk = true;
                dispose();
            }
        });
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Opens the dialog with no owner, presets the current time, prints getDate whether OK or
     * Cancel was pressed, and then exits the JVM.
     */
    public static void main(String[] args) throws Exception {

        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());


        TimeSelectionDialog dlg = new TimeSelectionDialog((Dialog)null, (String)null);
        dlg.pack();
        dlg.setLocationRelativeTo(null);

        Date now = new Date();
        System.err.println(now);
        dlg.setDate(now);
        dlg.show();
        System.err.println(dlg.getDate());

        System.exit(0);
    }
}
