/*
 * Checks small project utilities without a database: version and property values read from
 * resources, and a system property that overrides them after a reload. It also checks how
 * SoftwareVersion orders and compares versions, that the process runner throws when its output
 * contains an error keyword, and what the system-info helpers return.
 */
package com.renratra.project;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.process.ProcessExecuter;
import com.renratra.utils.Singleton;
import com.renratra.utils.system.SystemInfoUtils;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectToolsTest {

    @Test
    void versionsAndPropertiesComeFromTheResources() {
        ProjectTools tools = ProjectTools.getInstance();
        // These values come from the project's resource files.
        assertEquals("1.0.0", tools.getVersion().toString());
        assertEquals("evo", tools.getProjectName());
        assertEquals("1.0.0 2026-12-17 00:00", tools.getSoftwareVersion().toString());
        assertEquals("jdbc:postgresql://", tools.getProperty("db.url.prefix"));
        // Once the properties loader is reset, a system property with the same name takes
        // precedence over the resource value.
        System.setProperty("db.url.prefix", "jdbc:sqlserver://");
        try {
            ProjectTools.getInstance().setPropertiesLoader(null);
            assertEquals("jdbc:sqlserver://", tools.getProperty("db.url.prefix"));
        } finally {
            System.clearProperty("db.url.prefix");
            // The property is cleared and the loader reset again, so later tests see the resource
            // value.
            ProjectTools.getInstance().setPropertiesLoader(null);
        }
    }

    @Test
    void softwareVersionsCompareByNumberThenTimestamp() {
        SoftwareVersion v = new SoftwareVersion("evo", 1, 2, 9, "a");
        // With equal earlier parts, 9 is lower than 10, which shows the numbers are compared as
        // numbers and not as text.
        assertTrue(v.compareTo(new SoftwareVersion("evo", 1, 2, 10, "a")) < 0);
        assertTrue(new SoftwareVersion("evo", 1, 2, 9, "b").compareTo(v) > 0);
        // A different project name gives -1 even though 0.0.0 is lower, and null also gives -1.
        assertEquals(-1, v.compareTo(new SoftwareVersion("outro", 0, 0, 0, "a")));
        assertEquals(-1, v.compareTo(null));
        // equals ignores the project name and compares only the numbers and the timestamp; the set
        // lookup below shows hashCode agrees with it.
        assertEquals(v, new SoftwareVersion("outro", 1, 2, 9, "a"));
        assertTrue(new HashSet<>(List.of(v)).contains(new SoftwareVersion("evo", 1, 2, 9, "a")));
    }

    @Test
    void processExecuterReturnsOutputOrThrowsOnKeyword() throws Exception {
        // Output without the keyword is returned as is.
        assertTrue(ProcessExecuter.executeProcess(new ProcessBuilder("echo", "tudo bem"), new String[] { "ERRO" }).contains("tudo bem"));
        Exception e = assertThrows(Exception.class,
                () -> ProcessExecuter.executeProcess(new ProcessBuilder("echo", "houve ERRO aqui"), new String[] { "ERRO" }));
        // The exception message includes the process output that contained the keyword.
        assertTrue(e.getMessage().contains("houve ERRO aqui"));
    }

    @Test
    void systemInfoNamesTheMachineAndUser() {
        assertFalse(SystemInfoUtils.getComputerName().isEmpty());
        assertTrue(SystemInfoUtils.getOsVersion().length() <= 64);
        assertEquals(System.getProperty("java.version"), SystemInfoUtils.getJavaVersion());
        // With a null "USERNAME" instance the name falls back to a fixed placeholder.
        Singleton.setInstance("USERNAME", null);
        assertEquals("<user is null>", SystemInfoUtils.getAppUserName());
        Singleton.setInstance("USERNAME", "ana");
        assertEquals("ana", SystemInfoUtils.getAppUserName());
    }
}
