/*
 * Runs SVNKit checkouts and updates on a worker thread and reads working-copy info. Every listener
 * call and the final view refresh are queued on the Swing event thread through invokeLater, so
 * listeners see the steps in the order they happen: checkoutStarted, one onUpdateEvent per file
 * event, onUpdateComplete or an error line, and then checkoutEnded.
 */
package com.renratra.svn.controller;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.ui.EvoSVNInterface;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Checks out or updates the working copy of its view, off the event thread, and tells the
 * listeners what happens.
 */
public class EvoSVNController {

	static {
		FSRepositoryFactory.setup();
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
	}

	private final EvoSVNInterface view;
	/**
	 * Copy-on-write lets addUpdateListener run while fire is going through the list on the event
	 * thread.
	 */
	private final List<EvoSVNAdapter> listeners = new CopyOnWriteArrayList<EvoSVNAdapter>();

	public EvoSVNController(EvoSVNInterface view) {
		this.view = view;
	}

	public void addUpdateListener(EvoSVNAdapter listener) {
		listeners.add(listener);
	}

	/**
	 * Updates bean.destination when it is a working copy, else checks bean.url out into it.
	 */
	public void checkout(final EvoSVNBean bean) {
		fire(l -> l.checkoutStarted());
		new Thread(new Runnable() {
			@Override
			public void run() {
				SVNClientManager manager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true),
						SVNWCUtil.createDefaultAuthenticationManager(bean.user, bean.password == null ? null : bean.password.toCharArray()));
				manager.setEventHandler(new ISVNEventHandler() {
					@Override
					public void handleEvent(SVNEvent event, double progress) {
						// Events that have no file, such as progress for the whole operation, are
						// not passed on; the others become lines like "update_update /path/file".
						if (event.getFile() != null) {
							String line = event.getAction() + " " + event.getFile().getPath();
							fire(l -> l.onUpdateEvent(line));
						}
					}
					@Override
					public void checkCancelled() {
					}
				});
				try {
					long revision;
					// A folder that getInfo cannot read, because it has no .svn directory or the
					// info failed, is checked out from bean.url instead of updated.
					if (getInfo(bean.destination) != null) {
						revision = manager.getUpdateClient().doUpdate(bean.destination, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
					} else {
						revision = manager.getUpdateClient().doCheckout(SVNURL.parseURIEncoded(bean.url), bean.destination, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
					}
					fire(l -> l.onUpdateComplete(revision));
				} catch (Exception e) {
					ErrorLogger.logException(e);
					// The failure only reaches listeners as an onUpdateEvent line with the
					// exception's message. onUpdateComplete is not called.
					fire(l -> l.onUpdateEvent(e.getMessage()));
				} finally {
					manager.dispose();
					// The finally block runs on success and on failure, so listeners always get
					// checkoutEnded and the view always re-reads the destination.
					fire(l -> l.checkoutEnded());
					SwingUtilities.invokeLater(() -> view.refreshProjectDir(bean.destination));
				}
			}
		}).start();
	}

	/**
	 * @return URL and revision of the working copy in dir, or null when dir is none.
	 */
	public EvoSVNBean getInfo(File dir) {
		// A null folder, or one without its own .svn directory, returns null without asking
		// SVNKit.
		if (dir == null || !new File(dir, ".svn").isDirectory()) {
			return null;
		}
		SVNClientManager manager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true));
		try {
			SVNInfo info = manager.getWCClient().doInfo(dir, SVNRevision.WORKING);
			EvoSVNBean bean = new EvoSVNBean();
			bean.url = info.getURL().toString();
			bean.destination = dir;
			// The revision is that of the WORKING copy, as stored on disk, not that of the
			// repository's HEAD.
			bean.revision = info.getRevision().getNumber();
			return bean;
		} catch (SVNException e) {
			ErrorLogger.logException(e);
			return null;
		} finally {
			manager.dispose();
		}
	}

	/**
	 * Each call queues its own task, so events fired from the worker thread reach listeners in the
	 * order they were fired.
	 */
	private void fire(java.util.function.Consumer<EvoSVNAdapter> event) {
		SwingUtilities.invokeLater(() -> {
			for (EvoSVNAdapter listener : listeners) {
				event.accept(listener);
			}
		});
	}
}
