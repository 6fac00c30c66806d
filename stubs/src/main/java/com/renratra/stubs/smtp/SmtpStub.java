package com.renratra.stubs.smtp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stand-in for the SMTP server smtp.mailer.example:587 that EvoLoggerSendMail1 sends through:
 * GreenMail on 127.0.0.1, port from the system property smtp.port (default 3025), any login
 * accepted. Every mail received is written as mail-N.eml into the folder given as first argument
 * (default the working folder) and its subject printed.
 */
public class SmtpStub {

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : ".");
		folder.mkdirs();
		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.getInteger("smtp.port", 3025), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.getManagers().getUserManager().setAuthRequired(false);
		greenMail.start();
		System.out.println("SMTP stand-in at 127.0.0.1:" + greenMail.getSmtp().getPort() + ", storing in " + folder.getAbsolutePath());
		// GreenMail lists the messages by mailbox, so a new one may come before older ones: each is
		// stored once, the first time it is seen.
		Set<MimeMessage> saved = new HashSet<MimeMessage>();
		while (true) {
			for (MimeMessage received : greenMail.getReceivedMessages()) {
				if (saved.add(received)) {
					try (OutputStream out = new FileOutputStream(new File(folder, "mail-" + saved.size() + ".eml"))) {
						out.write(GreenMailUtil.getWholeMessage(received).getBytes("UTF-8"));
					}
					System.out.println("mail " + saved.size() + ": " + received.getSubject());
				}
			}
			Thread.sleep(1000);
		}
	}
}
