/*
 * Listens for UDP datagrams on port 3494 on a background thread and passes each payload to the
 * panel as a string. start returns at once. The thread loops until a receive error, then closes
 * the socket and prints the error.
 */
package com.welvador.minimon;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SocketRead 
{
	private TaxPanel	m_panel;
	private int			m_port;
	private String		m_host = "localhost";
	
	SocketRead(TaxPanel p)
	{
		m_port = 3494;
		m_panel = p;
	}
	
	public void start()
	{
		startThread();
	}
	
	public void startThread()
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run() { receive(); }
		});
		t.start();
	}
	
	public void receive()
	{
		InetAddress ia;

		byte[] outData;
		DatagramSocket socket = null;
	 
		try
		{
			// Convert localhost to an IP address
			ia = InetAddress.getByName(m_host);
		
			// Packet used as the receive buffer
			byte[] inData = new byte[8192];
			DatagramPacket receivePkt = new DatagramPacket(inData, inData.length);
		
			// Create a datagram socket for
			// receiving UDP packets
			socket = new DatagramSocket(m_port);
			
			do
			{
				socket.receive(receivePkt);
				
				int realLen = receivePkt.getLength();
				outData = receivePkt.getData();
				// Four-byte datagrams carry no data and are skipped.
				if (realLen==4) continue; // keep alive message.
				
				String json = "";
				// The final byte is dropped, and each other byte is widened to a char on its own,
				// so only single-byte text converts faithfully.
				for (int i=0; i<realLen-1; i++) json += (char)(outData[i]);
				
				// Runs on the receiving thread, not on the thread that called start.
				m_panel.updateData(json);
				
			} while (true);
		}
		catch (Exception e)
		{
			if (socket != null) socket.close();
			System.out.println("ERROR!!!! |"+e+"|");
		}
	}

	
}
