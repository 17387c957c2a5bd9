/*
 * Paints a fixed read summary: three lines of text and two overlaid 50-bin bar charts, one for all
 * reads and one for mapped reads. The constructor fills the bin counts once and derives a single
 * vertical scale from the all-reads series. setCoords places the top-left corner, and
 * paintComponent draws everything relative to it.
 */
package com.welvador.minimon;

import java.awt.Color;
import java.awt.Graphics2D;

public class ReadStatsView
{
	private int				m_x		= 0; // Position of top-left corner
	private int				m_y		= 0;

	/**
	 * Bin counts indexed by bin; the frame width in paintComponent comes from m_histAll.length
	 * alone.
	 */
	private double[] m_histAll, m_histMap;

	public ReadStatsView()
	{
		initHist();
	}

	private void initHist()
	{
		m_histAll = new double[50];
		m_histMap = new double[50];

		m_histAll[0] = 0;
		m_histAll[1] = 0;
		m_histAll[2] = 7052;
		m_histAll[3] = 17597;
		m_histAll[4] = 17438;
		m_histAll[5] = 14564;
		m_histAll[6] = 11869;
		m_histAll[7] = 9676;
		m_histAll[8] = 7793;
		m_histAll[9] = 6398;
		m_histAll[10] = 5075;
		m_histAll[11] = 4112;
		m_histAll[12] = 3315;
		m_histAll[13] = 2649;
		m_histAll[14] = 2158;
		m_histAll[15] = 1731;
		m_histAll[16] = 1362;
		m_histAll[17] = 1140;
		m_histAll[18] = 925;
		m_histAll[19] = 786;
		m_histAll[20] = 657;
		m_histAll[21] = 560;
		m_histAll[22] = 407;
		m_histAll[23] = 385;
		m_histAll[24] = 283;
		m_histAll[25] = 274;
		m_histAll[26] = 237;
		m_histAll[27] = 178;
		m_histAll[28] = 148;
		m_histAll[29] = 122;
		m_histAll[30] = 116;
		m_histAll[31] = 89;
		m_histAll[32] = 96;
		m_histAll[33] = 53;
		m_histAll[34] = 64;
		m_histAll[35] = 46;
		m_histAll[36] = 46;
		m_histAll[37] = 49;
		m_histAll[38] = 40;
		m_histAll[39] = 36;
		m_histAll[40] = 20;
		m_histAll[41] = 19;
		m_histAll[42] = 21;
		m_histAll[43] = 24;
		m_histAll[44] = 17;
		m_histAll[45] = 13;
		m_histAll[46] = 18;
		m_histAll[47] = 10;
		m_histAll[48] = 17;
		m_histAll[49] = 103;

		m_histMap[0] = 0;
		m_histMap[1] = 0;
		m_histMap[2] = 1243;
		m_histMap[3] = 3722;
		m_histMap[4] = 4701;
		m_histMap[5] = 4538;
		m_histMap[6] = 4483;
		m_histMap[7] = 4174;
		m_histMap[8] = 3763;
		m_histMap[9] = 3362;
		m_histMap[10] = 2912;
		m_histMap[11] = 2501;
		m_histMap[12] = 2068;
		m_histMap[13] = 1744;
		m_histMap[14] = 1498;
		m_histMap[15] = 1208;
		m_histMap[16] = 980;
		m_histMap[17] = 862;
		m_histMap[18] = 704;
		m_histMap[19] = 619;
		m_histMap[20] = 503;
		m_histMap[21] = 441;
		m_histMap[22] = 319;
		m_histMap[23] = 328;
		m_histMap[24] = 242;
		m_histMap[25] = 235;
		m_histMap[26] = 200;
		m_histMap[27] = 152;
		m_histMap[28] = 132;
		m_histMap[29] = 101;
		m_histMap[30] = 103;
		m_histMap[31] = 84;
		m_histMap[32] = 90;
		m_histMap[33] = 45;
		m_histMap[34] = 59;
		m_histMap[35] = 41;
		m_histMap[36] = 42;
		m_histMap[37] = 45;
		m_histMap[38] = 36;
		m_histMap[39] = 32;
		m_histMap[40] = 17;
		m_histMap[41] = 15;
		m_histMap[42] = 20;
		m_histMap[43] = 24;
		m_histMap[44] = 16;
		m_histMap[45] = 12;
		m_histMap[46] = 18;
		m_histMap[47] = 9;
		m_histMap[48] = 15;
		m_histMap[49] = 98;

		// Must run after both arrays are filled, because the scale is taken from the data.
		scale();
	}

	/**
	 * Pixels per count, shared by both series so the mapped bars stay comparable with the
	 * all-reads bars.
	 */
	private double m_scale = 1.0;

	/**
	 * Maps the largest all-reads bin to 110 px, inside the 120 px white area. With a peak of 17597
	 * the scale is about 0.00625, so a mapped bin of 4701 is drawn (int)29.38 = 29 px tall.
	 */
	private void scale()
	{
		double max = 0;
		for (int i=0; i<m_histAll.length; i++)
		{
			if (m_histAll[i]>max) max=m_histAll[i];
		}
		m_scale = 110.0/max;
	}

	public void setCoords(int x, int y)
	{
		m_x = x;
		m_y = y;
	}

	/**
	 * Text baselines sit at m_y+10, +22 and +34, and both charts share a baseline at m_y+200.
	 */
	protected void paintComponent(Graphics2D g2d)
	{
		// Text
		int dist = 12;
		g2d.setColor(Color.BLACK);
		String text = "Total \treads:  66578";
		g2d.drawString(text,  m_x, m_y+10);
		text = "Mapped reads: \t5456 (83.4%)";
		g2d.drawString(text,  m_x, m_y+10+dist);
		text = "Contaminant reads: \t2 (0.0%)";
		g2d.drawString(text,  m_x, m_y+10+2*dist);

		// Each bin is 4 px wide, so 50 bins give a 200 px chart.
		int w = 4;
		int h_off = 200;

		g2d.setColor(Color.BLACK);
		// The black rectangle is one pixel larger on each side, and the white one drawn over it
		// leaves a 1 px border around the area from m_y+80 to m_y+200.
		g2d.fillRect(m_x-1, m_y+h_off-121, w*m_histAll.length+2, 122);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(m_x, m_y+h_off-120, w*m_histAll.length, 120);

		// All
		g2d.setColor(new Color(160, 160, 170));
		for (int i=0; i<m_histAll.length; i++)
		{
			int y1 = m_y+h_off;
			int y2 = y1 - (int)(m_histAll[i]*m_scale);
			int x1 = m_x + w*i;
			int x2 = m_x + w*(i+1);

			g2d.fillRect(x1, y2, x2-x1, y1-y2);
		}

		// Mapped
		g2d.setColor(new Color(30, 255, 40));
		for (int i=0; i<m_histMap.length; i++)
		{
			int y1 = m_y+h_off;
			int y2 = y1 - (int)(m_histMap[i]*m_scale);
			int x1 = m_x + w*i;
			int x2 = m_x + w*(i+1);

			g2d.fillRect(x1, y2, x2-x1, y1-y2);
		}

	}
}
