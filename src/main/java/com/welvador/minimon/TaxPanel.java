/*
 * Shows read-monitoring results in a Swing panel: a JSON text with a "global" object and a
 * "genomes" object is parsed into read counters, length histograms and a reused pool of OneGenome
 * records, which paintComponent then draws. Text reaches the public updateData, which is also fed
 * by readFromFile from the file dialog or a clicked recent file, while a background loop polls
 * m_map every second and repaints when it reports a change. Until updateData runs, a welcome
 * screen with clickable recent files is drawn; afterwards the monitor view shows a species list on
 * the right and global statistics plus a pie chart with legend on the left. Scroll offset, the
 * minimum-probability filter and pie mode are shared between painting and the mouse handlers.
 */
package com.welvador.minimon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.Scanner;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/* TaxPanel shows a pie-chart of the species fractions with its legend,
 * the global read statistics and the list of species and their stats.
 */
public class TaxPanel extends JPanel implements MouseWheelListener {

    private MainFrame       m_main;
    private Candidates      m_cands;
    private ReadStatsView   m_reads;
    private SpeciesMap      m_map;
    private MultiColor      m_col;
    private String          m_file;
    private SocketRead      m_sock;
    /**
     * Pool of genome records reused across updates; slots 0 to m_genCount-1 hold the current data,
     * sorted by descending frac after parseList.
     */
    private OneGenome[]     m_genomes;
    /**
     * Number of filled slots, advanced only by a parseOne call that reached its end.
     */
    private int             m_genCount;
    /**
     * Genomes that passed m_minProb at the last monitor paint; converts between the pixel scroll
     * offset and the fraction exchanged with the main frame.
     */
    private int             m_visibleGenCount;

    // Global counts:
    private int    m_readsTotal     = 0;
    private int    m_readsMapped    = 0;
    private int    m_readsProcessed = 0;
    private int    m_readsHits      = 0;
    /**
     * Per-bin counts from the global "read_lengths" array, reallocated only when the bin count
     * changes.
     */
    private int[]  m_readLengths    = null;  // The line to be drawn
    private int[]  m_mappedLengths  = null;  // The line to be drawn

    // Properties
    private int    m_width          = 586;

    // Pies
    private int    m_toggleX1;
    private int    m_toggleX2;
    private int    m_toggleY;
    /**
     * 0 sizes pie slices and legend percentages by hits, 1 by deconvolved hits; mirrored into
     * Settings.PieMode.
     */
    private int    m_pieMode        = 0;

    PanelListener              m_listener;

    private static final int VIEW_WELCOME          = 0;
    private static final int VIEW_MONITOR          = 1;
    private static final int VIEW_BUILD            = 2;

    /**
     * paintComponent draws the monitor screen or the welcome screen depending on this value.
     */
    int            m_viewMode       = VIEW_WELCOME;

    private Clickable  m_click;
    /**
     * Index into Settings.FileHistory of the recent-file row under the mouse, or -1 when none.
     */
    private int        m_fileFocus = -1;

    /**
     * Vertical pixel offset of the species list, where each visible genome takes a 145 px row.
     */
    private int        m_scroll = 0;

    /**
     * Genomes whose prob is below this are left out of the species list and legend, though the pie
     * still includes them.
     */
    private double     m_minProb = 0.0;

    /**
     * Each wheel notch moves 10 px, clamped at 0 going up but unbounded going down; the fraction
     * sent to the main frame is m_scroll / (145 * visible count), e.g. 290 px with 4 visible
     * genomes gives 0.5.
     */
    public void mouseWheelMoved (MouseWheelEvent  e) {
        if (e.getWheelRotation() < 0)  {
            m_scroll -= 10;
            if (m_scroll < 0)  m_scroll = 0;
        } else {
            m_scroll += 10;
        }
        double x = m_scroll / (145.0*m_visibleGenCount);
        m_main.setScroll(x);
        invalidate();
        repaint();
    }

    /**
     * Takes effect on the repaint, which re-filters list and legend.
     */
    public void setMinProb(double p) {
        m_minProb = p;
        invalidate();
        repaint();
    }

    /**
     * Reloads the pie mode from Settings so a change made elsewhere is picked up.
     */
    public void updateParams () {
        m_pieMode = Settings.PieMode;
    }

    /**
     * Counters accept either Long or Double JSON numbers and are narrowed to int; a missing key
     * keeps its previous value. The two arrays must be present with whole-number elements,
     * otherwise the exception reaches updateData's catch.
     */
    private void parseGlobal (JSONObject json) {
        // Do the properties
        //
        if (json.get("total_reads") instanceof Long) {
            m_readsTotal = (int)( (long)((Long)json.get("total_reads")) );
        }

        if (json.get("processed_reads") instanceof Long) {
            m_readsProcessed = (int)( (long)((Long)json.get("processed_reads")) );
        }

        if (json.get("mapped_reads") instanceof Long) {
            m_readsMapped = (int)( (long)((Long)json.get("mapped_reads")) );
        }

        if (json.get("hits") instanceof Long) {
            m_readsHits = (int)( (long)((Long)json.get("hits")) );
        }

        if (json.get("total_reads") instanceof Double) {
            m_readsTotal = (int)( (double)((Double)json.get("total_reads")) );
        }

        if (json.get("processed_reads") instanceof Double) {
            m_readsProcessed = (int)( (double)((Double)json.get("processed_reads")) );
        }

        if (json.get("mapped_reads") instanceof Double) {
            m_readsMapped = (int)( (double)((Double)json.get("mapped_reads")) );
        }

        if (json.get("hits") instanceof Double) {
            m_readsHits = (int)( (double)((Double)json.get("hits")) );
        }

        // Do the array ("read_lengths")
        //
        JSONArray lengths = (JSONArray) json.get("read_lengths");
        // Reusing the array when the bin count is unchanged avoids an allocation on every update.
        if (m_readLengths == null  ||  m_readLengths.length != lengths.size()) {
            m_readLengths = new int[lengths.size()];
        }

        int i;
        for (i=0; i < lengths.size(); i++) {
            m_readLengths[i] = (int) ((long) lengths.get(i));
        }

        // Do the array ("mapped_read_lengths")
        //
        JSONArray mapped = (JSONArray) json.get("mapped_read_lengths");
        if (m_mappedLengths == null  ||  m_mappedLengths.length != mapped.size()) {
            m_mappedLengths = new int[mapped.size()];
        }

        for (i=0; i < mapped.size(); i++) {
            m_mappedLengths[i] = (int) ((long) mapped.get(i));
        }
    }

    /**
     * Rebuilds the genome list from scratch: each entry that throws while parsing is skipped
     * silently and, because m_genCount grows only at the end of parseOne, its slot is reused by
     * the next entry.
     */
    private void parseList (JSONObject json) {
        m_genCount = 0;

        Set s = json.keySet();
        int n = s.size();
        Object[] obj = s.toArray();
        String key;
        for (int i=0; i < n; i++) {
            key = obj[i].toString();

            try {
                JSONObject one = (JSONObject) json.get(key);
                parseOne(i, one);
            } catch (Exception e) {
            }
        }

        // Compute % (pie)
        double sum = 0.001;
        int i;
        // Do % on total hits
        for (i=0; i < m_genCount; i++) {
            sum += m_genomes[i].hits();
        }
        for (i=0; i < m_genCount; i++) {
            m_genomes[i].setFrac(m_genomes[i].hits() / sum);
        }

        // Do % on deconvolved hits
        sum = 0.0;
        for (i=0; i < m_genCount; i++) {
            sum += m_genomes[i].hitsDec();
        }
        for (i=0; i < m_genCount; i++) {
            m_genomes[i].setFracDec(m_genomes[i].hitsDec() / sum);
        }

        // Re-order genomes based on %
        bubble();
    }

    /**
     * Bubble sort into descending frac, stopping after the first pass with no swap; the strict
     * comparison keeps genomes with equal fractions in their parsed order.
     */
    private void bubble () {
        for (int i=0; i < m_genCount; i++) {
            boolean good = true;
            for (int j=1; j < m_genCount; j++) {
                if (m_genomes[j].frac() > m_genomes[j-1].frac()) {
                    // Swap them
                    OneGenome tmp = m_genomes[j-1];
                    m_genomes[j-1] = m_genomes[j];
                    m_genomes[j] = tmp;
                    // Make not done
                    good = false;
                }
            }
            if (good)  break;
        }
    }

    /**
     * Missing or wrongly typed numeric fields default to 0; "read_lengths" and "hits_distribution"
     * are required arrays. Data goes into slot m_genCount, not idx, creating its OneGenome on
     * first use.
     */
    private void parseOne (int idx, JSONObject json) {
        String  name   =              (String)json.get("name");
        int     taxid  = 0;
        double  hits   = 0;
        double  hitsDec= 0;
        double  prob   = 0;
        double  p_value= 0;

        if (json.get("taxid") instanceof Integer ||
            json.get("taxid") instanceof Long) {
            taxid = (int) ((long)((Long)json.get("taxid")));
        }

        if (json.get("hits") instanceof Integer ||
            json.get("hits") instanceof Long) {
            hits = (Long)json.get("hits");
        }

        if (json.get("hits") instanceof Double) {
            hits = ((Double)json.get("hits"));
        }

        if (json.get("deconvolved_hits") instanceof Integer ||
            json.get("deconvolved_hits") instanceof Long) {
            hitsDec = (Long)json.get("deconvolved_hits");
        }

        if (json.get("deconvolved_hits") instanceof Double) {
            hitsDec = ((Double)json.get("deconvolved_hits"));
        }

        if (json.get("probability") instanceof Double) {
            prob = ((Double)json.get("probability"));
        }

        if (json.get("p_value") instanceof Double) {
            p_value = ((Double)json.get("p_value"));
        }

        if (m_genomes[m_genCount] == null) {
            m_genomes[m_genCount] = new OneGenome();
        }
        // Colour follows parse order at this point, and the genome keeps it when bubble later
        // reorders the slots.
        m_genomes[m_genCount].setColor(m_col.getColor(m_genCount));
        m_genomes[m_genCount].set(name, taxid, p_value, hits, hitsDec, prob);

        // Get the read_lengths vector
        JSONArray lengths = (JSONArray) json.get("read_lengths");
        if (m_genomes[m_genCount].m_readLengths == null  ||
            m_genomes[m_genCount].m_readLengths.length != lengths.size()) {
            m_genomes[m_genCount].m_readLengths = new int[lengths.size()];
        }
        int i;
        for (i=0; i < lengths.size(); i++) {
            m_genomes[m_genCount].m_readLengths[i] = (int) ((long) lengths.get(i));
        }

        // Get the hits_distribution
        JSONArray mapped = (JSONArray) json.get("hits_distribution");
        if (m_genomes[m_genCount].m_hitsDist == null  ||
            m_genomes[m_genCount].m_hitsDist.length != mapped.size()) {
            m_genomes[m_genCount].m_hitsDist = new int[mapped.size()];
        }

        for (i=0; i < mapped.size(); i++) {
            m_genomes[m_genCount].m_hitsDist[i] = (int) ((long) mapped.get(i));
        }

        // Reached only when every field and array was read, so an entry that throws leaves the
        // count unchanged.
        m_genCount++;
    }

    /**
     * Switches to the monitor view before parsing, so the monitor is drawn even when the text
     * fails to parse. On failure every character is printed with its index.
     */
    public void updateData (String data) {
        m_viewMode = VIEW_MONITOR;

        //  Parse data and pump data into genomes
        JSONParser jsonParser = new JSONParser();
        try {
            // "global" is parsed before "genomes", so a failure in the global part leaves the
            // previous genome list untouched.
            JSONObject json = (JSONObject) jsonParser.parse(data);

            parseGlobal((JSONObject) json.get("global"));
            parseList((JSONObject) json.get("genomes"));
        } catch (Exception e) {
            System.out.println("ERROR: could not parse json buffer!");
            for (int i=0; i < data.length(); i++) {
                System.out.println(i + " " + data.charAt(i));
            }
        }

        // Scrolling is offered once more than four genomes are loaded; this method never hides it
        // again.
        if (m_genCount > 4) {
            m_main.showScroll(true);
        }
        invalidate();
        repaint();
    }

    /**
     * Opens the chooser at the last used file, and records the new choice in Settings and the
     * history before reading it.
     */
    public void readFromFileDialog () {
        JFileChooser ch = new JFileChooser();
        if (Settings.LastFile != null && ! Settings.LastFile.equals("") )
        {
            ch.setCurrentDirectory(new File(Settings.LastFile));
        }

        ch.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int opt = ch.showOpenDialog(this);
        if (opt != JFileChooser.APPROVE_OPTION)  return;

        File file = ch.getSelectedFile();
        Settings.LastFile = file.getAbsolutePath();

        Settings.addHistory(Settings.LastFile);
        readFromFile(file);
    }

    /**
     * Joins lines with no separator; a line that is exactly "[]" throws away what was gathered, so
     * only text after the last such line is parsed. After a read error the text gathered so far is
     * still passed on.
     */
    public void readFromFile (File file) {
        String json = "";
        try (Scanner sc = new Scanner(file)) {
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                if (line.equals("[]")) {
                    json = "";
                    continue;
                }
                json += line;
            }
        } catch (Exception e) {
            System.out.println("ERROR: could not read "+file+": "+e);
        }

        if (! json.equals(""))  {
            updateData(json);
        }
    }

    public void setFile (String f) {
        m_file  = f;
    }

    /**
     * Runs forever on its own thread, sleeping one second between checks and repainting only when
     * m_map.read returns true.
     */
    private void loop () {
        boolean b;
        while (true) {
            if (m_file != null) {
                b = m_map.read(m_file);
                if (b) {
                    invalidate();
                    repaint();
                }
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {}
        }
    }

    /**
     * Integer arithmetic; e.g. x = 45 with 4 visible genomes gives 45 * 580 / 90 = 290 px.
     */
    public void setScroll (int x) {
        m_scroll = x * (145*
                m_visibleGenCount) / 90;
        invalidate();
        repaint();
    }

    /**
     * The toggle hit box spans 16 px above and below the header baseline; a hit cycles the mode 0,
     * 1, 0 and stores it in Settings.
     */
    public void checkSelection (int x, int y) {
        if (x > m_toggleX1  &&  x < m_toggleX2  &&
            y > m_toggleY - 16  &&  y < m_toggleY + 16) {
            m_pieMode++;
            if (m_pieMode == 2)  m_pieMode = 0;
            Settings.PieMode = m_pieMode;
        }

        // On the welcome screen a press while a recent-file row has focus loads that file.
        if (m_viewMode == VIEW_WELCOME  &&  m_fileFocus != -1) {
            String fileName = Settings.FileHistory[m_fileFocus];
            File file = new File(fileName);
            readFromFile(file);
        }
    }

    /**
     * Draws the mode header at y, a 300 px pie below it, and a legend shifted 200 px left of x,
     * one 20 px row per genome above m_minProb.
     */
    private void drawPie (Graphics2D g2d, int x, int y) {
        double angle = 0;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Font font = new Font("SansSerif", Font.BOLD, 12);
        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2d.setColor(new Color(92, 92, 92));

        // Hit box stored on each paint so checkSelection matches what is currently shown.
        m_toggleX1 = x + 30;
        m_toggleX2 = x + 300;
        m_toggleY = y;

        if (m_pieMode == 0) {
            // MAPPED
            g2d.setColor(new Color(92, 92, 92));
            g2d.drawString("Mapped reads", x+34, y);
            g2d.drawString("/", x+140, y);
            g2d.setColor(new Color(190, 190, 190));
            g2d.drawString("Deconvolved reads", x+150, y);
        }

        if (m_pieMode == 1) {
            // DECONVOLVED
            g2d.setColor(new Color(190, 190, 190));
            g2d.drawString("Mapped reads", x+34, y);
            g2d.setColor(new Color(92, 92, 92));
            g2d.drawString("Deconvolved reads", x+150, y);
            g2d.drawString("/", x+140, y);
        }

        int i;
        for (i=0; i < m_genCount; i++) {
            // Draw pie itself
            g2d.setColor(m_genomes[i].getColor());
            double n = angle + m_genomes[i].frac() * 360.0;
            if (m_pieMode == 1)  n = angle + m_genomes[i].fracDec() * 360.0;
            // Java arcs start at 3 o'clock and run counter-clockwise; start and extent are rounded
            // separately, e.g. a fraction of 0.25 yields an extent of 90 degrees.
            g2d.fillArc(x, y + 12, 300, 300, (int) (angle+0.5), (int) (n-angle+0.5));
            angle = n;
        }

        // Draw legenda
        int k = 0;
        final int tOff = 190;
        final int tNameOff = 90;
        for (i=0; i < m_genCount; i++) {
            // Skip pre-thres hits
            if (m_genomes[i].prob() < m_minProb)  continue;

            // Draw border
            g2d.setColor(new Color(51, 51, 51));
            g2d.fillRoundRect(x - 200,
                              y + tOff+20*k - 13 - 1,
                              16, 16, 4, 4);

            // Draw color
            g2d.setColor(m_genomes[i].getColor());
            g2d.fillRoundRect(x - 200,
                              y + tOff + 20*k - 13,
                              14, 14, 4, 4);

            // Draw % next to name
            font = new Font("SansSerif", Font.PLAIN, 16);
            g2d.setFont(font);
            g2d.setColor(new Color(51, 51, 51));
            String f = "";
            double fr = m_genomes[i].frac()*100;
            if (m_pieMode == 1)  fr = m_genomes[i].fracDec()*100;
            // Truncates to one decimal: 37.46 becomes 374.6, then 374, then 37.4.
            fr = (double) ((int) (fr * 10.0));
            fr /= 10.0;
            f += fr;
            f += " %";
            g2d.drawString(f, x - 200 +20, y + tOff + 20*k);

            // Draw white shadow and dark name
            font = new Font("SansSerif", Font.BOLD, 16);
            g2d.setFont(font);

            g2d.setColor(new Color(255, 255, 255));
            g2d.drawString(m_genomes[i].getName(), 1+x - 200 + tNameOff, 1+y + tOff + 20*k);
            g2d.setColor(new Color(51, 51, 51));
            g2d.drawString(m_genomes[i].getName(), x - 200 + tNameOff, y + tOff + 20*k);

            k++;
        }
    } 

    /**
     * Label at x and value 200 px to its right.
     */
    private void drawText (Graphics2D g2d, String text, int num, int x, int y) {
        g2d.drawString(text, x, y);
        g2d.drawString(String.valueOf(num), x + 200, y);
    }

    /**
     * Draws a white 700 px card, two columns of counters 280 px apart starting 400 px down, and
     * two overlaid histograms below them.
     */
    private void drawGlobal (Graphics2D g2d, int x, int y) {
        int y1 = y + 400;
        int off = 16;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setStroke(new BasicStroke(2.0f));

            // Draw white background
            g2d.setColor(Color.white);
            g2d.fillRoundRect(x, y, m_width, 700, 25, 25);


        Font font = new Font("SansSerif", Font.BOLD, 14);
        g2d.setFont(font);
        g2d.setColor(new Color(105, 105, 105));

        int x1 = x+16;
        int distX = 280;

        drawText(g2d, "Total reads seen:",         m_readsTotal,     x1,        y1);
        drawText(g2d, "Mapped windows:", m_readsMapped, x1+distX, y1);

        y1+=off;
        drawText(g2d, "Long reads processed:",    m_readsProcessed, x1 , y1);
        drawText(g2d, "Hits:",                    m_readsHits, x1+distX, y1);

        // mapScale is the largest per-bin ratio mapped/(read + 1), falling back to 1; mapped bins
        // are indexed by the read-bin count, so the mapped array must be at least as long.
        double mapScale = 0;
        if (m_readLengths != null  &&  m_mappedLengths != null) {
            for (int i=0; i < m_readLengths.length; i++) {
                double r = m_mappedLengths[i] / (m_readLengths[i]+1.0);
                if (r > mapScale)  mapScale = r;
            }
            if (mapScale == 0)  mapScale = 1;
        } else {
            mapScale = 1;
        }

        // The read-length histogram is painted with -1 and returns its scale; the mapped histogram
        // reuses that scale times 10 divided by mapScale, e.g. scale 0.5 and mapScale 0.25 give
        // 20.
        Histogram h = new Histogram();
        double scale = h.doPaint(g2d, x1+10, y1+40, m_width - 60, m_readLengths,
                                 Color.LIGHT_GRAY, -1);
        h.setLabel("read lengths");

        h.doPaint(g2d, x1+10, y1+40, m_width - 60, m_mappedLengths,
                  new Color(92, 92, 92), 10*scale/mapScale);
    }

    /**
     * Only the monitor and welcome views are drawn; any other m_viewMode leaves just the
     * background.
     */
    @Override
    protected void paintComponent (Graphics g) {
        super.paintComponent (g);
        Graphics2D g2d = (Graphics2D)g;

        if (m_viewMode == VIEW_MONITOR)  doPaintMonitor(g2d);
        if (m_viewMode == VIEW_WELCOME)  doPaintWelcome(g2d);
    }

    /**
     * Species rows are painted first, so the global card and pie then paint over the left side.
     * Each genome receives the scales of the previous visible genome (-1 for the first), and
     * m_visibleGenCount is recounted here for the scroll code.
     */
    private void doPaintMonitor (Graphics2D g2d) {
        setBackground(new Color(209, 209, 209));
        g2d.setColor(Color.BLACK);

        // Draw species one by one:
        Font font = new Font("SansSerif", Font.BOLD, 12);
        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int x, y, i;
        double scale1 = -1;
        double scale2 = -1;

        m_visibleGenCount = 0;
        i = 0;
        for (int j=0; j < m_genCount; j++) {
            // Skip pre-thres hits
            if (m_genomes[j].prob() < m_minProb)  continue;
            // Row top is 145 px per visible genome minus the scroll offset, e.g. the third visible
            // genome at scroll 100 starts at 5 + 290 - 100 = 195.
            y = 5 + 145*
                    i - m_scroll;
            x = 20+m_width;
            m_genomes[j].doPaint(g2d, x, y, scale1, scale2, m_width);
            scale1 = m_genomes[j].scale1();
            scale2 = m_genomes[j].scale2();
            i++;
            m_visibleGenCount++;
        }

        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        drawGlobal(g2d, 5, 5);
        drawPie(g2d, 260, 40);
    }

    /**
     * Rebuilds the click regions on every paint so m_click always matches the drawn list; null or
     * empty history entries take no row, but each region stores its FileHistory index.
     */
    private void doPaintWelcome (Graphics2D g2d) {
        setBackground(new Color(209, 209, 209));
        int y = 5;
        int x = 5;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setStroke(new BasicStroke(2.0f));
            g2d.setColor(Color.white);
            g2d.fillRoundRect(x, y, m_width * 2, 700, 25, 25);

        // Draw Welcome text
        g2d.setColor(new Color(70, 70, 70));

        Font font = new Font("SansSerif", Font.BOLD, 48);

        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.drawString("Welcome to Voyager!", m_width/2-40,280);

        font = new Font("SansSerif", Font.PLAIN, 24);
        g2d.setColor(new Color(0, 0, 0));

        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.drawString("Load data from file or start a voyager analysis",
                        m_width/2-30,330);

        m_click.clear();

        // Draw recent files list
        g2d.setColor(new Color(70, 70, 70));

        font = new Font("SansSerif", Font.PLAIN, 14);

        g2d.setFont(font);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int base = 400;
        int count = 0;
        for (int i=0; i < Settings.FileHistory.length; i++) {
            if(Settings.FileHistory[i] == null ||
                    Settings.FileHistory[i].equals(""))  continue;
            if (i == m_fileFocus) {
                g2d.setColor(new Color(70, 70, 255));
            } else {
                g2d.setColor(new Color(70, 70, 70));
            }
            g2d.drawString(Settings.FileHistory[i],
                           m_width/2-30,base + count*20);
            // Click box starts 10 px above the text baseline and is 300 by 20 px.
            m_click.add(m_width/2-30, base + count*20-10, 300, 20, i);
            count++;
        }
        // The heading appears only when at least one recent file was listed.
        if (count > 0) {
            font = new Font("SansSerif", Font.BOLD, 14);
            g2d.setFont(font);
            g2d.setColor(new Color(0, 0, 0));
            g2d.drawString("Recent files:", m_width/2-30,380);
        }
    }

    /**
     * Focus is tracked only on the welcome screen; a repaint is requested only when the mouse is
     * over an entry.
     */
    public void mouseMoved (int x, int y) {
        if (m_viewMode != VIEW_WELCOME)  {
            m_fileFocus = -1;
            return;
        }

        m_fileFocus = m_click.isFocus(x, y);
        if (m_fileFocus != -1) {
            invalidate();
            repaint();
        }
    }

    /* A mouse-event listener to trigger if mouse gets clicked in TaxPanel.
     * e.g. right click to pop up "Read from file" submenu. 
     */
    private class PanelListener implements MouseMotionListener, MouseListener {

        /**
         * Passes motion coordinates to the panel, which updates recent-file focus.
         */
        public void mouseMoved (MouseEvent e) {
            Object source = e.getSource();
            if (source instanceof TaxPanel) {
                TaxPanel panelPressed = (TaxPanel) source;
                panelPressed.mouseMoved(e.getX(), e.getY());
            }
        }

        public void mouseClicked (MouseEvent event) {}

        public void mouseEntered (MouseEvent event) {}

        public void mouseExited (MouseEvent event) {}

        /**
         * A left press toggles pie mode or opens a focused file, then repaints; a right press
         * builds a fresh two-item popup each time, where only the first item reads data.
         */
        public void mousePressed (MouseEvent event) {
            final Object source = event.getSource();
            int b = event.getButton();
            if (b == MouseEvent.BUTTON1 && source instanceof TaxPanel) {
                TaxPanel panelPressed = (TaxPanel) source;
                panelPressed.checkSelection(event.getX(), event.getY());
                panelPressed.invalidate();
                panelPressed.repaint();
            }
            if (b == MouseEvent.BUTTON3) {
                //Create a pop-up menu
                final JPopupMenu popup = new JPopupMenu();

                // Entry #1  : Read from File
                JMenuItem menuItem = new JMenuItem("Read from file");
                menuItem.setMnemonic(KeyEvent.VK_P);
                menuItem.getAccessibleContext().setAccessibleDescription(
                        "Read data from Voyager output");
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                        if (source instanceof TaxPanel) {
                            TaxPanel panelPressed = (TaxPanel) source;
                            panelPressed.readFromFileDialog();
                            panelPressed.invalidate();
                            panelPressed.repaint();
                        }
                    }});
                popup.add(menuItem);

                // Entry #2  : Divider
                popup.addSeparator();

                // Entry #3  : More ...
                menuItem = new JMenuItem("More...");
                menuItem.setMnemonic(KeyEvent.VK_P);
                menuItem.getAccessibleContext().setAccessibleDescription(
                        "Something here");
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                        if (source instanceof TaxPanel) {
                            TaxPanel panelPressed = (TaxPanel) source;
                            panelPressed.invalidate();
                            panelPressed.repaint();
                        }
                    }});
                popup.add(menuItem);

                //Show the pop-up menu
                popup.show(event.getComponent(), event.getX(), event.getY());
            }
        }
        public void mouseReleased (MouseEvent event) {
        }

        public void mouseDragged (MouseEvent me) {}
    }

    /**
     * Starts the socket reader and the polling thread, then allocates 64 genome slots; since
     * parseOne writes at m_genCount, at most 64 genomes can be held.
     */
    public TaxPanel (MainFrame m) {
        m_main = m;
        initComponents();

        m_cands = new Candidates();
        m_reads = new ReadStatsView();
        m_col   = new MultiColor();
        m_map   = new SpeciesMap();
        m_sock  = new SocketRead(this);
        m_sock.start();
        new Thread(this::loop).start();

        // Room for up to 64 genomes
        m_genomes = new OneGenome[64];
        m_genCount = 0;
        m_visibleGenCount = 0;
        m_genomes[0] = new OneGenome();

        m_pieMode = Settings.PieMode;

        m_listener = new PanelListener();
        this.addMouseListener(m_listener);
        this.addMouseMotionListener(m_listener);
        this.addMouseWheelListener(this);

        m_click = new Clickable();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Preferred size of 400 by 300 px, free to grow in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
}
