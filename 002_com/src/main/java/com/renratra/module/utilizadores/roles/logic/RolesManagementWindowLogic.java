/*
 * Fills the roles management window and keeps one shared instance tied to the window given on the
 * first getInstance call; windows passed in later calls are ignored. setupWindow joins the shared
 * RolesManagementPanelLogic to an editor manager and puts the manager's toolbar at the top of the
 * content pane. It puts a ListedPanel of roles, loaded through RolesDataProvider, in the centre. A
 * listener on the action set then keeps the list selection in step with saves.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class RolesManagementWindowLogic {

	private final RolesManagementWindow window;
	private static RolesManagementWindowLogic INSTANCE = null;

	private RolesManagementWindowLogic(RolesManagementWindow _window) throws Exception {
		this.window = _window;
	}

	public static synchronized RolesManagementWindowLogic getInstance(RolesManagementWindow _window)
			throws Exception {
		if (RolesManagementWindowLogic.INSTANCE == null) {
			RolesManagementWindowLogic.INSTANCE = new RolesManagementWindowLogic(_window);
		}
		return RolesManagementWindowLogic.INSTANCE;
	}

	/**
	 * Monta a barra de ações e o painel listado dos papeis, ativando a edição
	 * conforme as permissões do utilizador.
	 *
	 * @throws Exception
	 */
	public void setupWindow() throws Exception {
		// The editor manager offers only these five actions for roles.
		int[] actions = new int[] { ActionSet.NEW, ActionSet.EDIT, ActionSet.CANCEL, ActionSet.SAVE, ActionSet.DELETE };
		EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory()
				.createEditorManager(RolesManagementPanelLogic.getInstance(), actions, "Permissoes");
		ActionSet actionSet = manager.getActionSet();
		final JPanel toolbar = actionSet.getToolbarPanel();
		final RolesManagementPanel panel = RolesManagementPanelLogic.getInstance().getPanel();
		this.window.getContentPane().add(toolbar, BorderLayout.NORTH);

		// The same panel is passed as both of the first two arguments.
		final ListedPanel<EvoUsrRoleData> listedPanel = new ListedPanel<>(panel,
				panel,
				manager,
				RolesDataProvider.getProvider());
		this.window.getContentPane().add(listedPanel, BorderLayout.CENTER);

		// Root users get editing even without the acesso_editar permission on
		// RolesManagementPanelLogic.
		manager.enable(PermissionsLogic.getLogic().hasPermission(
				RolesManagementPanelLogic.class, "acesso_editar")
				|| PermissionsLogic.getLogic().isUserRoot());

		// select the saved role in the list after the action
		actionSet.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent action) {
				try {
					// The entry is matched by the saved role's name; if the panel has no saved
					// role, the exception is logged and the selection stays as it was.
					listedPanel.setSelectedEntry(panel.getSavedRole().getName(),
							1);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		},
				ActionSet.SAVE,
				ActionSet.PHASE_DONE);
	}
}
