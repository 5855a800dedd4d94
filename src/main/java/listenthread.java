/*
 * Reads a socket's byte stream on its own thread and checks that it repeats 0, 1, …,
 * amount_expected-1, printing each read's size and a warning for every byte out of place. The
 * expected value carries across reads, so the check spans buffer boundaries. The loop ends only
 * when the peer closes the stream.
 */
import java.io.InputStream;
import java.net.Socket;

class listenthread extends Thread
{
    Socket sock = null;
    int amount_expected;
    
    public listenthread(Socket sock, int amount_expected)
    {
        this.sock = sock;
        this.amount_expected = amount_expected;
    }

    public void run()
    {
        System.out.println("ListenThread listening...");
        try
        {
            InputStream reader = sock.getInputStream();
            byte buffer[] = new byte[2 * 32 * 1024];
            int characters_read = reader.read(buffer);
            int count = 0;
            while(characters_read != -1)
            {
                System.out.print(" " + characters_read);
                // Each byte is masked to 0..255 before it is compared with count, so sequences of
                // up to 256 values can match.
                for(int i=0; i<characters_read; i++)
                {
                    // the sender is expected to emit a repeating 0..amount_expected-1 sequence
                    if ((buffer[i] & 0xff) != count) {
                            System.out.println("Warning: On " + amount_expected + " we got off at index "+ i + " got count " + count);
                    } 

                    count++;
                    // Wrapping here keeps count in 0..amount_expected-1; with amount 1 it stays 0,
                    // and with amount 3 a 65536-byte read ends with count at 1 for the next read.
                    if (count == amount_expected) {
                        count = 0;
                    }
                }

                characters_read = reader.read(buffer);
            }
        }
        catch(Exception e)
        {
            System.out.println("Listen thread exception: " + e);
        }
    }
}
