package com.welvador.minimon;

/**
 * Candidate genomes of a run. TaxPanel only creates one; nothing reads it yet.
 */
public class Candidates
{
	Candidates()
	{
	}
}
