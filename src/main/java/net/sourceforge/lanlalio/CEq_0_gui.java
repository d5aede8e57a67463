package net.sourceforge.lanlalio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sourceforge.lanlalio.A_inForm.CEq_specification;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.C_inSitu.CEq_zgrviewer;
import net.sourceforge.lanlalio.D_inSum.CEq_syncDgrm;

/**
 * The main window: a specification, the environment it is consolidated in, the certificates that
 * come out and the diagrams, which open in the graph viewer.
 */
public class CEq_0_gui extends JFrame {

	/** Seeds the option boxes and reads opened mig files: a non-batch copy of the given environment */
	private final CEq_environment env;
	/** Folder of the file dialog: that of the last specification read from a file */
	private String pathname = null;

	private final JTextField name = new JTextField(20);
	private final JTextArea spcfctn = new JTextArea(20, 50);
	/** Sustainer texts: read only under AdH grouping, where exactly one of the three is left empty */
	private final JTextField always = new JTextField(), transitory = new JTextField(), never = new JTextField();

	/** One box per enum value, in the order of the arrays the environment takes */
	private final JPanel options = new JPanel();
	private final JCheckBox[] doStage, doEq, doModel, doNorm, doSys, ppRqstd, show;
	private final JCheckBox strictSlvnt, sustIndrct;

	private final JTextArea certs = new JTextArea(12, 50);
	/** Computed diagrams, and their labels in the same order */
	private final ArrayList<CEq_diagram> dgrms = new ArrayList<>();
	private final DefaultListModel<String> dgrmLabels = new DefaultListModel<>();
	private final JList<String> dgrmList = new JList<>(dgrmLabels);
	private final JButton withPlugin = new JButton("open with plug-in"), plain = new JButton("open plain");

	/**
	 * A window on a specification (and on its environment).
	 * 
	 * @param spec CEq_specification shown
	 */
	public CEq_0_gui(CEq_specification spec) {
		this(spec.env());
		setSpcfctn(spec);
	}

	/**
	 * A window with an empty specification.
	 * 
	 * @param e CEq_environment seeding the options
	 */
	public CEq_0_gui(CEq_environment e) {
		super(CEq_environment.build);
		env = e.clone();
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		doStage = boxes("stages run", CEq_enums.CEq_STAGES.values(), env::doStage);
		doEq = boxes("groupings", CEq_enums.GRPING.values(), env::doEq);
		doModel = boxes("models", CEq_enums.CEq_MODELS.values(), env::doModel);
		doNorm = boxes("normalisations", CEq_enums.NORM.values(), env::doNorm);
		doSys = boxes("sync modes", CEq_enums.CEq_SYNC.values(), s -> env.doSys[s.ordinal()]);
		ppRqstd = boxes("certificates", CEq_enums.CEq_STAGES.values(), env::ppRqstd);
		show = boxes("info shown", CEq_enums.CEq_INFO.values(), env::show);
		JPanel others = new JPanel(new FlowLayout(FlowLayout.LEFT));
		others.add(strictSlvnt = new JCheckBox("strictSlvnt", env.strictSlvnt()));
		others.add(sustIndrct = new JCheckBox("sustain indirect", !env.onlyDrctSust()));
		options.add(others);

		// the sustainer texts count only with AdH on
		JCheckBox adh = doEq[CEq_enums.GRPING.AdH.ordinal()];
		adh.addItemListener(ev -> {for (JTextField f : new JTextField[] {always, transitory, never}) f.setEnabled(adh.isSelected());});
		for (JTextField f : new JTextField[] {always, transitory, never}) f.setEnabled(adh.isSelected());

		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("Open .mig", () -> open()));
		bar.add(file);
		JMenu help = new JMenu("Help");
		help.add(text("About", CEq_environment::about));
		help.add(text("MIG", CEq_environment::mig));
		help.add(text("Plug-in", CEq_environment::plugin));
		help.add(text("Command line", CEq_environment::cli));
		help.add(text("License", CEq_environment::license));
		help.add(text("Libraries", CEq_environment::libraries));
		bar.add(help);
		setJMenuBar(bar);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("specification"));
		top.add(name);
		JButton consolidate = new JButton("Consolidate");
		consolidate.addActionListener(ev -> consolidate());
		top.add(consolidate);

		JPanel sust = new JPanel(new GridLayout(3, 2));
		sust.add(new JLabel("Always sustainers"));
		sust.add(always);
		sust.add(new JLabel("Transitory sustainers"));
		sust.add(transitory);
		sust.add(new JLabel("Never sustainers"));
		sust.add(never);
		JPanel spec = new JPanel(new BorderLayout());
		spec.add(new JScrollPane(spcfctn), BorderLayout.CENTER);
		spec.add(sust, BorderLayout.SOUTH);

		certs.setEditable(false);
		dgrmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// sync diagrams carry no edge ids, so they open plain only; one without fnBase (Dgrm stage off) has no dot text
		dgrmList.addListSelectionListener(ev -> {
			CEq_diagram d = selected();
			plain.setEnabled(d != null && d.fnBase != null);
			withPlugin.setEnabled(plain.isEnabled() && !(d instanceof CEq_syncDgrm));
		});
		plain.setEnabled(false);
		withPlugin.setEnabled(false);
		plain.addActionListener(ev -> CEq_zgrviewer.reZGRV(selected(), false));
		withPlugin.addActionListener(ev -> CEq_zgrviewer.reZGRV(selected(), true));
		JPanel open = new JPanel(new FlowLayout(FlowLayout.LEFT));
		open.add(withPlugin);
		open.add(plain);
		JPanel dgrmPanel = new JPanel(new BorderLayout());
		dgrmPanel.add(new JScrollPane(dgrmList), BorderLayout.CENTER);
		dgrmPanel.add(open, BorderLayout.SOUTH);

		getContentPane().add(top, BorderLayout.NORTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, spec, new JScrollPane(options)),
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(certs), dgrmPanel));
		split.setResizeWeight(0.5);
		getContentPane().add(split, BorderLayout.CENTER);
		pack();
		// cut to the viewable part of the screen, as the plug-in's windows are
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(getWidth(), (int) (CEq_system.vwblW_main * screenSize.width)),
				Math.min(getHeight(), (int) (CEq_system.vwblH_main * screenSize.height)));
		setLocationByPlatform(true);
	}

	/** A titled row of boxes, one per enum value, each seeded by on */
	private <E extends Enum<E>> JCheckBox[] boxes(String title, E[] vals, Predicate<E> on) {
		JPanel row = new JPanel(new GridLayout(0, 5));
		row.setBorder(BorderFactory.createTitledBorder(title));
		JCheckBox[] bxs = new JCheckBox[vals.length];
		for (E v : vals) row.add(bxs[v.ordinal()] = new JCheckBox(v.toString(), on.test(v)));
		options.add(row);
		return bxs;
	}

	private static boolean[] on(JCheckBox[] bxs) {
		boolean[] on = new boolean[bxs.length];
		for (int i = 0; i < bxs.length; i++) on[i] = bxs[i].isSelected();
		return on;
	}

	private static JMenuItem item(String title, Runnable act) {
		JMenuItem item = new JMenuItem(title);
		item.addActionListener(ev -> act.run());
		return item;
	}

	/** A Help entry: its text in a scrolling dialog */
	private JMenuItem text(String title, Supplier<String> txt) {
		return item(title, () -> {
			JTextArea area = new JTextArea(txt.get(), 25, 80);
			area.setEditable(false);
			JOptionPane.showMessageDialog(this, new JScrollPane(area), title, JOptionPane.PLAIN_MESSAGE);
		});
	}

	private void setSpcfctn(CEq_specification spec) {
		name.setText(spec.name());
		spcfctn.setText(spec.spcfctnText());
		spcfctn.setCaretPosition(0);
		if (spec.pathname() != null) pathname = spec.pathname();
		setTitle(CEq_environment.build + " @ " + spec.name());
	}

	/** File > Open: reads a mig file into the window */
	private void open() {
		JFileChooser chooser = new JFileChooser(pathname);
		chooser.setFileFilter(new FileNameExtensionFilter("MIG specifications", "mig"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			setSpcfctn(new CEq_specification(file, env));
		}
	}

	private static String orNull(JTextField f) {return f.getText().trim().isEmpty() ? null : f.getText();}

	/**
	 * Consolidates the window's specification in the environment of its boxes, on its own thread.
	 * A second thread waits for it, so the window stays live; the results replace the last ones.
	 * What ends the consolidation early (a CEq_feedback.exit among them) ends its thread only, and is shown instead.
	 */
	private void consolidate() {
		CEq_environment e = new CEq_environment(on(doStage), on(doEq), on(doModel), on(doNorm), on(doSys), on(ppRqstd), on(show),
				strictSlvnt.isSelected(), !sustIndrct.isSelected());
		CEq_specification spec = new CEq_specification(name.getText(), spcfctn.getText(), orNull(always), orNull(transitory), orNull(never), e);
		final CEq_1_perSpcfctn perS = new CEq_1_perSpcfctn(spec);
		final Throwable[] end = {null};
		perS.setUncaughtExceptionHandler((t, x) -> end[0] = x);
		perS.start();
		new Thread() {
			public void run() {
				try {perS.join();} catch (InterruptedException x) {end[0] = x;}
				if (end[0] != null) {
					EventQueue.invokeLater(() -> ended(end[0]));
					return;
				}
				final ArrayList<StringBuilder> ppS = CEq_1_perSpcfctn.wait_cleanup(perS);
				EventQueue.invokeLater(() -> results(perS, ppS));
			}
		}.start();
	}

	/** Shows what ended a consolidation early, as batch prints it, in place of its results */
	private void ended(Throwable x) {
		certs.setText(x.toString());
		dgrms.clear();
		dgrmLabels.clear();
	}

	/** Shows the certificates and lists the diagrams of a finished consolidation */
	private void results(CEq_1_perSpcfctn perS, ArrayList<StringBuilder> ppS) {
		StringBuilder txt = new StringBuilder();
		for (StringBuilder str : ppS) txt.append(str);
		certs.setText(txt.toString());
		certs.setCaretPosition(0);
		dgrms.clear();
		dgrmLabels.clear();
		list(perS.uniformCasc);
		list(perS.uniformCstnSS);
		for (CEq_2_perGraph perD : perS.dgrmProcesses()) {
			list(perD.dgrm());
			for (CEq_diagram d : perD.intSystDgrms) list(d);
		}
	}

	private void list(CEq_diagram d) {
		if (d == null) return;
		dgrms.add(d);
		// fnBase also names the viewer's file; it is null while the Dgrm stage has not run
		dgrmLabels.addElement(d.fnBase != null ? d.fnBase : d.dgrmDscrptn());
	}

	private CEq_diagram selected() {
		int i = dgrmList.getSelectedIndex();
		return i < 0 ? null : dgrms.get(i);
	}
}
