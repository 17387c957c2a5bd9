/*
 * Checks live results over UDP. It sends ten 4-byte packets, after which view mode must still be
 * 0, then repeats a five-genome document ended by a NUL byte until the panel switches to view mode
 * 1 with the scrollbar shown. Last, a second SocketRead on the same port must print a
 * BindException.
 */
package com.welvador.minimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/**
 * Live results: in a JVM of its own, so that this window's panel is the one on port 3494.
 */
public class SocketReadTest
{
	@Test
	public void datagramReachesMonitorView() throws Exception
	{
		Settings.init();
		MainFrame f = new MainFrame();
		DatagramSocket socket = new DatagramSocket();
		InetAddress local = InetAddress.getByName("localhost");

		for (int i=0; i<10; i++)
		{
			socket.send(new DatagramPacket(new byte[4], 4, local, 3494));
			Thread.sleep(100);
		}
		assertEquals(0, f.m_panel.m_viewMode);

		String[] five = new String[5];
		for (int i=0; i<5; i++) five[i] = MainFrameTest.genome("g"+i, 10+i, 1, 0.5);
		byte[] doc = (MainFrameTest.doc(five)+"\0").getBytes();
		// Resent every 100 ms for up to 5 s, because UDP may drop packets and the receiver may not
		// be bound yet.
		for (int i=0; i<50 && f.m_panel.m_viewMode==0; i++)
		{
			socket.send(new DatagramPacket(doc, doc.length, local, 3494));
			Thread.sleep(100);
		}
		assertEquals(1, f.m_panel.m_viewMode);
		assertTrue(f.m_scrollBar.isVisible());
		socket.close();

		// A second receiver finds the port taken and says why.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		// Captured output must name the bind failure, and the call must return for the assertion
		// to run.
		new SocketRead(f.m_panel).receive();
		System.setOut(stdout);
		assertTrue(out.toString(), out.toString().contains("BindException"));
	}
}
