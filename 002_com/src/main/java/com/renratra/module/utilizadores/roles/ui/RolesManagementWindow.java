/*
 * Frame for managing roles whose content RolesManagementWindowLogic builds into a BorderLayout
 * content pane. The layout is set before setupWindow so the logic's components land in it; then
 * the frame is sized and centred on screen.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.module.utilizadores.roles.logic.RolesManagementWindowLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

import java.awt.BorderLayout;

/**
 * Frame for role management. Its content is built by RolesManagementWindowLogic.
 */
public class RolesManagementWindow extends EvoFrame implements TrackableWindow {

	private static final long serialVersionUID = 1L;

	public static final String TITLE = "Gestão de Grupos";

	public RolesManagementWindow() throws Exception {
		super();
		setTitle(TITLE);
		getContentPane().setLayout(new BorderLayout(5, 5));
		RolesManagementWindowLogic.getInstance(this).setupWindow();
		setSize(1000, 720);
		setLocationRelativeTo(null);
	}

	@Override
	public boolean closeIfPossible() {
		// Closing only hides the frame and always succeeds, so open can show the same frame again.
		setVisible(false);
		return true;
	}

	@Override
	public void open() {
		setVisible(true);
	}

	@Override
	public void refresh() {
	}
}
