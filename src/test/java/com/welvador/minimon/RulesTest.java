package com.welvador.minimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that the jobs rest on: plots, hit boxes, cards and the species map.
 */
public class RulesTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	static BufferedImage image(int w, int h)
	{
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}

	@Test
	public void histogramScalesClipsAndSkipsNull()
	{
		BufferedImage img = image(100, 300);
		Graphics2D g = img.createGraphics();
		Histogram h = new Histogram();

		// Tallest bin fills the default height of 200 px: bins are 50 px wide from x=0.
		assertEquals(20.0, h.doPaint(g, 0, 10, 100, new int[] {5, 10}, Color.RED, -1), 1e-9);
		assertEquals(Color.RED.getRGB(), img.getRGB(75, 10));
		assertEquals(0, img.getRGB(75, 9) & 0xffffff);
		assertEquals(Color.RED.getRGB(), img.getRGB(25, 110));
		assertEquals(0, img.getRGB(25, 109) & 0xffffff);

		// A given scale is kept, and a bar past the top is cut at it.
		assertEquals(100.0, h.doPaint(g, 0, 10, 100, new int[] {0, 10}, Color.BLUE, 100), 1e-9);
		assertEquals(Color.BLUE.getRGB(), img.getRGB(75, 10));
		assertEquals(0, img.getRGB(75, 9) & 0xffffff);

		assertEquals(2.5, h.doPaint(g, 0, 10, 100, null, Color.GREEN, 2.5), 1e-9);

		h.setHeight(3);
		assertEquals(6.0, h.doPaint(g, 0, 10, 100, new int[] {5, 10}, Color.RED, -1), 1e-9);
	}

	@Test
	public void clickableFindsTheBoxHoldingThePoint()
	{
		Clickable c = new Clickable();
		c.add(0, 0, 10, 10, 4);
		c.add(0, 20, 10, 10, 7);
		assertEquals(4, c.isFocus(5, 5));
		assertEquals(7, c.isFocus(5, 25));
		assertEquals(-1, c.isFocus(5, 15));
		c.clear();
		assertEquals(-1, c.isFocus(5, 5));
	}

	@Test
	public void cardAndReadStatsPaintInPlace()
	{
		// The card's plots stay inside its 140 px.
		BufferedImage img = image(586, 200);
		OneGenome one = new OneGenome();
		one.fakeIt();
		one.setColor(Color.RED);
		one.doPaint(img.createGraphics(), 0, 0, -1, -1, 586);
		int inside = 0;
		for (int y=0; y<200; y++)
		{
			for (int x=0; x<586; x++)
			{
				if (img.getRGB(x, y) != Color.RED.getRGB()) continue;
				assertTrue(y < 140);
				inside++;
			}
		}
		assertTrue(inside > 1000);

		// Bin 3's mapped bar stands on the baseline 200 px below the corner.
		img = image(400, 400);
		ReadStatsView v = new ReadStatsView();
		v.setCoords(100, 50);
		v.paintComponent(img.createGraphics());
		assertEquals(new Color(30, 255, 40).getRGB(), img.getRGB(113, 249));
		assertEquals(0, img.getRGB(113, 251) & 0xffffff);
	}

	@Test
	public void speciesMapNormalisesPositionsAndSeesGrowth() throws Exception
	{
		File f = m_tmp.newFile();
		Files.writeString(f.toPath(), "Processed 10 reads\n[]\nE coli probability: 0.2\nB sub probability: 0.6\n");
		SpeciesMap m = new SpeciesMap();
		assertTrue(m.read(f.getPath()));
		assertEquals(0.25, m.get(0).get(0), 1e-9);
		assertEquals(0.75, m.get(1).get(0), 1e-9);
		assertEquals("Processed 10 reads", m.getProc());

		assertFalse(m.read(f.getPath()));
		FileWriter fw = new FileWriter(f, true);
		fw.write("[ALL\nE coli probability: 1.0\n");
		fw.close();
		assertTrue(m.read(f.getPath()));
		assertEquals(2, m.size());
		// B sub is missing at the second position and keeps its last value there.
		assertEquals(4.0/7, m.get(0).get(1), 1e-9);
		assertEquals(3.0/7, m.get(1).get(1), 1e-9);

		assertFalse(m.read(new File(m_tmp.getRoot(), "missing").getPath()));
	}
}
