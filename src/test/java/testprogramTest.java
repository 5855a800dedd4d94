/*
 * Checks the console output of testprogram.main, which runs once before all tests with System.out
 * redirected into a buffer. The captured text is kept in the static field out, and every test only
 * searches it: GMT calendar strings, dates printed as seconds, and the read sizes that each
 * listener reports.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TimeZone;
import org.junit.BeforeClass;
import org.junit.Test;

public class testprogramTest
{
    /**
     * Shared by every test and filled once by runMain before any of them run.
     */
    static String out;

    @BeforeClass
    public static void runMain() throws Exception
    {
        // Another zone first, so the GMT text shows that main switches the zone itself.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        testprogram.main(new String[0]);
        // Restoring the saved stream sends later output, including JUnit's, back to the console.
        System.setOut(stdout);
        out = buffer.toString();
    }

    @Test
    public void printsTimesAsGmtCalendarText()
    {
        // This is the Date.toString layout; the GMT zone name comes from the default zone that
        // main sets.
        assertTrue(out, out.contains("\nWed Jul 16 03:32:57 GMT 2081\n"));
    }

    @Test
    public void printsCalendarDatesAsSeconds()
    {
        assertTrue(out, out.contains("\n   16016100\n"));
        // Day 0 is the last day of the month before: 31 May 1996.
        assertTrue(out, out.contains("\n   833501989\n"));
    }

    @Test
    public void listenThreadsReadEverySentSequenceWithoutWarning()
    {
        // Any warning or exception text from any listener fails the test, apart from the size
        // checks below.
        assertFalse(out, out.contains("Warning"));
        assertFalse(out, out.contains("Listen thread exception"));
        String[] lines = out.split("\n");
        int listeners = 0;
        for(int i=0; i<lines.length; i++)
        {
            if (lines[i].equals("ListenThread listening..."))
            {
                // The next line holds the sizes of the listener's reads.
                int read = 0;
                // Sizes are separated by single spaces; for example, "60000 40000" sums to 100000
                // and passes.
                for(String size : lines[i+1].trim().split(" "))
                {
                    read += Integer.parseInt(size);
                }
                assertEquals(100000, read);
                listeners++;
            }
        }
        // Exactly six listener markers must appear, each followed by reads totalling 100000 bytes.
        assertEquals(6, listeners);
    }
}
