// Stand-in for the analysis program's live output, which can't be had here: it sends one
// 4-byte keep-alive, then each JSON results file named on the command line as one UDP datagram
// (the whole document and one trailing byte), to localhost port 3494 unless -Dhost / -Dport say
// otherwise. Run: java [-Dhost=H] [-Dport=P] stubs/SendResults.java FILE...

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class SendResults
{
	public static void main(String[] args) throws Exception
	{
		InetAddress host = InetAddress.getByName(System.getProperty("host", "localhost"));
		int port = Integer.parseInt(System.getProperty("port", "3494"));
		DatagramSocket socket = new DatagramSocket();

		socket.send(new DatagramPacket(new byte[4], 4, host, port));
		for (String name : args)
		{
			byte[] doc = Files.readAllBytes(Paths.get(name));
			byte[] out = Arrays.copyOf(doc, doc.length+1);
			socket.send(new DatagramPacket(out, out.length, host, port));
			System.out.println("Sent "+name+" ("+out.length+" bytes) to "+host.getHostName()+":"+port);
		}
		socket.close();
	}
}
