/*
 * A Swing panel that checks a project out through an SVN panel and then runs Ant deployments for
 * the chosen applications. Choosing a project folder refills the project, SVN and settings panels.
 * The Deploy button is enabled only while targets are selected and a user and password are
 * present. Deploying runs in the background: for each selected properties folder it reads the
 * application name, advances the progress bar, runs the "app-deploy" target on its own thread and
 * waits for it, then deletes .jnlp files. Ant events and SVN output are appended to the console
 * through log.
 */
package com.renratra.deploy;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNController;
import com.renratra.svn.ui.EvoSVNInterface;
import com.renratra.svn.ui.EvoSVNSimplePanel;
import com.renratra.swing.filechooser.EvoFileChooserField;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class EvoDeployerMainPanel extends EvoPanel {
	private static final long serialVersionUID = 1L;

	private final EvoSVNInterface panelSVN = new EvoSVNSimplePanel();
	/**
	 * The controller is built around the panel here, and setupComponents links the panel back to
	 * it with setController.
	 */
	private final EvoSVNController controllerSVN = new EvoSVNController(panelSVN);
	
	protected final EvoFileChooserField fieldProjectDir = new EvoFileChooserField(true, true);
	
	private final EvoDeployerProjectPanel panelProject  = new EvoDeployerProjectPanel();
	
	private final EvoDeployerSettingsPanel panelSettings = new EvoDeployerSettingsPanel();
	
	private final EvoScrollableTextArea console = new EvoScrollableTextArea(10, 15);
	
	private final JProgressBar progressDeploy = new JProgressBar();
	private final JButton buttonDeploy = new JButton("Deploy");
	private final JButton buttonAbort = new JButton("Abort");
	
	
	/**
	 * Listeners are attached last, after the default folder has been filled in and the layout
	 * built.
	 */
	public EvoDeployerMainPanel() {
		setupComponents();
		setupLayout();
		setupListeners();
		setPreferredSize(new Dimension(1024, 700));
	}
	
	
	
	private void setupComponents() {
		fieldProjectDir.setLabel("Project Folder");
		
		setDefaultDestination();
		
		progressDeploy.setIndeterminate(false);
		
		buttonAbort.setEnabled(false);
		// Both buttons start disabled. Deploy is turned on only by setupEnable.
		buttonDeploy.setEnabled(false);
		
		progressDeploy.setStringPainted(true);
		
		console.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		console.getTextArea().setEditable(false);
		console.getTextArea().setLineWrap(false);
		console.getTextArea().setWrapStyleWord(false);
		
		panelSVN.setController(controllerSVN);
	}
	
	
	
	private void setupLayout() {
		EvoPanel panelNorth = new EvoPanel(new BorderLayout());
		
		panelNorth.add(panelSVN.asContainer(), BorderLayout.CENTER);
		panelNorth.add(fieldProjectDir, BorderLayout.SOUTH);
		
		EvoPanel panelButtons = new EvoPanel(new BorderLayout());
		panelButtons.add(buttonDeploy, BorderLayout.WEST);
		panelButtons.add(buttonAbort, BorderLayout.EAST);
		
		EvoPanel panelBottomBar = new EvoPanel(new BorderLayout());
		panelBottomBar.add(panelButtons, BorderLayout.WEST);
		panelBottomBar.add(progressDeploy);
		
		EvoPanel panelBottom = new EvoPanel(new BorderLayout());
		panelBottom.add(panelBottomBar, BorderLayout.SOUTH);
		panelBottom.add(console);
		
		setLayout(new BorderLayout(5, 5));
		add(panelNorth,		BorderLayout.NORTH);
		add(panelSettings,		BorderLayout.EAST);
		add(panelProject,	BorderLayout.CENTER);
		add(panelBottom,	BorderLayout.SOUTH);
	}
	
	
	
	private void setupListeners() {
		// Changing the folder refills all three dependent panels through refreshProjectDir.
		fieldProjectDir.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				refreshProjectDir();
			}
		});
		panelProject.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});
		panelSettings.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});
		buttonDeploy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deploy();
			}
		});
		// During a checkout, Deploy and the folder field are locked. When the checkout ends they
		// are unlocked, enablement is rechecked and the folder is read again.
		controllerSVN.addUpdateListener(new EvoSVNAdapter() {
			@Override
			public void checkoutStarted() {
				buttonDeploy.setEnabled(false);
				fieldProjectDir.setEnabled(false);
			}
			
			@Override
			public void checkoutEnded() {
				fieldProjectDir.setEnabled(true);
				setupEnable();
				refreshProjectDir();
			}
			
			@Override
			public void onUpdateEvent(String output) {
				log(output);
			}
			@Override
			public void onUpdateComplete(long revision) {
				log("Rev. " + revision);
			}
		});
		
		
		// Each key release in the user or password field rechecks whether Deploy may be enabled.
		KeyAdapter keyListener = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				setupEnable();
			}
		};
		panelSettings.getFieldPass().getTextPassword().addKeyListener(keyListener);
		panelSettings.getFieldUser().addKeyListener(keyListener);
	}
	
	
	
	private void deploy() {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("DEPLOY");
		System.out.println("----------------");
		System.out.println("----------------");
		
		// The button is disabled first. If no targets are selected, nothing runs and it stays
		// disabled until setupEnable runs again.
		buttonDeploy.setEnabled(false);
		
		List<File> selected = panelProject.getSelectedTargets();
		
		if (!selected.isEmpty()) {
			deploy(panelProject.getAntFile(), selected);
		}
	}
	
	
	
	/**
	 * Example: with 3 targets and value 2, the bar shows "Deploying appB (2/3)".
	 */
	private void progress(String appName, int value) {
		progressDeploy.setValue(value);
		progressDeploy.setString("Deploying "  + appName + " (" + value + "/" + progressDeploy.getMaximum() + ")");
	}
	
	
	
	private void deploy(File buildFile, final List<File> propertiesDirs) {
		progressDeploy.setMinimum(0);
		// The maximum is the number of folders, so the last step fills the bar.
		progressDeploy.setMaximum(propertiesDirs.size());
		
		runAsynchronously(new Runnable() {
			@Override
			public void run() {
				// Progress is set before each build, so value i means the i-th application is
				// being deployed. The builds run one after another because each deploy call joins
				// its thread.
				int i = 0;
				for (File file : propertiesDirs) {
					String appName = getProjectName(file);
					progress(appName, ++i);
					deploy(appName, buildFile, file);
				}
				
				JOptionPane.showMessageDialog(EvoDeployerMainPanel.this, "Deploy completed", "Done", JOptionPane.INFORMATION_MESSAGE);
				buttonDeploy.setEnabled(true);
			}
		});
	}
	
	/**
	 * Synchronized so that lines from the Ant thread and the SVN listener keep their newline and
	 * text together. It then scrolls to the bottom to show the newest line.
	 */
	private synchronized void  log(String what) {
		console.append("\n");
		console.append(what);

		JScrollBar bar = console.getScrollPane().getVerticalScrollBar();
		bar.setValue(bar.getMaximum());
	}
	
	
	// Runs the "app-deploy" Ant target for one application and waits for it to finish
	private void deploy(final String appName, final File buildFile, final File propertiesDir) {
		try {
			Thread buildThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						Project project = new Project();
						// The folder, the fixed version "build" and the credentials from the
						// settings panel reach the build file as Ant properties.
						project.setProperty("properties.dir", propertiesDir.getAbsolutePath());
						project.setProperty("deploy.version", "build");
						project.setProperty("deploy.user", panelSettings.getUsername());
						project.setProperty("deploy.password", panelSettings.getPassword());
						project.setUserProperty("ant.file", buildFile.getAbsolutePath());
						project.init();
						
						project.addBuildListener(new BuildListener() {
							@Override
							public void taskStarted(BuildEvent evt) {}
							@Override
							public void taskFinished(BuildEvent evt) {}
							@Override
							public void targetStarted(BuildEvent evt) {
								log("Target started: " + evt.getTarget().getName());
							}
							@Override
							public void targetFinished(BuildEvent evt) {
								log("Target finished: " + evt.getTarget().getName());
							}
							@Override
							public void messageLogged(BuildEvent evt) {
								// Ant priorities grow less important as the number rises, so only
								// error, warning and info messages reach the console.
								if (evt.getPriority() < Project.MSG_VERBOSE) {
									log(evt.getMessage());
								}
							}
							@Override
							public void buildStarted(BuildEvent evt) {
								log("Build started: " + evt.getProject());
							}
							@Override
							public void buildFinished(BuildEvent evt) {
								log("Build finished: " + evt.getProject());
							}
						});
						
						ProjectHelper helper = ProjectHelper.getProjectHelper();
						// The helper is registered as a project reference before it parses the
						// build file, and only then is "app-deploy" executed.
						project.addReference("ant.projectHelper", helper);
						helper.parse(project, buildFile);
						project.executeTarget("app-deploy");
					} catch (Exception e) {
						// A failed build is written to the console and also reported through
						// ErrorLogger. The outer thread still continues.
						log(ErrorLogger.convertThrowableToString(e));
						ErrorLogger.logExceptionAndShow(e);
					}
				}
			});
			buildThread.start();
			// join blocks until the build ends. The .jnlp cleanup runs afterward whether the build
			// succeeded or failed.
			buildThread.join();
			clearJNLP(propertiesDir);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	
	private void clearJNLP(File propertiesDir) {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("CLEAR JNLPS");
		System.out.println("----------------");
		System.out.println("----------------");
		
		// "jnlp" in the grandparent. Example: /work/props/appA gives /work/jnlp.
		String jnlpDir = propertiesDir.getParentFile().getParentFile().getAbsolutePath() + File.separator;
		jnlpDir+="jnlp";
		
		File dir = new File(jnlpDir);
		
		// If the jnlp folder does not exist, listFiles returns null and the loop throws. The catch
		// in the calling deploy method logs it.
		for (File f : dir.listFiles()) {
			deleteFiles(f);
		}
	}
	
	private void deleteFiles(File f) {
		// Hidden files and folders are skipped entirely. Folders are walked recursively but never
		// deleted, and only files ending in ".jnlp" are removed.
		if (f.isDirectory() && !f.isHidden()) {
			for (File subf : f.listFiles()) {
				deleteFiles(subf);
			}
		} else if (!f.isDirectory() && !f.isHidden() && f.getName().endsWith(".jnlp")) {
			f.delete();
		}
	}
	

	private String getProjectName(File propertiesDir) {
		String result = null;
		// The name is read from "app.appName" in the folder's app.properties. A missing file or
		// key yields null, which then shows as "null" in the progress text.
		try (FileInputStream in = new FileInputStream(new File(propertiesDir, "app.properties"))) {
			Properties properties  = new Properties();
			properties.load(in);
			result = properties.getProperty("app.appName");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	
		return result;
	}
	
	
	
	private void setupEnable() {
		// Only null counts as missing, so an empty user or password still enables the button.
		buttonDeploy.setEnabled(!panelProject.getSelectedTargets().isEmpty() && panelSettings.getUsername() != null && panelSettings.getPassword() != null);
	}
	
	
	
	private File getProjectDir() {
		List<File> selected = fieldProjectDir.save();
		// Takes the first file chosen in the field, or null when nothing is chosen.
		return selected != null && !selected.isEmpty() ? selected.get(0) : null;
	}
	
	
	
	private void refreshProjectDir() {
		File projectDir = getProjectDir();
		// Nothing is refreshed until a folder is chosen.
		if (projectDir != null) {
			panelProject.fill(projectDir);
			panelSVN.refreshProjectDir(projectDir);
			panelSettings.fill(projectDir);
		}
	}
	
	
	
	public void fill(EvoSVNBean bean) {
		panelSVN.fill(bean);
	}
	
	
	
	private void setDefaultDestination() {
		List<File> defaultDestination = new LinkedList<>();
		defaultDestination.add(new File(EvoSVNConstants.DEFAULT_DESTINATION));
		fieldProjectDir.fill(defaultDestination);
	}
}
