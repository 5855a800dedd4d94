/*
 * Runs three checks and prints their results, with the default time zone set to GMT: fixed
 * millisecond values turned into Date text, fixed calendar fields turned into seconds since the
 * epoch, and byte sequences sent over loopback sockets to listenthread instances that verify them.
 * For each amount, main connects, accepts, starts the listener, writes 100000 bytes and closes the
 * client. It then waits on the listener before the next amount.
 */
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.TimeZone;

public class testprogram
{
    static long[] prechewed_times = new long[] { 3519862377014L, 1075860216942L, 2292354282362L, 2257087651118L, 1095552732626L, 2142520350797L, 1467886461901L, 3337065875420L, 3236603335959L, 2439406853129L, 375682353753L, 1780743510465L, 3540880801808L, 984721693996L, 3297219834051L, 2574011243330L, 3308305776610L, 2263928653279L, 1855158608802L, 2738616303553L, 1201898827531L, 2769895617203L, 2690263779441L, 469678175311L,3095949488670L,209898384666L,1883254570718L,1281131586315L,3814300552513L,3056550243345L,319990186766L,175697254410L,2748591139415L,2266603608011L,3740802022297L,1013690280678L,373115389517L,3172357868627L,2843358927276L,3648460800203L,2638304048119L,732215115441L,3081749012422L,2538841834640L,3048668812044L,2468872256073L,2993497580157L,228158722702L,3123286301067L,2535033491406L };

    // each entry: {hours, minutes, seconds, year, month (0-based), day}
    static int[][] prechewed_dates = new int[][] { {10,33,32,2009,10,18}, {18,19,18,1977,2, 4}, {14,22,26,1980,2,24}, {18,14,34,2005,6,31}, {5,55,4,1979,7,29}, {8,0,3,1977,6,21}, {2,48,22,1975,11,14}, {15,16,4,1999,3,5}, {20,26,39,1993,2,12}, {13,53,32,1999,6,5}, {8,55,0,1970,6,5}, {7,45,54,1979,0,21}, {2,11,27,2002,4,22}, {11,57,49,1987,3,1}, {0,19,49,1996,5,0}, {20,11,17,1977,3,14}, {14,9,50,1984,5,13}, {0,9,27,2005,1,17}, {17,25,24,1975,11,18}, {4,55,24,1985,6,3}, {7,13,59,1994,9,27}, {13,25,13,1990,4,2}, {20,1,57,1970,11,26}, {16,32,11,2003,3,3}, {14,59,46,1992,4,4}, {2,36,31,2004,8,23}, {9,38,25,1989,2,15}, {8,16,30,1992,0,23}, {3,14,40,1970,5,9}, {6,51,14,2000,4,16}, {0,53,34,1984,0,1}, {3,31,30,1982,2,2}, {22,26,4,1984,2,30}, {3,17,45,1994,5,9}, {17,54,19,1987,4,28}, {2,14,54,1998,0,14}, {6,32,55,1971,5,12}, {23,27,36,1979,3,2}, {19,20,21,1975,8,1}, {22,25,27,1977,8,6}, {21,0,23,2009,11,12}, {3,0,23,2009,2,26}, {16,15,14,1970,6,7}, {13,35,11,1989,8,27}, {17,46,38,1995,4,18}, {7,49,43,1998,10,13}, {22,0,33,1989,7,23}, {23,1,40,2004,1,10}, {3,4,0,1977,11,25}, {19,54,51,1985,2,27} };

    public static void main(String[] args) throws Exception
    {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        // Setting the default is what makes both Date.toString and the deprecated Date field
        // constructor below use GMT instead of the machine's zone.
        TimeZone.setDefault(tz);

        System.out.println("Prechewed times to calendar");
        for(int i=0; i<prechewed_times.length; i++)
        {
            long thetime = prechewed_times[i];
            Date d = new Date(thetime);
            System.out.println(d);
        }

        System.out.println("Prechewed calendar dates to times");
        for(int i=0; i<prechewed_dates.length; i++)
        {
            int[] date = prechewed_dates[i];
            // The deprecated constructor takes years since 1900 and a 0-based month. It is
            // lenient, so the entry with day 0 becomes the last day of the previous month.
            Date d = new Date(date[3]-1900,date[4],date[5],date[0],date[1],date[2]);
            // getTime gives milliseconds, so dividing by 1000 prints whole seconds.
            System.out.println("   " + d.getTime()/1000);
        }

        System.out.println("Sent sequences checked by listen threads");
        // Port picked by the system, on the loopback address.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Amounts up to 256, the values one byte holds; 3, 10 and 100 do not divide 65536, so a read
        // can end mid-sequence.
        int[] amounts = new int[] { 1, 3, 10, 100, 128, 256 };
        for(int a=0; a<amounts.length; a++)
        {
            int amount = amounts[a];
            // Connecting before accept works because the server's backlog queues the connection,
            // so accept returns it at once on this same thread.
            Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            listenthread listener = new listenthread(server.accept(), amount);
            // The listener must already be reading, since a write of 100000 bytes can block once
            // the socket buffers fill.
            listener.start();
            // More than the listener's 64 KiB buffer, so the stream takes more than one read.
            byte[] data = new byte[100000];
            for(int i=0; i<data.length; i++)
            {
                // For amount 3 this gives 0,1,2,0,1,2,…. The cast keeps the low 8 bits, so 200 for
                // amount 256 is stored as -56, and the listener's mask restores it.
                data[i] = (byte)(i % amount);
            }
            client.getOutputStream().write(data);
            // Closing ends the listener's read loop.
            client.close();
            // Joining keeps each listener's output from mixing with the next round's.
            listener.join();
            // The listener leaves its read sizes on one line.
            System.out.println();
        }
        // The server socket is closed only after all rounds, since every connection is accepted
        // from it.
        server.close();

    }

}
