package com.welvador.minimon;

import java.awt.Color;

/**
 * Colours for the genome slots: one palette, repeated for slots past its end.
 */
public class MultiColor
{
	private Color[]		m_palette;

	MultiColor()
	{
		m_palette = new Color[] {
			new Color(31, 119, 180), new Color(255, 127, 14), new Color(44, 160, 44),
			new Color(214, 39, 40), new Color(148, 103, 189), new Color(140, 86, 75),
			new Color(227, 119, 194), new Color(188, 189, 34), new Color(23, 190, 207),
			new Color(0, 0, 128), new Color(128, 0, 0), new Color(0, 100, 0) };
	}

	public Color getColor(int i)
	{
		return m_palette[i % m_palette.length];
	}
}
