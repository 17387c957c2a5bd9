/*
 * Keeps application settings in static fields shared by the whole program, and saves and loads
 * them as tab-separated key/value lines. init must run before the history methods or a history
 * line in parse, because it allocates the 16-slot history array.
 */
package com.welvador.minimon;

import java.io.FileWriter;

public class Settings
{
	public static String	Directory;			// Last directory used
	public static String	LastFile;
	public static int 		PieMode=0;
	public static String[]  FileHistory;		// Previously opened files

	public static void init()
	{
		Directory = "";
		LastFile = "";
		FileHistory = new String[16];
	}

	// Remove entry from the history list.
	public static void removeHistory(int idx)
	{
		for (int i=idx; i<FileHistory.length-1; i++)
		{
			FileHistory[i] = FileHistory[i+1];
		}
		FileHistory[FileHistory.length-1] = null;
	}

	// Add a filename to the history, as long as it is not already there.
	// Shift rest down
	public static void addHistory(String s)
	{
		for (int i=0; i<FileHistory.length; i++)
		{
			if (FileHistory[i]!=null && FileHistory[i].equals(s)) return;
		}
		for (int i=FileHistory.length-1; i>0; i--)
		{
			FileHistory[i] = FileHistory[i-1];
		}
		FileHistory[0] = s;
	}

	/**
	 * Takes one line already split into fields and ignores unknown keys. A non-numeric piemode
	 * value or history index throws NumberFormatException.
	 */
	public static void parse(String[] in)
	{
		if (in[0].equals("piemode"))
		{
			PieMode = Integer.parseInt(in[1]);
		}
		if (in[0].equals("directory")) Directory = in[1];
		if (in[0].equals("lastfile")) LastFile = in[1];
		if (in[0].equals("history"))
		{
			int idx = Integer.parseInt(in[1]);
			FileHistory[idx] = in[2];
		}
	}

	public static void write(FileWriter fw) throws Exception
	{
		fw.write("piemode"+"\t"+PieMode+"\n");
		fw.write("directory"+"\t"+Directory+"\n");
		fw.write("lastfile"+"\t"+LastFile+"\n");

		// History indices are renumbered from 0 over the non-empty slots, so a reload fills the
		// array without gaps.
		int count = 0;
		for (int i=0; i<FileHistory.length; i++)
		{
			if (FileHistory[i]!=null && !FileHistory[i].equals(""))
			{
				fw.write("history\t"+count+"\t"+FileHistory[i]+"\n");
				count++;
			}
		}
	}

}
