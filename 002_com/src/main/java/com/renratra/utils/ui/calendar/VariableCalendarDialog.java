/*
 * Shows a modal, undecorated date picker that wraps a JCalendar with a format combo, a preview
 * label and OK, Cancelar and Limpar buttons. getCalendar(Calendar) loads the given date, selects
 * the combo entry matching the current format (the first entry if none match) and shows the
 * dialog. It then reads the result from which button set pressed. Calendar and combo listeners
 * update cal, formatIndex and format and redraw the preview. The static helpers map either a
 * lowercase or an uppercase format name to the same index and render a date, adding "~ " for the
 * two approximate formats.
 */
package com.renratra.utils.ui.calendar;

import com.toedter.calendar.JCalendar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * Dialogo que devuelve un Calendar con un formato elegible por el usuario.
 * Los tipos de formatos son: dia/mes/año, mes/año, ~mes/año, año, ~año.
 * El formato se puede representar en minusculas o en mayusculas:
 * Minusculas / Mayusculas
 * "dd/mm/yyyy" / "DD/MM/YYYY"
 * "mm/yyyy" / "MM/YYYY"
 * "~mm/yyyy" / "~MM/YYYY"
 * "yyyy" / "YYYY"
 * "~yyyy" / "~YYYY"
 */
public class VariableCalendarDialog extends JDialog {
	private static final long serialVersionUID = -2126140457773201646L;

	public static final int ABOVE = 0;
	public static final int BELOW = 1;

	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	
	/**
	 * Values stored in pressed to record which button closed the dialog.
	 */
	private static final int OK = 0;
	private static final int CANCEL = 1;
	private static final int CLEAN = 2;
	

	protected static final String DMA = "dd/mm/yyyy";
	protected static final String MA = "mm/yyyy";
	protected static final String AMA = "~" + MA;
	protected static final String A = "yyyy";
	protected static final String AA = "~" + A;

	
	/**
	 * These render year, month name and day in that order, whatever the digit order in the format
	 * names. The approximate formats share their exact counterparts and differ only by the "~ "
	 * prefix added when rendering.
	 */
	private static final DateFormat DF_DMA = new SimpleDateFormat("yyyy/MMM/dd");
	private static final DateFormat DF_MA = new SimpleDateFormat("yyyy/MMM");
	private static final DateFormat DF_AMA = DF_MA;
	private static final DateFormat DF_A = new SimpleDateFormat("yyyy");
	private static final DateFormat DF_AA = DF_A;


    public static final String DB_DMA = "DD/MM/YYYY";
    private static final String DB_MA = "MM/YYYY";
    private static final String DB_AMA = "~" + DB_MA;
    private static final String DB_A = "YYYY";
    private static final String DB_AA = "~" + DB_A;

	/**
	 * FORMATS, DATE_FORMATS and DB_FORMATS run in parallel by index, and indexes 2 and 4 are the
	 * approximate ones.
	 */
	public static final String[] FORMATS = {DMA, MA, AMA, A, AA};
	protected static final List<String> V_FORMATS = Arrays.asList(FORMATS);
	public static final DateFormat[] DATE_FORMATS = {DF_DMA, DF_MA, DF_AMA, DF_A, DF_AA};

    protected static final String[] DB_FORMATS = {DB_DMA, DB_MA, DB_AMA, DB_A, DB_AA};
    public static final List<String> V_DB_FORMATS = Arrays.asList(DB_FORMATS);

	/**
	 * The combo lists FORMATS in order, so its selected index also indexes DATE_FORMATS.
	 */
	private final JComboBox formatCombo = new JComboBox(FORMATS);
	private final JLabel dataLabel = new JLabel("");
	private final JCalendar calendarPanel = new JCalendar(null, null, false, false);
	private final JButton okButton = new JButton("OK");
	private final JButton cancelarButton = new JButton("Cancelar");
	private final JButton limparButton = new JButton("Limpar");
	private int pressed;

	/**
	 * The date shown in the preview; null makes the preview show "-".
	 */
	private Calendar cal = null;
	private String format = null;
	/**
	 * setFormat sets both format and oldFormat, while the combo changes only format, so Cancel can
	 * report the format set before the dialog opened.
	 */
	private String oldFormat = null;
	private int formatIndex = 0;

	
	
	public VariableCalendarDialog(JFrame owner) {
		super(owner);
		
		// Being modal, setVisible(true) in getCalendar blocks until a button calls close.
		setModal(true);
		
		setupComponents();
		
		setUndecorated(true);
	}
	
	private void setupComponents() {
		setSize(250, 270);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		getContentPane().setLayout(gridbag);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(calendarPanel, constraints);
		getContentPane().add(calendarPanel);
		calendarPanel.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e){
				// Any JCalendar property change recopies the current calendar and redraws the
				// preview.
				cal = calendarPanel.getCalendar();
				refresh();
			}
		});

		formatCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				formatIndex = formatCombo.getSelectedIndex();
				format = formatCombo.getSelectedItem().toString();
				refresh();
			}
		});
		
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = OK;
				close();
			}
		});
		
		cancelarButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = CANCEL;
				close();
			}
		});
		
		limparButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed = CLEAN;
				// Clearing cal blanks the preview, and getCalendar(Calendar) then returns null.
				cal = null;
				close();
			}
		});

		//cosas abajo
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JLabel formatLabel = new JLabel("Formato:");
		
		gridbag.setConstraints(formatLabel, constraints);
		gridbag.setConstraints(formatCombo, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(dataLabel, constraints);
		getContentPane().add(formatLabel);
		getContentPane().add(formatCombo);
		getContentPane().add(dataLabel);

		
		//botones OK, Cancelar, Limpar
		constraints.gridwidth = 1;
		
		gridbag.setConstraints(okButton, constraints);
		gridbag.setConstraints(cancelarButton, constraints);
		gridbag.setConstraints(limparButton, constraints);
		getContentPane().add(okButton);
		getContentPane().add(cancelarButton);
		getContentPane().add(limparButton);
		
		//borde
		((JComponent)getContentPane()).setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	}
	
	private void close(){
		setVisible(false);
		dispose();
	}

	public void setCallerComponent(JComponent component){
		setLocationRelativeTo(component);
	}

	/**
	 * Opens the dialog on the current time and ignores that call's result. Only OK returns a
	 * calendar; Cancel and Limpar both return null here, unlike the overload.
	 */
	public Calendar getCalendar(){
		getCalendar(Calendar.getInstance());

		switch (pressed){
			case OK:
				return calendarPanel.getCalendar();
			default:
				return null;
		}
	}

	public Calendar getCalendar(Calendar cal){
		Calendar old = Calendar.getInstance();
		// Copies the starting time before the picker is changed, so Cancel can return it as a
		// separate Calendar.
		old.setTime(cal.getTime());

		calendarPanel.setCalendar(cal);
		// Reset before showing, so any close that does not go through a button counts as Cancel.
		pressed = CANCEL;

		//formato
		Vector<String> formats = new Vector<String>(Arrays.asList(VariableCalendarDialog.FORMATS));
		int index = formats.indexOf(format);
		if (index < 0){
			index = 0;
		}
		// A changed selection fires the combo listener, which updates format, formatIndex and the
		// preview.
		formatCombo.setSelectedIndex(index);
		
		setVisible(true);

		switch (pressed){
			case OK:
				return calendarPanel.getCalendar();
			case CANCEL:
				return old;
			case CLEAN:
				return null;
			default:
				return old;
		}
	}

	/**
	 * Cancel gives the format from setFormat, OK gives the one chosen in the combo, and Limpar or
	 * any other value gives null.
	 */
	public String getFormat(){
		switch (pressed){
			case OK:
				return format;
			case CANCEL:
				return oldFormat;
			case CLEAN:
				return null;
			default:
				return null;
		}

	}

	public void setFormat(String format){
		oldFormat = format;
		this.format = format;
	}

	private void refresh(){
		if (cal == null){
			dataLabel.setText("-");
		}else{
			// This local format shadows the field of the same name.
			DateFormat format = DATE_FORMATS[formatIndex];
			switch (formatIndex){
				case 0:	//dma
				case 1:	//ma
				case 3: //a
					dataLabel.setText(format.format(cal.getTime()));
					break;
				case 2:	//~ma
				case 4: //~a
					dataLabel.setText("~ " + format.format(cal.getTime()));
					break;
			}
		}
	}

	/**
	 * Looks up the lowercase names first, then the uppercase ones, and falls back to index 0 (full
	 * date) for unknown names. For example, "~MM/YYYY" matches uppercase index 2 and gives "~ "
	 * followed by year and month name. A null date gives "-" whatever the format.
	 */
	public static String formatDateWithFormat(Date date, String format){
		int index = V_FORMATS.indexOf(format);

        if (index < 0) {
            index = V_DB_FORMATS.indexOf(format);

            if (index < 0) {
                index = 0;
            }
        }

		if (date == null){
			return "-";
		}
		
		DateFormat df = DATE_FORMATS[index];
		
		switch (index){
			case 0:	//dma
			case 1:	//ma
			case 3:	//a
				return df.format(date);
			case 2:	//~ma
			case 4:	//~a
				return "~ " + df.format(date);
			default: return "-";
		}
		
	}

	/**
	 * Follows the same steps and uses the same DATE_FORMATS as formatDateWithFormat, so it returns
	 * the same strings, month name included.
	 */
	public static String formatDateWithFormatNumeric(Date date, String format){
		int index = V_FORMATS.indexOf(format);

        if (index < 0) {
            index = V_DB_FORMATS.indexOf(format);

            if (index < 0) {
                index = 0;
            }
        }

		if (date == null){
			return "-";
		}
		
		DateFormat df = DATE_FORMATS[index];
		
		switch (index){
			case 0:	//dma
			case 1:	//ma
			case 3:	//a
				return df.format(date);
			case 2:	//~ma
			case 4:	//~a
				return "~ " + df.format(date);
			default: return "-";
		}
		
	}
}
