package com.welvador.minimon;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws one series of bins as bars, with an optional label under the plot.
 */
public class Histogram
{
	private String		m_label = null;
	private int			m_height = 10;		// Plot height in steps of 20 pixels

	public void setLabel(String s)
	{
		m_label = s;
	}

	public void setHeight(int h)
	{
		m_height = h;
	}

	/**
	 * The bins of data span width pixels from (x,y), the plot's top-left corner. scale is pixels
	 * per count; below 0 the tallest bin fills the plot's height. Bars are clipped at the top.
	 * Returns the scale used.
	 */
	public double doPaint(Graphics2D g, int x, int y, int width, int[] data, Color c, double scale)
	{
		if (data==null || data.length==0) return scale;
		int h = 20*m_height;

		if (scale<0)
		{
			int max = 0;
			for (int i=0; i<data.length; i++) if (data[i]>max) max = data[i];
			if (max>0) scale = (double)h/max;
		}

		g.setColor(c);
		for (int i=0; i<data.length; i++)
		{
			int x1 = x + i*width/data.length;
			int x2 = x + (i+1)*width/data.length;
			int bar = (int)Math.min(h, data[i]*scale);
			g.fillRect(x1, y+h-bar, x2-x1, bar);
		}

		if (m_label!=null)
		{
			g.setColor(new Color(105, 105, 105));
			g.drawString(m_label, x, y+h+14);
		}
		return scale;
	}
}
