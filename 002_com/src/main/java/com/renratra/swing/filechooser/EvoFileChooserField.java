/*
 * Holds a list of files for a form. The read-only text field displays them, and only the button or
 * a call to fill can change them. Every change goes through fill: clear calls it with null, and an
 * approved chooser passes the selection. fill copies the list in, rebuilds the text and fires a
 * data change. save returns a fresh copy, so callers never hold the internal list.
 */
package com.renratra.swing.filechooser;

import com.renratra.swing.component.EvoSwingFieldComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A label, the chosen paths (separated by File.pathSeparator) and a "..." button that opens a file
 * chooser; every fill, chosen or not, tells the listeners.
 */
public class EvoFileChooserField extends EvoSwingFieldComponent<List<File>> {

	private static final long serialVersionUID = 1L;
	private final JLabel label = new JLabel();
	private final JTextField field = new JTextField();
	private final JButton button = new JButton("...");
	/**
	 * Changed in place only by fill. Its first entry sets where the chooser opens.
	 */
	private final List<File> files = new LinkedList<File>();

	public EvoFileChooserField(final boolean directoriesOnly, final boolean multiSelection) {
		// Not editable, so the text always matches the files list.
		field.setEditable(false);
		setLayout(new BorderLayout(5, 0));
		add(label, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens at the first current file, or at the chooser's default directory when the
				// list is empty.
				JFileChooser chooser = new JFileChooser(files.isEmpty() ? null : files.get(0));
				chooser.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(multiSelection);
				// Cancelling or closing the chooser leaves the files unchanged and fires nothing.
				if (chooser.showOpenDialog(EvoFileChooserField.this) == JFileChooser.APPROVE_OPTION) {
					// In single-selection mode, the one chosen file is wrapped in a one-element
					// list so fill always gets a list.
					fill(multiSelection ? Arrays.asList(chooser.getSelectedFiles()) : Arrays.asList(chooser.getSelectedFile()));
				}
			}
		});
	}

	@Override
	public void setLabel(String text) {
		super.setLabel(text);
		label.setText(text);
	}

	@Override
	public void clear() {
		// Going through fill means listeners also hear about a clear.
		fill(null);
	}

	@Override
	public void fill(List<File> value) {
		// The given list is copied, not kept. A null value leaves the list empty.
		files.clear();
		if (value != null) {
			files.addAll(value);
		}
		StringBuilder text = new StringBuilder();
		for (File file : files) {
			// Example: on a system where the separator is ":", the files /a and /b give "/a:/b".
			// The separator goes only before the second and later paths.
			text.append(text.length() == 0 ? "" : File.pathSeparator).append(file.getPath());
		}
		field.setText(text.toString());
		fireDataChanged();
	}

	@Override
	public List<File> save() {
		// Returns a copy, so changing the result does not change this field.
		return new LinkedList<File>(files);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the button needs disabling, because the text field is never editable.
		button.setEnabled(enabled);
	}
}
