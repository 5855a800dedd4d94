/*
 * Runs listenthread on the calling thread against real loopback sockets and checks what it prints
 * to standard output. listen swaps System.out for an in-memory buffer around each run. One test
 * sends a repeating byte pattern with one altered byte; the other passes a socket closed before
 * use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class listenthreadTest
{
    static String listen(Socket sock, int amount)
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        // run() is called directly rather than start(), so all output is written before stdout is
        // restored.
        new listenthread(sock, amount).run();
        System.setOut(stdout);
        return buffer.toString();
    }

    @Test
    public void warnsOfAByteOffTheSequence() throws Exception
    {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the connection on
        // this machine.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        Socket accepted = server.accept();
        server.close();
        byte[] data = new byte[30];
        for(int i=0; i<data.length; i++)
        {
            data[i] = (byte)(i % 10);
        }
        // The pattern 0..9 repeats three times, so index 13 would hold 3; it is set to 9 instead.
        data[13] = 9;
        client.getOutputStream().write(data);
        // Closing the client makes reads on the accepted socket reach end of stream after the 30
        // bytes.
        client.close();
        String out = listen(accepted, 10);
        accepted.close();
        assertTrue(out, out.contains("Warning: On 10 we got off at index 13 got count 3"));
        // Two pieces means "Warning" appears exactly once, since the expected text follows it.
        assertEquals(out, 2, out.split("Warning").length);
    }

    @Test
    public void reportsAClosedSocket() throws Exception
    {
        Socket sock = new Socket();
        sock.close();
        assertTrue(listen(sock, 10).contains("Listen thread exception: java.net.SocketException"));
    }
}
