/*
 * Provides a Swing field for a nine-digit Portuguese tax number (NIF), with an icon label beside
 * it whose icon and HTML tooltip show help, valid or invalid. Every caret move in the text field
 * runs check(), which picks one of three states. Empty text shows help; otherwise isNifValid tests
 * the length, the first digit and the modulo 11 control digit. The ControllableComponent methods
 * clear, fill, save and setEnabled act on the text field, so each of them goes through the same
 * caret-driven check.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EvoNIFComponent extends EvoSwingFieldComponent<String> implements ControllableComponent<String>
	{
		private static final long			serialVersionUID					= 1L;

		private static final Color			ERROR_COLOR							= Color.RED;

		/**
		 * Used by checkControllDigit both as the required length and as the starting weight, so
		 * changing it shifts the weights as well.
		 */
		private static final Integer		NIF_LENGTH							= 9;

		private static final Icon			ICON_HELP							= EvoSwingIcon.help.getIcon(EvoIcon.EvoIconSize.SMALL);
		private static final Icon			ICON_VALID							= EvoSwingIcon.check.getIcon(EvoIcon.EvoIconSize.SMALL);
		private static final Icon			ICON_INVALID						= EvoSwingIcon.warning.getIcon(EvoIcon.EvoIconSize.SMALL);

		private static final String			TITLE_TEXT							= "<b>Número de Identificação Fiscal</b><br>";
		private static final String			TIP_TEXT							= "Deve ter 9 algarismos<br>( O primeiro algarismo deve ser 1, 2, 5, 6, 8 ou 9 )";
		private static final String			VALID_TEXT							= "<b><font color='#109910'>Número válido</font></b><br>";
		private static final String			INVALID_TEXT						= "<b><font color='#FF0000'>Número inválido</font></b><br>";

		/**
		 * Allowed leading digits, checked in isNifValid by boxing the first character as an
		 * Integer.
		 */
		private static final Vector<Integer>FIRST_DIGITS						= new Vector<>(Arrays.asList(1, 2, 5, 6, 8, 9));

		/**
		 * Foreground colour the field had when built, restored by setValid after setInvalid has
		 * turned it red.
		 */
		private final Color					defaultColor;

		private JTextField					fieldNIF;
		private JLabel						fieldHelper;

		public EvoNIFComponent()
			{
				setupComponents();
				setupListeners();
				setupLayout();
				// Must run after setupComponents, because fieldNIF is only created there; the
				// final field can only be assigned here in the constructor.
				defaultColor = fieldNIF.getForeground();
			}

		private void setupComponents()
			{
				fieldNIF = new JTextField(9);
				fieldNIF.setDocument(new IntegerDocument(9, 0, false));
				// The icon given here is replaced on the next line, so a new component starts in
				// the help state.
				fieldHelper = new JLabel(ICON_INVALID);
				fieldHelper.setIcon(ICON_HELP);
				fieldHelper.setToolTipText("<html>" + TITLE_TEXT + TIP_TEXT + "</html>");
			}

		private void setupListeners()
			{
				// A caret listener fires on typing, deleting, setText and plain caret moves, so
				// the state is recomputed often but always from the current text.
				fieldNIF.addCaretListener(new CaretListener()
					{
						@Override
						public void caretUpdate(CaretEvent e)
							{
								check();
							}
					});
			}

		private void setupLayout()
			{
				setLayout(new BorderLayout(0,0));
				add(fieldNIF, BorderLayout.CENTER);
				add(fieldHelper, BorderLayout.AFTER_LINE_ENDS);
			}

		private void check()
			{
				// Empty text counts as "not yet entered" and shows help, not an error; any other
				// non-valid text is marked invalid.
				String nif = fieldNIF.getText();
				if (nif.isEmpty())
					{
						setHelp();
					}
				else if (isNifValid(nif))
					{
						setValid();
					}
				else
					{
						setInvalid();
					}
			}

		private void setHelp()
			{
				fieldHelper.setIcon(ICON_HELP);
				fieldHelper.setToolTipText("<html>" + TITLE_TEXT + TIP_TEXT + "</html>");
			}

		/**
		 * Only the valid and invalid states change the text colour; setHelp leaves it as it was.
		 */
		private void setValid()
			{
				fieldHelper.setIcon(ICON_VALID);
				fieldHelper.setToolTipText("<html>" + TITLE_TEXT + VALID_TEXT + "</html>");
				fieldNIF.setForeground(defaultColor);
			}

		private void setInvalid()
			{
				fieldHelper.setIcon(ICON_INVALID);
				fieldHelper.setToolTipText("<html>" + TITLE_TEXT + INVALID_TEXT + "</html>");
				fieldNIF.setForeground(ERROR_COLOR);
			}

		private boolean isNifValid(String nif)
			{
				boolean valid = true;
				// The checks short-circuit, so charAt(0) and the checksum only run once the length
				// is known to be nine.
				if (nif.length() != 9 || !FIRST_DIGITS.contains(new Integer("" + nif.charAt(0))) || !checkControllDigit(nif))
					{
						valid = false;
					}
				return valid;
			}

		// Modulo 11 check: weights 9..2 over the first eight digits, the last digit is the control
		private boolean checkControllDigit(String nif)
			{
				boolean valid = false;
				if (nif.length() == NIF_LENGTH)
					{
						int sum = 0;
						int weight = NIF_LENGTH;
						for (int i = 0; i < nif.length() - 1; i++, weight--)
							{
								Integer current = new Integer("" + nif.charAt(i));
								sum += current * weight;
							}
						Integer control = sum % 11;
						// Remainders 0 and 1 would give 11 or 10, which are not single digits, so
						// both map to control digit 0.
						if (control < 2)
							{
								control = 0;
							}
						else
							{
								control = 11 - control;
							}
						Integer controlDigit = new Integer("" + nif.charAt(NIF_LENGTH - 1));
						valid = control.equals(controlDigit);
					}
				return valid;
			}

		@Override
		public void clear()
			{
				fieldNIF.setText("");
			}

		@Override
		public void fill(String value)
			{
				fieldNIF.setText(value);
				// The valid icon set here is overwritten straight away by check(), which decides
				// the real state from the new text.
				fieldHelper.setIcon(ICON_VALID);
				fieldHelper.setToolTipText("<html>" + TITLE_TEXT + VALID_TEXT + "</html>");
				check();
			}

		@Override
		public String save()
			{
				return (fieldNIF.getText() != null ? fieldNIF.getText() : null);
			}

		@Override
		public void setEnabled(boolean enable)
			{
				// Only the text field is enabled or disabled; the helper label keeps its icon and
				// tooltip.
				fieldNIF.setEnabled(enable);
			}
	}
