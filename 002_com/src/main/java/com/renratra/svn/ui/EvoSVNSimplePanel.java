/*
 * Swing view for a single working copy. Pressing the button builds an EvoSVNBean from the fields
 * and the current destination and hands it to the controller. The controller's listener disables
 * the button from checkoutStarted until checkoutEnded. When the job finishes, the controller calls
 * refreshProjectDir, which reads the URL and revision back through getInfo and shows them.
 * setController must run before the button is pressed.
 */
package com.renratra.svn.ui;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNController;
import com.renratra.swing.panel.EvoPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Repository URL and credentials, the working copy and its revision, and one button that checks
 * out or updates.
 */
public class EvoSVNSimplePanel extends EvoPanel implements EvoSVNInterface {
	private static final long serialVersionUID = 1L;

	private final JTextField fieldURL = new JTextField(30);
	private final JTextField fieldUser = new JTextField(10);
	private final JPasswordField fieldPass = new JPasswordField(10);
	private final JLabel labelDestination = new JLabel();
	private final JButton buttonCheckout = new JButton("Checkout / Update");

	private EvoSVNController controller;
	private File destination = new File(EvoSVNConstants.DEFAULT_DESTINATION);

	public EvoSVNSimplePanel() {
		// The six columns hold label, growing URL, label, 120-pixel user, label and 120-pixel
		// password. The second row puts the path across three columns and the button across the
		// last two.
		super(new MigLayout("", "[][grow,fill][][fill,120:120][][fill,120:120]"));
		add(new JLabel("Repository"));
		add(fieldURL);
		add(new JLabel("User"));
		add(fieldUser);
		add(new JLabel("Password"));
		add(fieldPass, "wrap");
		add(new JLabel("Working copy"));
		add(labelDestination, "span 3");
		add(buttonCheckout, "span 2, right");
		// This shows the default folder with no revision, since -1 means unknown.
		showDestination(-1);

		buttonCheckout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				EvoSVNBean bean = new EvoSVNBean();
				// Only the URL is trimmed; the user name and password go to the controller exactly
				// as typed.
				bean.url = fieldURL.getText().trim();
				bean.user = fieldUser.getText();
				bean.password = new String(fieldPass.getPassword());
				bean.destination = destination;
				controller.checkout(bean);
			}
		});
	}

	@Override
	public void setController(EvoSVNController controller) {
		this.controller = controller;
		controller.addUpdateListener(new EvoSVNAdapter() {
			@Override
			public void checkoutStarted() {
				// The button is disabled while a job runs, so the panel starts only one checkout
				// at a time.
				buttonCheckout.setEnabled(false);
			}
			@Override
			public void checkoutEnded() {
				buttonCheckout.setEnabled(true);
			}
		});
	}

	@Override
	public Container asContainer() {
		return this;
	}

	@Override
	public void refreshProjectDir(File projectDir) {
		destination = projectDir;
		// getInfo returns null for a folder that is not a working copy. In that case only the path
		// is shown, and the URL field keeps what the user typed.
		EvoSVNBean info = controller.getInfo(projectDir);
		if (info != null) {
			fill(info);
		} else {
			showDestination(-1);
		}
	}

	@Override
	public void fill(EvoSVNBean bean) {
		fieldURL.setText(bean.url);
		// A null user, as from getInfo, which never sets it, keeps the name already in the field.
		if (bean.user != null) {
			fieldUser.setText(bean.user);
		}
		if (bean.destination != null) {
			destination = bean.destination;
		}
		showDestination(bean.revision);
	}

	private void showDestination(long revision) {
		// For example, revision 1234 shows "/home/u/svn  (Rev. 1234)", while any negative revision
		// shows the path alone.
		labelDestination.setText(destination.getAbsolutePath() + (revision < 0 ? "" : "  (Rev. " + revision + ")"));
	}
}
