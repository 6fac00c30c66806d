/*
 * Scans a project folder two levels deep for application folders and offers each one as a check
 * box. It shows the project's build.xml path above the boxes and re-fires every box change as a
 * data change of this panel. fill rebuilds the targets list and the check boxes together, and the
 * check box IDs are indices into that list. getSelectedTargets relies on this, so call it only
 * after fill.
 */
package com.renratra.deploy;

import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The project's build file and its application folders (the folders, one level below a folder of
 * the project, that hold an app.properties), each with a check box.
 */
public class EvoDeployerProjectPanel extends EvoControllablePanel<File> {
	private static final long serialVersionUID = 1L;

	private final JLabel labelAntFile = new JLabel(" ");
	private final CheckBoxPanel panelTargets = new CheckBoxPanel(new IDObject[0]);
	private final List<File> targets = new ArrayList<File>();
	private File projectDir;

	public EvoDeployerProjectPanel() {
		super();
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createTitledBorder("Applications"));
		add(labelAntFile, BorderLayout.NORTH);
		add(panelTargets, BorderLayout.CENTER);
		panelTargets.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> source) {
				fireDataChanged();
			}
		});
	}

	@Override
	public void fill(File projectDir) {
		this.projectDir = projectDir;
		targets.clear();
		// Example: for project/modules/sales, where sales holds app.properties, the folder modules
		// is listed and then sales is found inside it. Only folders exactly two levels below the
		// project count.
		for (File folder : list(projectDir)) {
			for (File app : list(folder)) {
				if (new File(app, "app.properties").isFile()) {
					targets.add(app);
				}
			}
		}
		IDObject[] data = new IDObject[targets.size()];
		for (int i = 0; i < data.length; i++) {
			// The ID is the position in targets and the label is "parent/name", for example
			// "modules/sales".
			data[i] = new MappableObject<Integer>(i, targets.get(i).getParentFile().getName() + "/" + targets.get(i).getName());
		}
		panelTargets.setupPanel(data, data.length, 1, CheckBoxPanel.ORIENTATION_VERTICAL, true);
		labelAntFile.setText("Build file: " + getAntFile().getAbsolutePath());
		revalidate();
		fireDataChanged();
	}

	@Override
	public File save() {
		return projectDir;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		panelTargets.setEnabled(enabled);
	}

	public List<File> getSelectedTargets() {
		List<File> selected = new LinkedList<File>();
		// Each selected ID is an index into targets, and fill rebuilds targets and the check boxes
		// together.
		for (Integer i : panelTargets.getSelected()) {
			selected.add(targets.get(i));
		}
		return selected;
	}

	public File getAntFile() {
		// Before fill, projectDir is null, and new File(null, "build.xml") gives a relative
		// "build.xml".
		return new File(projectDir, "build.xml");
	}

	private static List<File> list(File dir) {
		List<File> result = new ArrayList<File>();
		// listFiles returns null when the path is not a directory or cannot be read. That case
		// yields an empty list.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory() && !f.isHidden()) {
					result.add(f);
				}
			}
		}
		// A null comparator sorts by File's natural order, which compares path names.
		result.sort(null);
		return result;
	}
}
