/*
 * Reads a text report of species probabilities at successive positions into one OneSpecies series
 * per species. It then normalises every position so the species' values sum to 1. Each "[]" or
 * "[ALL" marker in the file starts a new position. read returns true only when the number of
 * positions changed since the last successful read; callers then fetch each series with get(i) for
 * i below numSpecies().
 */
package com.welvador.minimon;

import java.io.File;
import java.util.Scanner;

//
// A map of species to position to probability.
//

public class SpeciesMap
{
	/**
	 * Fixed at 128 slots; m_num counts the slots in use and m_count the positions read.
	 */
	private OneSpecies[]		m_map;	// species/prob pairs
	private int					m_count, m_lastCount;
	private int					m_num;
	
	private String				m_proc;		// Processed read statistics
	private String				m_seen;		// Total accumulated statistics
	
	private boolean				m_needs;	// Needs normalizing?
	
	SpeciesMap()
	{
		m_count = m_num = m_lastCount = 0;
		m_needs = true;
		m_map = new OneSpecies[128];
		m_proc = "[Processed]";
		m_seen = "[Seen]";
	}

	public String	getProc() { return m_proc; }
	public String	getSeen() { return m_seen; }
	
	/**
	 * Only the counters are cleared; getAdd creates fresh OneSpecies objects as species reappear.
	 */
	void reset()
	{
		m_count = m_num = 0;
		m_needs = true;
	}
	
	public int size() { return m_count; }
	
	public int numSpecies()	{ return m_num;	}
	
	public OneSpecies get(int i) { return m_map[i]; }
	
	public boolean read(String fileName)
	{
		String spec;
		int idx, i, num;
		double prob;
		num = 0;
		
		final File file = new File(fileName);

		// Remove any remaining data from last scan!
		reset();
		m_needs = true;
		
		try (Scanner sc = new Scanner(file))
		{
			while (sc.hasNextLine())
			{
				String line = sc.nextLine();
				String[] split = line.split("\\s+");
				if (split.length==0 || split[0].equals("")) continue;
				// Section markers start a new position
				if (split[0].equals("[]") || split[0].equals("[ALL")){ num++; continue; }
				
				if (split[0].equals("Processed"))
				{
					m_proc = line; continue;
				}
				
				if (split[0].equals("Seen"))
				{
					m_seen = line; continue;
				}

				// The species name is the first two fields joined by one space. For example,
				// "Vibrio cholerae probability: 0.97" gives the name "Vibrio cholerae" and the
				// value 0.97.
				spec = "";
				prob = 0;
				for (i=0; i<2; i++)
				{
					if (i>0) spec += " ";
					spec += split[i];
				}
				try
				{
					prob = 0;
					// The value after the last "probability:" field wins; without one, the species
					// is stored as 0.
					for (i=0; i<split.length-1; i++)
					{
						if (split[i].equals("probability:"))
						{
							prob = Double.parseDouble(split[i+1]);
						}
					}
					idx = getAdd(spec);
					// Positions are 0-based, so a species line before any marker lands at -1 and
					// is dropped by the catch below.
					m_map[idx].add(num-1, prob);
					m_count = num;
				}
				catch (Exception e) 
				{
					System.out.println("Exception!");
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("File not found: "+fileName+" num: "+num);
			return false;
		}
		// An unchanged position count means nothing new, so the method returns without
		// renormalising.
		if (m_count==m_lastCount) return false;

		normalizeAll();
		m_lastCount = m_count;
		return true;
	}

	// For debugging
	public void print()
	{
		System.out.println("Species: "+m_num);
		for (int i=0; i<m_num; i++)
		{
			System.out.println(m_map[i].name());
			for (int j=0; j<m_map[i].size(); j++)
			{
				System.out.println(j+" "+m_map[i].get(j));
			}
		}
	}
	
	public void normalizeAllIfNeeded()
	{
		// Also renormalises when the first species' last value is above 1.0, which a normalised
		// series cannot hold.
		if (m_needs ||	(m_num>0 && m_map[0].size()>0 && m_map[0].get(m_map[0].size()-1) > 1.0))
		{
			normalizeAll();
		}
	}

	void normalizeAll()
	{
		int i, j, n;
		if (m_num==0) return;
		
		n = 0;
		for (j=0; j<m_num; j++)
		{
			System.out.println("Size: "+m_map[j].size());
			if (m_map[j].size()>n) n = m_map[j].size();
		}
		
		double sum;
		// Each position is divided by its sum over all species. Series shorter than n contribute
		// their last value, because OneSpecies.get clamps the index. For example, values 3 and 1
		// become 0.75 and 0.25.
		for (j=0; j<n; j++)
		{
			sum = 0;
			for (i=0; i<m_num; i++)
			{
				sum += m_map[i].get(j);
			}
			for (i=0; i<m_num; i++)
			{
				if (i==2) System.out.println("Norm: "+(m_map[i].get(j)/sum));
				m_map[i].set(j, m_map[i].get(j)/sum);
			}
		}
		m_needs = false;
	}
	
	/**
	 * Linear search by exact name; an unknown name is appended and its new index returned.
	 */
	int getAdd(String species)
	{
		for (int i=0; i<m_num; i++)
		{
			if (m_map[i].name().equals(species)) {
				return i; }
		}
		m_map[m_num] = new OneSpecies();
		m_map[m_num].setName(species);
		m_num++;

		return m_num-1;
	}
	
}
