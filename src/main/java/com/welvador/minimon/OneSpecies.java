/*
 * Stores one named species' values by position in a growable array. get clamps the index:
 * negatives read position 0, and positions past the end read the last stored value.
 */
package com.welvador.minimon;

public class OneSpecies
{
	private double[]	m_prob;
	private int			m_count;
	private String		m_name;

	OneSpecies()
	{
		m_count = 0;
		m_name  = "";
	}

	public String name()		{	return m_name;	}
	public void setName(String name)	{	m_name = name;	}
	public int size() { return m_count;	}
	public double get(int i)
	{
		if (i<0) i=0;
		if (i < m_count) return	m_prob[i];
		return m_prob[m_count-1];
	}

	public void add(int i, double p)
	{
		reAlloc(i+1);
		m_prob[i] = p;
	}

	public void set(int i, double p)
	{
		reAlloc(Math.max(i, m_count));
		m_prob[i] = p;
		if (i+1>m_count) m_count = i+1;
	}

	/**
	 * Sets the count to n and grows only when n reaches the array length. The new length is n plus
	 * n stepped up by 1024; for n=5 that is 5+1029=1034.
	 */
	void reAlloc(int n)
	{
		m_count = n;
		if (m_prob==null || n>=m_prob.length)
		{
			int nn = m_count;
			while (nn<=n) nn+=1024;
			double[] p = new double[n+nn];
			if (m_prob==null)
			{
				for (int i=0; i<p.length; i++) p[i]=0.0;
			}
			else
			{
				// Copy all old entries; the new array is always larger
				for (int i=0; i<m_prob.length; i++) p[i] = m_prob[i];
			}
			m_prob = p;
		}
	}
}
