/*
 * Holds one genome's match statistics (name, taxonomy id, p-value, hit counts, probability and hit
 * fractions) with two 32-bin distributions, and paints them as a white rounded card. Values arrive
 * through set and setFrac/setFracDec, or fakeIt fills fixed values. doPaint draws the title, the
 * statistics and two histograms. It stores each histogram's returned scale, which callers read
 * back through scale1() and scale2() and can pass into later paints.
 */
package com.welvador.minimon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class OneGenome
{
	private String m_name;			// Scientific name
	private int m_taxid;			// Taxonomy id
	private double m_p;				// p-value
	private double m_hits;			// Phi hits
	private double m_hitsDec;		// Phi hits with decoys.
	private double m_prob;			// Probability
	private double m_frac;			// Fraction of total hits.
	private double m_fracDec;		// Fraction of total hits with decoys.

	/**
	 * Bins for the left and right plots in doPaint; fakeIt fills 32 of each.
	 */
	public int		m_readLengths[];
	public int[]	m_hitsDist;
	/**
	 * Scales returned by the coloured histogram passes in doPaint; they stay 1.0 until the first
	 * paint.
	 */
	private double	m_scale1, m_scale2;

	Color		m_color;			// Color assigned to this genome (display)

	OneGenome()
	{
		m_taxid=-1; m_p=0; m_hits=0; m_prob=0; m_hitsDec=0; m_frac=0; m_fracDec=0;
		m_scale1 = 1.0;
		m_scale2 = 1.0;
		m_color = new Color(0,0,0);
	}

	public double prob()
	{
		return m_prob;
	}

	public void setColor(Color col)
	{
		m_color = col;
	}

	public Color getColor()
	{
		return m_color;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Overwrites the name, the statistics and both distributions with fixed values, 32 bins each;
	 * m_hitsDec and m_fracDec keep whatever they held before.
	 */
	public void fakeIt()
	{
		m_taxid = 666;
		m_p		= 0.08;
		m_hits	= 6578;
		m_prob	= 0.97;
		m_frac	= 1.0;
		m_name	= "Vibrio cholerae";

		int i = 0;
		m_readLengths = new int[32];
		m_readLengths[i++] = 459; m_readLengths[i++] = 2959; m_readLengths[i++] = 5656; m_readLengths[i++] = 6026;
		m_readLengths[i++] = 6292; m_readLengths[i++] = 7739; m_readLengths[i++] = 10733; m_readLengths[i++] = 8813;
		m_readLengths[i++] = 8835; m_readLengths[i++] = 4828; m_readLengths[i++] = 4351; m_readLengths[i++] = 3775;
		m_readLengths[i++] = 3417; m_readLengths[i++] = 2939; m_readLengths[i++] = 2460; m_readLengths[i++] = 2125;
		m_readLengths[i++] = 1779; m_readLengths[i++] = 1453; m_readLengths[i++] = 1280; m_readLengths[i++] = 984;
		m_readLengths[i++] = 773; m_readLengths[i++] = 660; m_readLengths[i++] = 570; m_readLengths[i++] = 698;
		m_readLengths[i++] = 351; m_readLengths[i++] = 191; m_readLengths[i++] = 141; m_readLengths[i++] = 116;
		m_readLengths[i++] = 88; m_readLengths[i++] = 56; m_readLengths[i++] = 56; m_readLengths[i++] = 154;

		i = 0;
		m_hitsDist = new int[32];
		m_hitsDist[i++] = 0;  m_hitsDist[i++] = 0;  m_hitsDist[i++] = 0;  m_hitsDist[i++] = 8;
		m_hitsDist[i++] = 12;  m_hitsDist[i++] = 42;  m_hitsDist[i++] = 89;  m_hitsDist[i++] = 69;
		m_hitsDist[i++] = 128;  m_hitsDist[i++] = 131;  m_hitsDist[i++] = 117;
		m_hitsDist[i++] = 117;  m_hitsDist[i++] = 147;  m_hitsDist[i++] = 167;
		m_hitsDist[i++] = 121;  m_hitsDist[i++] = 116;  m_hitsDist[i++] = 113;
		m_hitsDist[i++] = 118;  m_hitsDist[i++] = 106;  m_hitsDist[i++] = 89;
		m_hitsDist[i++] = 111;  m_hitsDist[i++] = 81;  m_hitsDist[i++] = 41;
		m_hitsDist[i++] = 47;  m_hitsDist[i++] = 28;  m_hitsDist[i++] = 49;
		m_hitsDist[i++] = 37;  m_hitsDist[i++] = 23;  m_hitsDist[i++] = 15;
		m_hitsDist[i++] = 12;  m_hitsDist[i++] = 16;  m_hitsDist[i++] = 29;
	}

	/**
	 * Leaves the fractions and both distributions untouched; those are set through their own
	 * methods.
	 */
	void set(String name, int taxid, double p, double hits, double hitsDec, double prob)
	{
		m_name		= name;
		m_taxid		= taxid;
		m_p			= p;
		m_hits		= hits;
		m_hitsDec	= hitsDec;
		m_prob		= prob;
	}

	double frac() { return m_frac; }
	double fracDec() { return m_fracDec; }
	void setFrac(double d) { m_frac = d; }
	void setFracDec(double d) { m_fracDec = d; }
	double hits() { return m_hits; }
	double hitsDec() { return m_hitsDec; }

	public double scale1() { return m_scale1; }
	public double scale2() { return m_scale2; }

	/**
	 * The value column sits 120 px to the right of the label, so all values line up whatever the
	 * label length.
	 */
	private void drawDouble(Graphics2D g, String s, double d, int x, int y)
	{
		g.drawString(s, x, y);
		g.drawString(String.valueOf(d), x+120, y);
	}

	/**
	 * The int overload lets the taxonomy id print without a trailing ".0".
	 */
	private void drawDouble(Graphics2D g, String s, int d, int x, int y)
	{
		g.drawString(s, x, y);
		g.drawString(String.valueOf(d), x+120, y);
	}

	/**
	 * The card is 140 px tall at (x, y). Text baselines relative to y are: title 22, taxonomy id
	 * 54, hits 70, probability 102 and p-value 118. y1 ends at y+132, so both plots start at y+52.
	 * The method always returns 0.0.
	 */
	public double	doPaint(Graphics2D g, int x, int y, double extscale1, double extscale2, int width)
	{
		Font font = new Font("SansSerif", Font.BOLD, 16);
		g.setFont(font);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.white);
		g.fillRoundRect(x, y, width, 140, 25, 25);

		// Paint title
		int x1 = x+16;
		int y1 = y+6;
		int off = 16;
		y1 += off;

		g.setColor(new Color(51, 51, 51));
		// A dark 16 px square drawn one pixel up and left of the 14 px colour swatch gives the
		// swatch a border.
		g.fillRoundRect(x1-1, y1-13-1, 16, 16, 4, 4);

		g.setColor(m_color);
		g.fillRoundRect(x1, y1-13, 14, 14, 4, 4);
		g.setColor(new Color(51, 51, 51));
		g.drawString(m_name, x1+20, y1);
		y1 += 2*off;

		// Paint statistics
		font = new Font("SansSerif", Font.PLAIN, 12);
		g.setFont(font);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		drawDouble(g, "Taxonomy ID:", m_taxid, x1, y1); y1 += off;
		drawDouble(g, "Hits:", m_hits, x1, y1); y1 += off;

		font = new Font("SansSerif", Font.PLAIN, 14);
		g.setFont(font);

		y1 += off;
 		drawDouble(g, "Probability:", m_prob, x1, y1); y1 += off;
 		drawDouble(g, "P-value:", m_p, x1, y1); y1 += off/4;

		// Paint plots
		Histogram h = new Histogram();
		h.setHeight(3);
		h.setLabel("read lengths");

		y1 += 10;
		// Each plot is drawn twice in the same place. The first pass is light grey with -1, the
		// second uses the genome colour and the caller's scale, and only the second call's return
		// is kept.
		h.doPaint(g, x1+width/3, y1-80, width/3-10, m_readLengths, new Color(209, 209, 209), -1);
		m_scale1 = h.doPaint(g, x1+width/3, y1-80, width/3-10, m_readLengths, m_color, extscale1);

		h.setLabel("hits distribution");
		h.doPaint(g, x1+2*width/3, y1-80, width/3-10, m_hitsDist, new Color(209, 209, 209), -1);
		m_scale2 = h.doPaint(g, x1+2*width/3, y1-80, width/3-10, m_hitsDist, m_color, extscale2);

		return 0.0;
	}

}
