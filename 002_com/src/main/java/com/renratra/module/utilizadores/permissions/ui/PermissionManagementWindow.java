/*
 * Frame titled "Gestão de Permissões" whose content is set up by PermissionManagementWindowLogic
 * after setupComponents has set the title and a BorderLayout with 5-pixel gaps; it is then sized
 * 1000x720 and centred. As a TrackableWindow it closes by hiding, so closeIfPossible always
 * reports success and open just shows it again.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.permissions.logic.PermissionManagementWindowLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

import java.awt.BorderLayout;

public class PermissionManagementWindow
        extends EvoFrame
        implements TrackableWindow {

    private static final long serialVersionUID = 1L;

    public static final String TITLE = "Gestão de Permissões";

    public PermissionManagementWindow() throws Exception {
        super();
        this.setupComponents();
        PermissionManagementWindowLogic.getInstance(this).setupWindow();
        this.setSize(1000, 720);
        // A null reference component centres the frame on the screen.
        this.setLocationRelativeTo(null);
    }

    private void setupComponents() {
        this.setTitle(TITLE);
        this.getContentPane().setLayout(new BorderLayout(5, 5));
    }

    @Override
    public boolean closeIfPossible() {
        this.setVisible(false);
        return true;
    }

    @Override
    public void open() {
        this.setVisible(true);
    }

    /**
     * Empty: a refresh request reloads nothing.
     */
    @Override
    public void refresh() {
    }

    public static void main(String[] args) throws Exception {
        String host = "localhost";
        String port = "5432";
        String db = "evosaude_local";
        String user = "postgres";
        String password = "<DB_PASSWORD>";
        // For running the window on its own, the database is initialised before the window is
        // built and shown.
        new DefaultDatabaseInitializer(host, port, db, user, password).doInit();
        PermissionManagementWindow window = new PermissionManagementWindow();
        window.setVisible(true);
    }
}
