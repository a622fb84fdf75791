/*
 * Runs ArgoConsole over a script held in a string and checks the printed transcript: each command
 * echoed after "> ", followed by its outcome line, with scan events in between.
 */
package argoconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmerel.droid.argo.sdk.ArgoSdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the console's session over a file of calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoConsoleTest {

    @After
    public void tearDown() throws Exception {
        ArgoSdkTest.resetSdk();
    }

    @Test
    public void sessionMakesEachCallAndPrintsOutcomesAndEvents() throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The 15 expected lines are seven commands of two lines each plus one scan event, which
        // holds only if the blank and '#' lines print nothing.
        ArgoConsole.run(new BufferedReader(new StringReader("init\n\n# scan\nstartScan\nstopScan\n"
                + "connect AA:BB:CC:DD:EE:01 {\"timeoutMs\":5000}\nsetOemPassword true 1234\nopen user1 1234\nclose\n")),
                new PrintStream(bytes, true, "UTF-8"));
        // Decoded as UTF-8 to match the PrintStream's charset.
        final String[] lines = bytes.toString(StandardCharsets.UTF_8.name()).split("\n");
        assertEquals(15, lines.length);
        assertEquals("> init", lines[0]);
        assertEquals("resolve true", lines[1]);
        // startsWith, because the event line goes on past the MAC address.
        assertTrue(lines[3].startsWith("event ArgoDeviceUpdated {name=StandInLock, firmwareVersion=, macAddress=AA:BB:CC:DD:EE:01"));
        assertEquals("resolve null", lines[4]);
        assertTrue(lines[8].startsWith("resolve {name=StandInLock"));
        assertEquals("resolve null", lines[12]);
        // close is not a bridge method, so the console prints this line where a resolve line would
        // be.
        assertEquals("no bridge method close", lines[14]);
    }
}
