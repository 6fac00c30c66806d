/*
 * Builds a project tree with two apps, a stub Ant build.xml and several jnlp files, imports it
 * into a local SVN repository with SVNKit, and drives EvoDeployerMainPanel through checkout, app
 * selection, credentials and Deploy. After the Done dialog the test reads the console text and
 * deployed.txt from the working copy, expecting one line per chosen app. The last checks confirm
 * that .jnlp files under the jnlp folder, subfolders included, are gone, while another file there
 * and a .jnlp file elsewhere remain.
 */
package com.renratra.deploy;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.svn.ui.EvoSVNSimplePanel;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

class EvoDeployerMainPanelTest {

	/**
	 * JUnit creates a fresh directory for the test and deletes it afterwards, so the repository
	 * and working copy are rebuilt on each run.
	 */
	@TempDir
	Path tmp;

	@Test
	void checksOutTheProjectDeploysTheChosenAppsWithAntAndClearsOnlyTheJnlpFolder() throws Exception {
		Path src = tmp.resolve("src");
		for (String app : new String[] { "appA", "appB" }) {
			Files.createDirectories(src.resolve("apps").resolve(app));
			// Each app folder gets an app.properties naming the app; the panel later offers the
			// folders as checkboxes labelled apps/appA and apps/appB.
			Files.writeString(src.resolve("apps").resolve(app).resolve("app.properties"), "app.appName=" + app + "\n");
		}
		// The path is relative to the working directory, so the test must run from a folder that
		// has ../stubs beside it.
		Files.copy(Paths.get("../stubs/deploy/build.xml"), src.resolve("build.xml"));
		// keep.jnlp lies outside the jnlp folder and readme.txt below is not a .jnlp file; both
		// must survive the deploy.
		Files.writeString(src.resolve("apps/appA/keep.jnlp"), "x");
		Files.createDirectories(src.resolve("jnlp/sub"));
		Files.writeString(src.resolve("jnlp/a.jnlp"), "x");
		Files.writeString(src.resolve("jnlp/sub/b.jnlp"), "x");
		Files.writeString(src.resolve("jnlp/readme.txt"), "x");
		SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.resolve("repo").toFile(), true, false);
		// Imports the whole src tree to full depth into the repository root with the commit
		// message "project".
		SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true)).getCommitClient().doImport(src.toFile(), url, "project", null, true, false, SVNDepth.INFINITY);
		File wc = tmp.resolve("wc").toFile();

		AtomicReference<EvoDeployerMainPanel> panel = new AtomicReference<>();
		AtomicReference<JFrame> frame = new AtomicReference<>();
		// The panel is built and its fields filled on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			panel.set(new EvoDeployerMainPanel());
			frame.set(new JFrame("Deployer"));
			frame.get().add(panel.get());
			frame.get().pack();
			frame.get().setVisible(true);
			// The first text field of the SVN panel receives the repository URL.
			find(find(panel.get(), EvoSVNSimplePanel.class, p -> true), JTextField.class, t -> true).setText(url.toString());
			// The checkout target is the wc folder, which has not been created yet.
			panel.get().fieldProjectDir.fill(List.of(wc));
		});
		EvoDeployerMainPanel p = panel.get();
		clickLater(p, "Checkout / Update");
		// The checkboxes exist only after checkout, so waitFor polls until the appA one can be
		// found.
		JCheckBox appA = waitFor(() -> find(p, JCheckBox.class, c -> "apps/appA".equals(c.getText())));
		JCheckBox appB = find(p, JCheckBox.class, c -> "apps/appB".equals(c.getText()));
		SwingUtilities.invokeAndWait(() -> {
			appA.doClick();
			appB.doClick();
			// The user field is found as the editable text field, not a password field, placed
			// directly in the settings panel.
			find(p, JTextField.class, t -> t.isEditable() && t.getParent() instanceof EvoDeployerSettingsPanel && !(t instanceof JPasswordField)).setText("ana");
			find(p, JPasswordField.class, t -> t.getParent() instanceof EvoDeployerSettingsPanel).setText("segredo");
		});
		// Deploy is clicked only once the panel has enabled it after both apps and the credentials
		// are set.
		waitFor(() -> button(p, "Deploy").isEnabled() ? true : null);
		screenshot(frame.get(), "i18-deployer");

		clickLater(p, "Deploy");
		// Deploy ends by showing a Done dialog, which is answered before the console is read.
		Window done = waitForWindow(w -> w instanceof JDialog && "Done".equals(((JDialog) w).getTitle()));
		clickLater(done, "OK");

		String console = waitFor(() -> find(p, JTextArea.class, t -> true).getText());
		assertTrue(console.contains("Target started: app-deploy"), console);
		// Each line holds the absolute apps folder, the version build and the user typed above, in
		// the listed order.
		List<String> deployed = Files.readAllLines(wc.toPath().resolve("deployed.txt"));
		assertEquals(List.of(
				"properties.dir=" + new File(wc, "apps/appA").getAbsolutePath() + " deploy.version=build deploy.user=ana",
				"properties.dir=" + new File(wc, "apps/appB").getAbsolutePath() + " deploy.version=build deploy.user=ana"), deployed);
		assertFalse(new File(wc, "jnlp/a.jnlp").exists());
		assertFalse(new File(wc, "jnlp/sub/b.jnlp").exists());
		assertTrue(new File(wc, "jnlp/readme.txt").exists());
		assertTrue(new File(wc, "apps/appA/keep.jnlp").exists());
		SwingUtilities.invokeAndWait(() -> frame.get().dispose());
	}
}
