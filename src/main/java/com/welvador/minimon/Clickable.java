package com.welvador.minimon;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Hit boxes on a panel, each carrying the index that a click on it stands for.
 */
public class Clickable
{
	private ArrayList<Rectangle>	m_boxes;
	private ArrayList<Integer>		m_idx;

	Clickable()
	{
		m_boxes = new ArrayList<Rectangle>();
		m_idx = new ArrayList<Integer>();
	}

	public void clear()
	{
		m_boxes.clear();
		m_idx.clear();
	}

	public void add(int x, int y, int w, int h, int idx)
	{
		m_boxes.add(new Rectangle(x, y, w, h));
		m_idx.add(idx);
	}

	/**
	 * Returns the index of the first box holding (x,y), or -1 when none does.
	 */
	public int isFocus(int x, int y)
	{
		for (int i=0; i<m_boxes.size(); i++)
		{
			if (m_boxes.get(i).contains(x, y)) return m_idx.get(i);
		}
		return -1;
	}
}
