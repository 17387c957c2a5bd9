package com.welvador.minimon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Receives UDP datagrams on port 3494 on a background thread and hands each payload to the panel.
 */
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
		int port = m_port;
		
		InetAddress ia;

		byte[] outData;
		DatagramSocket socket = null;
	 
		try
		{
			// Create a BufferedReader for standard input
			BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
			byte[] inData=null;
			
			// Convert localhost to an IP address
			ia = InetAddress.getByName(m_host);
		
			// Packet used as the receive buffer
			inData = new byte[8192];
			DatagramPacket recievePkt = new DatagramPacket(inData, inData.length);
		
			// Create a datagram socket for
			// receiving UDP packets
			socket = new DatagramSocket(port);
			
			int k = 0;
			do
			{
				k++;
				socket.receive(recievePkt);
				
				int realLen = recievePkt.getLength();
				String msg = new String();
				outData = recievePkt.getData();
				// Four-byte packets carry no data and are skipped.
				if (realLen==4) continue; // keep alive message.
				
				String json = new String();
				// Drops the final byte and maps each byte to one char, so only single-byte text
				// comes through intact.
				for (int i=0; i<realLen-1; i++) json += (char)(outData[i]);
				
				m_panel.updateData(json);
				
			} while (true);
		}
		catch (Exception e)
		{
			int x = 12;
			if (socket != null) socket.close();
			System.out.println("ERROR!!!! |"+e+"|");
		}
	}

	
}
