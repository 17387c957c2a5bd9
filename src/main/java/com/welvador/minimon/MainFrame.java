package com.welvador.minimon;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The program's window: a TaxPanel, the scrollbar for its genome cards and the minimum probability
 * control. Settings are read from the user's home directory at start and written back on close.
 */
public class MainFrame extends JFrame
{
	TaxPanel			m_panel;
	JScrollBar			m_scrollBar;
	JSpinner			m_minProb;
	private boolean		m_moving = false;	// True while setScroll moves the bar

	static File settingsFile()
	{
		return new File(System.getProperty("user.home"), ".minimon");
	}

	/**
	 * One tab-separated line a setting; an empty value reads back as "".
	 */
	static void readSettings()
	{
		try (Scanner sc = new Scanner(settingsFile()))
		{
			while (sc.hasNextLine()) Settings.parse(sc.nextLine().split("\t", -1));
		}
		catch (Exception e)
		{
			System.out.println("No settings read: "+e.getMessage());
		}
	}

	static void writeSettings()
	{
		try (FileWriter fw = new FileWriter(settingsFile()))
		{
			Settings.write(fw);
		}
		catch (Exception e)
		{
			System.out.println("Settings not written: "+e.getMessage());
		}
	}

	MainFrame()
	{
		super("MiniMon");
		m_panel = new TaxPanel(this);
		m_panel.updateParams();

		// The default range gives values 0 to 90, the scale TaxPanel.setScroll(int) takes.
		m_scrollBar = new JScrollBar(JScrollBar.VERTICAL);
		m_scrollBar.setVisible(false);
		m_scrollBar.addAdjustmentListener(new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				if (!m_moving) m_panel.setScroll(e.getValue());
			}
		});

		m_minProb = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.05));
		m_minProb.setEditor(new JSpinner.NumberEditor(m_minProb, "0.00"));
		m_minProb.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				m_panel.setMinProb((Double)m_minProb.getValue());
			}
		});
		JPanel controls = new JPanel();
		controls.add(new JLabel("Minimum probability:"));
		controls.add(m_minProb);

		add(m_panel, BorderLayout.CENTER);
		add(m_scrollBar, BorderLayout.EAST);
		add(controls, BorderLayout.SOUTH);
		setSize(1220, 760);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				writeSettings();
				System.exit(0);
			}
		});
	}

	/**
	 * Moves the bar to fraction of its range without handing the value back to the panel.
	 */
	public void setScroll(double fraction)
	{
		m_moving = true;
		m_scrollBar.setValue((int)(fraction*90));
		m_moving = false;
	}

	public void showScroll(boolean b)
	{
		m_scrollBar.setVisible(b);
		revalidate();
	}

	public static void main(String[] args)
	{
		Settings.init();
		readSettings();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() { new MainFrame().setVisible(true); }
		});
	}
}
