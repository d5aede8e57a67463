/*
 * Plugs causal-diagram simulation into ZGRViewer, reacting to viewer events by numeric code. On
 * code 0 it indexes every node into vertexInfo, then every edge into cstnInfo, and numbers lexical
 * schemas. It reads equation and context settings from the diagram's labels and allocates
 * per-compartment simulation bookkeeping. Other codes install the event handler, size the frame or
 * retitle the view. resetChangesVisuals and abandonSimulation rely on the arrays built on code 0.
 * abandonSimulation stops the simulation thread and restores the visit counters and expiration
 * guards. The static reZGRV writes a diagram's dot text to a temp file and launches a viewer
 * process that is destroyed when this JVM exits.
 */
package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.engine.View;
import fr.inria.zvtm.glyphs.VText;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LGraph;
import net.claribole.zgrviewer.LNode;
import net.claribole.zgrviewer.LogicalStructure;
import net.claribole.zgrviewer.Plugin;
import net.claribole.zgrviewer.ZGRViewer;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.CEq_system;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_zgrviewer implements Plugin {

    ZGRViewer zgrviewer;
    private CEq_evtHdlr evtHdlr;
    CEq_ctrlPanel ctrlPanel;
    public CEq_actvtTrace trcePanel;
    public CEq_vertexInfo vertexInfo;//lexicon
    CEq_cstnInfo cstnInfo;
    CEq_simulation simulation;
    /**
     * May stay null; abandonSimulation clears it only when set.
     */
    HashMap<CEq_instance, Collection<CEq_state>>[] coextension;//outer index is compartment
    /**
     * Both arrays stay null until code 0 allocates one collection per compartment.
     */
    HashMap<CEq_instance, Collection<CEq_state>>[] simlSelectStts =
            null;
    HashSet<CEq_state>[] simlDeslctStts =
            null;

    public final CEq_visualization visualization = new CEq_visualization(this);

    CEq_lib.EDGE_INFO edge_view = CEq_lib.EDGE_INFO.plain;

    /**
     * A shallow copy of vertexInfo.maxVisits, made on graph load and again on abandon, so a
     * simulation works on its own counts and resetting restores the starting values.
     */
    HashMap<LNode, Integer> silencingCount;
    /**
     * Silencings currently in force, keyed by node; abandonSimulation calls unExpire on each, then
     * clears the map.
     */
    HashMap<LNode, CEq_silencing> silencingGuard = new HashMap<LNode, CEq_silencing>();

    HashMap<LNode, Integer> expirationCount;
    HashSet<CEq_expiration> expirationGuard = new HashSet<CEq_expiration>();

    /**
     * A single expiration tracked apart from expirationGuard; abandonSimulation undoes it and sets
     * it back to null.
     */
    CEq_expiration simlExpiredSymbol = null;

    public String ctxtname = null;

    /**
     * Starts empty so loops over it work before any graph is loaded.
     */
    public VText[] dgrmTexts = new VText[0];
    public String filename;
    boolean CEqMode = true;

    /**
     * Each panel is clamped to the viewable share of the screen; e.g. if vwblH_main were 0.8 on a
     * 1000-pixel screen, the limit is 800, so a 900-pixel panel shrinks to 800 while a 600-pixel
     * one keeps 600.
     */
    public CEq_zgrviewer() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int vwblHeight = (int) (CEq_system.vwblH_main * screenSize.height);
        int vwblWidth = (int) (CEq_system.vwblW_main * screenSize.width);
        ctrlPanel = new CEq_ctrlPanel(this);
        Dimension ctrlSize =
                new Dimension(
                        vwblWidth > ctrlPanel.getWidth() ? ctrlPanel.getWidth() : vwblWidth,
                        vwblHeight > ctrlPanel.getHeight() ? ctrlPanel.getHeight() : vwblHeight);
        ctrlPanel.setSize(ctrlSize);
        trcePanel = new CEq_actvtTrace();
        Dimension trceSize =
                new Dimension(
                        vwblWidth > trcePanel.getWidth() ? trcePanel.getWidth() : vwblWidth,
                        vwblHeight > trcePanel.getHeight() ? trcePanel.getHeight() : vwblHeight);
        trcePanel.setSize(trceSize);
    }

    public void setApplication(ZGRViewer zv) {
        zgrviewer = zv;
    }

    public void terminate() {
    }

    public void loadPreferences(Hashtable settings) {
    }

    public Hashtable savePreferences() {
        return null;
    }

    public void showSettings() {
        ctrlPanel.setLocationRelativeTo((JFrame) zgrviewer.getGraphicsManager().getView().getFrame());
        ctrlPanel.setVisible(true);
    }

    public String getAuthor() {
        return "Alex Example, Sam Sample";
    }

    public String getName() {
        return "LanlaLio_ZGRViewer";
    }

    public String getVersion() {
        return CEq_environment.build;
    }

    /**
     * A MalformedURLException is swallowed, in which case null is returned.
     */
    public URL getURL() {
        URL url = null;
        try {
            url = new URL("http://project.example/");
        } catch (Exception ignore) {
        }
        return url;
    }

    /**
     * Loaded once at class initialisation from the library directory.
     */
    final static Image CEq_ICON =
            new ImageIcon(CEq_system.lib_dir + "CEq.png").getImage();

    public Image getModeIcon() {
        return CEq_ICON;
    }

    public boolean hasMode() {
        return true;
    }

    public void enterMode() {
        CEqMode = true;
    }

    public void exitMode() {
        CEqMode = false;
        // with no graph indexed yet there is no simulation to abandon
        if (vertexInfo != null) abandonSimulation();
        ctrlPanel.setVisible(false);
        trcePanel.setVisible(false);
    }

    public String[] getDisabledModes() {
        return new String[]{"bg", "ls", "ed"};
    }

    /**
     * eqInfo needs text ending in ")" with segments i, /x, /a and /n, capturing the i, x and n
     * values; e.g. "eq(i1/x_/aZ/n_)" gives groups "1", "_", "_". ctxtInfo captures everything
     * after "ctxt...: " up to the last semicolon.
     */
    private static Pattern
            eqInfo =//puts the settings into groups 1,2, and 3
            Pattern.compile(".+i(.+)/x(.+)/a.+/n(.+)\\)$", Pattern.DOTALL),
            ctxtInfo = Pattern.compile("ctxt.+: (.+);.*$", Pattern.DOTALL),
            sustIndInfo = Pattern.compile("; sustAll/i", Pattern.DOTALL);

    /**
     * Only codes 0, 1, 3 and 5 do anything; any other code is ignored.
     */
    public void eventOccured(short event) {
        View v = zgrviewer.getGraphicsManager().getView();
        switch (event) {
            case 0: {
                LogicalStructure lstruct = zgrviewer.getLogicalStructure();
                if (lstruct == null) return;
                int ID;
                vertexInfo = new CEq_vertexInfo();
                LNode[] nodes = lstruct.getAllNodes();
                if (nodes != null) {
                    // Nodes are indexed before edges because cstnInfo.index takes the finished
                    // vertexInfo.
                    for (LNode n : nodes) vertexInfo.index(n);
                }
                cstnInfo = new CEq_cstnInfo();
                LEdge[] edges = lstruct.getAllEdges();
                if (edges != null) {
                    for (LEdge e : edges) cstnInfo.index(e, vertexInfo);
                }
                ID = 0;
                // IDs follow enttDict's iteration order, starting at 0, and each subschema must be
                // non-empty because its first state is used to reach the schema.
                for (TreeMap<String, CEq_state> subSchema : vertexInfo.enttDict.values()) {
                    //numbering the subschemas belonging to each lexical field
                    subSchema.values().iterator().next().instnc().schema().setLexicalID(ID++);
                }
                if (edges != null) {
                    // This second edge pass runs only after every schema has its lexical ID.
                    for (LEdge e : edges) cstnInfo.indexLocs(e, vertexInfo);
                }
                for (TreeMap<String, CEq_state> subSchema : vertexInfo.enttDict.values()) {
                    for (CEq_state stt : subSchema.values()) {
                        // Single-state instances are skipped here.
                        if (stt.instnc().states().size() > 1) {
                            //multistate instances keep an intrinsic node unless it is present and unconnected
                            LNode preToggle = vertexInfo.nodeDict(Collections.singleton(stt));
                            if (preToggle == null ||//no intrinsic node?
                                    (preToggle.getIncomingArcs().length != 0 ||
                                            preToggle.getOutgoingArcs().length != 0)) {//intrinsic representation is relevant?
                                stt.instnc().preventExtrnl();
                            }
                        }
                    }
                    for (CEq_instance inst : subSchema.values().iterator().next().instnc().schema().insts().values()) {
                        inst.setFascia(CEq_enums.FASCIA.extrnl);
                    }//all containers are extrinsically represented
                }

                // Keeps the text before the first dot, e.g. "cell.v2.dot" becomes "cell".
                filename = zgrviewer.getLastFileOpened().getName().split("\\.")[0];

                // Only the first graph titled CEqEAdiagram supplies labels. If none matches,
                // dgrmTexts stays empty and ctxtname null.
                dgrmTexts = new VText[0];
                ctxtname = null;
                for (LGraph g : lstruct.getAllGraphs()) {
                    if (g.getTitle().startsWith("CEqEAdiagram")) {
                        dgrmTexts = g.getLabels();
                        break;
                    }
                }
                // Guards against getLabels returning null.
                if (dgrmTexts != null) {
                    for (VText vt : dgrmTexts) {
                        Matcher eqMatch = eqInfo.matcher(vt.getText());
                        if (eqMatch.find()) {
                            // A "_" in a group turns its checkbox off; any other value turns it
                            // on, e.g. "i1/x_/aZ/n_" selects only doIntEq.
                            ctrlPanel.doIntEq.setSelected(!eqMatch.group(1).equals("_"));
                            ctrlPanel.doMaxEq.setSelected(!eqMatch.group(2).equals("_"));
                            ctrlPanel.doMinEq.setSelected(!eqMatch.group(3).equals("_"));
                            Matcher sIMatch = sustIndInfo.matcher(vt.getText());
                            // Only the first label matching eqInfo is checked for the sustAll
                            // marker; its absence leaves onlyDrctSust as it was.
                            if (sIMatch.find()) ctrlPanel.onlyDrctSust.setSelected(false);
                            break;
                        }
                    }
                    // The context name comes from the first label matching ctxtInfo, which need
                    // not be the equation label.
                    for (VText vt : dgrmTexts) {
                        Matcher ctxtMatch = ctxtInfo.matcher(vt.getText());
                        if (ctxtMatch.find()) {
                            ctxtname = ctxtMatch.group(1);
                            break;
                        }
                    }
                }
                simlSelectStts = new HashMap[vertexInfo.compartCount];
                for (int i = 0; i < vertexInfo.compartCount; i++) simlSelectStts[i] = new HashMap<CEq_instance, Collection<CEq_state>>();
                simlDeslctStts = new HashSet[vertexInfo.compartCount];
                for (int i = 0; i < vertexInfo.compartCount; i++) simlDeslctStts[i] = new HashSet<CEq_state>();
                // Counters start as shallow copies so the originals in vertexInfo stay intact for
                // later resets.
                silencingCount = (HashMap<LNode, Integer>) vertexInfo.maxVisits.clone();
                expirationCount = (HashMap<LNode, Integer>) vertexInfo.killVisits.clone();
                ((JFrame) v.getFrame()).toFront();
                break;
            }
            case 1:
                // A new handler is made each time this code arrives and registered for indices 0
                // to 2.
                evtHdlr = new CEq_evtHdlr(this, zgrviewer);
                v.setListener(evtHdlr, 0);
                v.setListener(evtHdlr, 1);
                v.setListener(evtHdlr, 2);
                break;
            case 3: {
                // The frame is clamped to the viewable share of the screen as in the constructor,
                // then placed by the platform.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                JFrame frame = (JFrame) v.getFrame();
                int vwblHeight = (int) (CEq_system.vwblH_main * screenSize.height);
                int vwblWidth = (int) (CEq_system.vwblW_main * screenSize.width);
                Dimension size =
                        new Dimension(
                                vwblWidth > frame.getWidth() ? frame.getWidth() : vwblWidth,
                                vwblHeight > frame.getHeight() ? frame.getHeight() : vwblHeight);
                frame.setSize(size);
                frame.setLocationByPlatform(true);
                break;
            }
            case 5: {
                // Prefixes the current frame title with the build string.
                String CEqZGRV_title =
                        "CCP (" + CEq_environment.build + ") @ " +
                                ((JFrame) zgrviewer.getGraphicsManager().getView().getFrame()).getTitle();
                zgrviewer.getGraphicsManager().getView().setTitle(CEqZGRV_title);
                break;
            }
            default:
                break;
        }
    }

    public static void reZGRV(CEq_diagram dgrm, boolean plugin) {
        // Called first so dgrm.dot holds the text to be written.
        dgrm.dottifyIfRqstd();
        try {
            File dotFile = File.createTempFile(dgrm.fnBase, ".dot");
            dotFile.deleteOnExit();
            BufferedWriter dotWriter = new BufferedWriter(new FileWriter(dotFile));
            dotWriter.write(dgrm.dot.toString());
            dotWriter.close();
            // The plugin flag chooses between the plugin and plain viewer commands, both given the
            // temp file's path.
            String[] cmd = plugin ? CEq_system.ZGRVplugin(dotFile.getPath()) : CEq_system.ZGRVvanilla(dotFile.getPath());
            final Process zgr = Runtime.getRuntime().exec(cmd);
            Thread closeZgrThread =
                    new Thread() {
                        public void run() {
                            zgr.destroy();
                        }
                    };
            // The hook destroys the launched viewer when this JVM shuts down.
            Runtime.getRuntime().addShutdownHook(closeZgrThread);
        } catch (IOException e) {
            // Any IOException, from the temp file or from launching the process, ends the program
            // with this message.
            CEq_feedback.exit(
                    CEq_feedback.ERR.File_or_generic_error,
                    "you don't appear to be able to create temp files");
        }
    }

    void deVisualize(LEdge e) {
        visualization.deVisualize(e);
    }

    void stopExecution() {
        // Does nothing when no simulation exists or its thread has finished.
        if (simulation == null || !simulation.isAlive()) return;
        simulation.scheduleHalt();
        // Waits for the thread to end after the halt request; an interrupt ends the wait early
        // without being re-raised.
        try {
            simulation.join();
        } catch (InterruptedException ignore) {
        }
    }

    void resetChangesVisuals() {
        // Requires code 0 to have run, since the arrays and compartCount come from it.
        for (int i = 0; i < vertexInfo.compartCount; i++) {
            simlDeslctStts[i].clear();
            simlSelectStts[i].clear();
        }
        visualization.clear();
    }

    void abandonSimulation() {
        // Stopping first means the thread has ended before counters and guards are reset.
        stopExecution();
        resetChangesVisuals();
        if (coextension != null) for (int i = 0; i < vertexInfo.compartCount; i++) coextension[i].clear();
        silencingCount = (HashMap) vertexInfo.maxVisits.clone();
        for (CEq_silencing block : silencingGuard.values()) block.unExpire();
        silencingGuard.clear();
        expirationCount = (HashMap) vertexInfo.killVisits.clone();
        for (CEq_expiration expiration : expirationGuard) expiration.unExpire();
        expirationGuard.clear();
        if (simlExpiredSymbol != null) {
            simlExpiredSymbol.unExpire();
            simlExpiredSymbol = null;
        }
    }

}
