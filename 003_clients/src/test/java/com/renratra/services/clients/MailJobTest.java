package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renratra.services.clients.email.EvoLoggerEmailLogic1;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

class MailJobTest {

    @Test
    void mailsGoAsHtmlOrTextWithTheirAttachment() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.getManagers().getUserManager().setAuthRequired(false);
        smtp.start();
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", "" + smtp.getSmtp().getPort());
        try {
            EvoLoggerEmailLogic1 logic = EvoLoggerEmailLogic1.getInstance();
            assertTrue(logic.sendMail("ana@mail.example", "Relatório", "Olá", "linha".getBytes("UTF-8"), EvoLoggerEmailLogic1.TXT_TYPE, "relatorio"));
            assertTrue(logic.sendMail("rui@mail.example", "Texto", "simples", false));
            assertFalse(logic.sendMail("rui@mail.example", " ", "sem assunto", false));
            MimeMessage[] mails = smtp.getReceivedMessagesForDomain("mail.example");
            assertEquals(2, mails.length);

            MimeMultipart html = (MimeMultipart) mails[0].getContent();
            assertEquals("Relatório", mails[0].getSubject());
            assertTrue(html.getBodyPart(0).isMimeType("text/html"));
            assertTrue(((String) html.getBodyPart(0).getContent()).endsWith("<body bgcolor='#ffffff' text='#000000'>Ol&#xE1;</body></html>"));
            assertEquals("linha", new String(html.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
            assertTrue(html.getBodyPart(1).getFileName().matches("relatorio_\\d\\d/\\d\\d/\\d{4}\\.txt"), html.getBodyPart(1).getFileName());

            MimeMultipart text = (MimeMultipart) mails[1].getContent();
            assertEquals(1, text.getCount());
            assertTrue(text.getBodyPart(0).isMimeType("text/plain"));
            assertEquals("simples", text.getBodyPart(0).getContent());
        } finally {
            smtp.stop();
        }
    }
}
