package com.renratra.svn;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.svn.controller.EvoSVNController;
import com.renratra.svn.ui.EvoSVNSimplePanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

class TmpSvnTest {
	@TempDir Path tmp;

	@Test
	void checkout() throws Exception {
		Path src = tmp.resolve("src");
		Files.createDirectories(src.resolve("apps/a"));
		Files.writeString(src.resolve("apps/a/app.properties"), "app.appName=A\n");
		SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.resolve("repo").toFile(), true, false);
		SVNClientManager.newInstance().getCommitClient().doImport(src.toFile(), url, "x", null, true, false, SVNDepth.INFINITY);
		EvoSVNSimplePanel p = new EvoSVNSimplePanel();
		EvoSVNController c = new EvoSVNController(p);
		p.setController(c);
		CountDownLatch done = new CountDownLatch(1);
		StringBuilder log = new StringBuilder();
		c.addUpdateListener(new EvoSVNAdapter() {
			public void onUpdateEvent(String s) { log.append(s).append('\n'); }
			public void onUpdateComplete(long r) { log.append("rev ").append(r); }
			public void checkoutEnded() { done.countDown(); }
		});
		File wc = tmp.resolve("wc").toFile();
		JFrame[] f = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> { p.refreshProjectDir(wc); f[0] = new JFrame("svn"); f[0].add(p); f[0].pack(); f[0].setVisible(true);
			find(p, JTextField.class, t -> true).setText(url.toString()); });
		clickLater(p, "Checkout / Update");
		assertTrue(done.await(30, TimeUnit.SECONDS));
		System.out.println(log);
		assertTrue(new File(wc, "apps/a/app.properties").isFile());
		screenshot(f[0], "i18-svn");
	}
}
