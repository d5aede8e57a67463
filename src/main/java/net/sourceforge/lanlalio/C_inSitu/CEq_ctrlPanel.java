/*
 * Builds a Swing options window with three columns of check boxes, radio buttons and text fields,
 * headed Execution, Synchronization and Prediction, inside a scroll pane, and keeps dependent
 * controls consistent through action listeners. The constructor stores the CEq_zgrviewer it
 * receives and builds every component in initComponents. It then drives the inhibitor radios and
 * the ad-hoc equilibrium box once, so the inhibitor rows start in a consistent state. Later user
 * clicks trigger the listener methods, which only enable, disable, select or restyle other
 * components. No method returns the chosen settings; the non-private components have package
 * access, so other classes in this package can read their state directly.
 */
package net.sourceforge.lanlalio.C_inSitu;

import javax.swing.GroupLayout;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CEq_ctrlPanel extends javax.swing.JFrame {
    /**
     * Package-visible reference to the viewer that created this window; it is assigned once, in
     * the constructor.
     */
    CEq_zgrviewer plugin;
    
    CEq_ctrlPanel(CEq_zgrviewer p) {
        // The reference is stored before any component exists; all component fields stay null
        // until initComponents returns, so the listener methods below must not run earlier.
        plugin = p;
        initComponents();
		alwaysRadio.setIcon(new javax.swing.ImageIcon("")); alwaysRadio.setSelectedIcon(new javax.swing.ImageIcon(""));   
		transitoryRadio.setIcon(new javax.swing.ImageIcon("")); transitoryRadio.setSelectedIcon(new javax.swing.ImageIcon(""))	;
		neverRadio.setIcon(new javax.swing.ImageIcon("")); neverRadio.setSelectedIcon(new javax.swing.ImageIcon("")); 
		// This must run while the radios are still enabled. A disabled button's model ignores
		// doClick, so once doAdHEqActionPerformed has run it would select nothing. The click also fires
		// neverRadioActionPerformed. That turns neverInhb into the disabled "the rest" placeholder
		// and leaves the other two fields editable with their text kept, because they are enabled
		// at that point.
		neverRadio.doClick();
		// With doAdHEq unselected by default, this disables all three radios and all three
		// inhibitor fields, so the inhibitor rows start greyed out. The eqActionPerformed call
		// inside it enables onlyDrctSust, because doMinEq and doMaxEq start selected. The null
		// event is accepted because neither handler reads its argument.
		doAdHEqActionPerformed(null);

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Each ButtonGroup makes its radio buttons mutually exclusive: selecting one deselects the
        // others in the same group, including when setSelected is called from code, as
        // coexistActionPerformed does with maxGroup.
        simulationGroup = new javax.swing.ButtonGroup();
        syncGroup = new javax.swing.ButtonGroup();
        maxGroup = new javax.swing.ButtonGroup();
        inhibitorsGroup = new javax.swing.ButtonGroup();
        ctrlScroll = new javax.swing.JScrollPane();
        ctrlPanel = new javax.swing.JPanel();
        execLabel = new javax.swing.JLabel();
        enforceLabel = new javax.swing.JLabel();
        enforceInhib = new javax.swing.JCheckBox();
        enforceCoInh = new javax.swing.JCheckBox();
        enforceExpire = new javax.swing.JCheckBox();
        enforceSilence = new javax.swing.JCheckBox();
        visualizationLabel = new javax.swing.JLabel();
        reverseAnimate = new javax.swing.JCheckBox();
        impliedCstns = new javax.swing.JCheckBox();
        impliedTrgts = new javax.swing.JCheckBox();
        showInActive = new javax.swing.JCheckBox();
        showInBlockd = new javax.swing.JCheckBox();
        autoSim = new javax.swing.JCheckBox();
        steptime = new javax.swing.JTextField();
        msLabel = new javax.swing.JLabel();
        divResLabel = new javax.swing.JLabel();
        manualSim = new javax.swing.JRadioButton();
        randChangeSim = new javax.swing.JRadioButton();
        maxChangeSim = new javax.swing.JRadioButton();
        maxRandChangeSim = new javax.swing.JRadioButton();
        sysSep = new javax.swing.JSeparator();
        predctSep = new javax.swing.JSeparator();
        sysLabel = new javax.swing.JLabel();
        sysNodesLabel = new javax.swing.JLabel();
        coExistLabel = new javax.swing.JLabel();
        coexistOrtho = new javax.swing.JRadioButton();
        coexistIntlv = new javax.swing.JRadioButton();
        coexistRcncl = new javax.swing.JRadioButton();
        maxLabel = new javax.swing.JLabel();
        maximalityCmpct = new javax.swing.JRadioButton();
        maximalityDsprs = new javax.swing.JRadioButton();
        maximalityCmbnt = new javax.swing.JRadioButton();
        sysXhst = new javax.swing.JCheckBox();
        nonSyncd = new javax.swing.JCheckBox();
        nonSyncdReach = new javax.swing.JCheckBox();
        sysEdgesLabel = new javax.swing.JLabel();
        sysSuppress = new javax.swing.JCheckBox();
        sysTrgtRqrd = new javax.swing.JCheckBox();
        sysInter = new javax.swing.JCheckBox();
        predctLabel = new javax.swing.JLabel();
        onlyDrctSust = new javax.swing.JCheckBox();
        doIntEq = new javax.swing.JCheckBox();
        doMinEq = new javax.swing.JCheckBox();
        doMaxEq = new javax.swing.JCheckBox();
        doAdHEq = new javax.swing.JCheckBox();
        alwaysRadio = new javax.swing.JRadioButton();
        alwaysInhb = new javax.swing.JTextField();
        transitoryRadio = new javax.swing.JRadioButton();
        transitoryInhb = new javax.swing.JTextField();
        neverRadio = new javax.swing.JRadioButton();
        neverInhb = new javax.swing.JTextField();

        // The initial setSelected values below are the defaults any reader of these components
        // sees until the user changes them. Each listener method assumes these defaults are
        // mutually consistent.
        setTitle("Options");
        execLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        execLabel.setText("Execution");

        enforceLabel.setText("enforce");

        // All four enforcement options start selected and have no listeners; they only hold state
        // for other code to read.
        enforceInhib.setSelected(true);
        enforceInhib.setText("inhibition");

        enforceCoInh.setSelected(true);
        enforceCoInh.setText("coinhibition");

        enforceExpire.setSelected(true);
        enforceExpire.setText("expiration");

        enforceSilence.setSelected(true);
        enforceSilence.setText("silencing");

        visualizationLabel.setText("visualization");

        reverseAnimate.setSelected(true);
        reverseAnimate.setText("reverse");

        impliedCstns.setSelected(true);
        impliedCstns.setText("implied edges");

        impliedTrgts.setSelected(true);
        impliedTrgts.setText("implied targets");

        showInActive.setText("active in-edges");

        showInBlockd.setText("blocked in-edges");

        // The listener keeps steptime and msLabel enabled exactly while auto-step is checked. Both
        // start enabled and autoSim starts selected, so the initial state already matches that
        // rule.
        autoSim.setSelected(true);
        autoSim.setText("auto-step");
        autoSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoSimActionPerformed(evt);
            }
        });

        // The step-time field starts holding the text "10". It is free text with no input checking
        // here, so any reader must parse it and cope with non-numeric input.
        steptime.setText(Integer.toString(10));
        steptime.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // This label is placed directly to the right of steptime, on the same baseline row as
        // autoSim.
        msLabel.setText("00ms");

        divResLabel.setText("divergence resolution");

        // maxChangeSim is the selected default of the four divergence-resolution choices. None of
        // these radios has a listener.
        simulationGroup.add(manualSim);
        manualSim.setText("manual");

        simulationGroup.add(randChangeSim);
        randChangeSim.setText("random");

        simulationGroup.add(maxChangeSim);
        maxChangeSim.setText("change over not");
        maxChangeSim.setSelected(true);

        simulationGroup.add(maxRandChangeSim);
        maxRandChangeSim.setText("change/not + random");

        sysSep.setOrientation(javax.swing.SwingConstants.VERTICAL);

        predctSep.setOrientation(javax.swing.SwingConstants.VERTICAL);

        sysLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        sysLabel.setText("Synchronization");

        sysNodesLabel.setText("Lifted nodes");

        coExistLabel.setText("coexistability condition");

        // The coexistability radios all route to coexistActionPerformed. The orthogonal choice
        // starts selected together with maximalityCmpct, which is the pairing that
        // coexistActionPerformed would itself enforce.
        syncGroup.add(coexistOrtho);
        coexistOrtho.setText("orthogonal equilibria");
        coexistOrtho.setToolTipText("No two nodes from different eqs may have incoherent content + all eqs must remain strongly-connected under inhibition by the sync content.");
        coexistOrtho.setSelected(true);
        coexistOrtho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coexistActionPerformed(evt);
            }
        });

        syncGroup.add(coexistIntlv);
        coexistIntlv.setText("interleavable equilibria");
        coexistIntlv.setToolTipText("It is not yet clear how to precisely characterize interleaving forms of equilibria.");
        // Because this radio is disabled, the user can only choose the orthogonal or reconcilable
        // condition. coexistActionPerformed has no branch for it in any case, so selecting it from
        // code changes no maximality.
        coexistIntlv.setEnabled(false);
        coexistIntlv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coexistActionPerformed(evt);
            }
        });

        syncGroup.add(coexistRcncl);
        coexistRcncl.setText("reconcilable equilibria");
        coexistRcncl.setToolTipText("No two eqs may share an instance but no states for it.");
        coexistRcncl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coexistActionPerformed(evt);
            }
        });

        maxLabel.setText("maximality");

        // maximalityCmpct starts selected. Choosing a coexistability condition can later overwrite
        // the user's choice in this group.
        maxGroup.add(maximalityCmpct);
        maximalityCmpct.setSelected(true);
        maximalityCmpct.setText("causation nodes [compact]");

        maxGroup.add(maximalityDsprs);
        maximalityDsprs.setText("equilibria [dispersed]");

        maxGroup.add(maximalityCmbnt);
        maximalityCmbnt.setText("none [combinatorial]");

        sysXhst.setSelected(true);
        sysXhst.setText("exhaustive synchronization");

        // nonSyncd and nonSyncdReach both start selected, which is the state
        // nonSyncdActionPerformed produces when nonSyncd is checked.
        nonSyncd.setSelected(true);
        nonSyncd.setText("non-synchronized nodes");
        nonSyncd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nonSyncdActionPerformed(evt);
            }
        });

        nonSyncdReach.setSelected(true);
        nonSyncdReach.setText("reachables only");

        sysEdgesLabel.setText("Lifted edges");

        sysSuppress.setText("suppress inhibitors");

        sysTrgtRqrd.setSelected(true);
        sysTrgtRqrd.setText("target-required indication");

        sysInter.setText("inter- if intra-edges");

        predctLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        predctLabel.setText("Prediction");

        onlyDrctSust.setSelected(true);
        onlyDrctSust.setText("sustain only w/top-level inhibs [-, not ~]");
        onlyDrctSust.setToolTipText("This option attempts to prevent certain false-positive sustaining; it may introduce false-negatives.");

        doIntEq.setText("state interpolation");
        doIntEq.setToolTipText("This option results in boxes with this colour.");

        // doMinEq and doMaxEq share eqActionPerformed as their listener. doAdHEq uses its own
        // handler, which calls eqActionPerformed first. doIntEq has no listener, so it never
        // affects whether onlyDrctSust is enabled.
        doMinEq.setForeground(java.awt.Color.blue);
        doMinEq.setSelected(true);
        doMinEq.setText("1/0/0-sustained equilibria [min Eq]");
        doMinEq.setToolTipText("This option results in boxes with this colour.");
        doMinEq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eqActionPerformed(evt);
            }
        });

        doMaxEq.setForeground(java.awt.Color.red);
        doMaxEq.setSelected(true);
        doMaxEq.setText("0/1/0-sustained equilibria [max Eq]");
        doMaxEq.setToolTipText("This option results in boxes with this colour.");
        doMaxEq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eqActionPerformed(evt);
            }
        });

        doAdHEq.setForeground(java.awt.Color.decode("0x228B22"));
        doAdHEq.setText("A/T/N-sustained equilibria [ad-hoc Eq]");
        doAdHEq.setToolTipText("This option results in boxes with this colour.");
        // This handler also controls the enabled state of the three inhibitor rows, in addition to
        // the onlyDrctSust rule.
        doAdHEq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doAdHEqActionPerformed(evt);
            }
        });

        // The three category radios form one group, so exactly one category at a time owns the
        // "the rest" placeholder once one has been chosen. Each radio's listener hides its own
        // field and shows the other two.
        inhibitorsGroup.add(alwaysRadio);
        alwaysRadio.setText("Always-inhibitors");
        alwaysRadio.setToolTipText("Click label to move _the rest_ to this category.");
        // The text is placed before the button, so with the TRAILING alignment used in the layout
        // the labels end right next to their fields.
        alwaysRadio.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        alwaysRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alwaysRadioActionPerformed(evt);
            }
        });

        alwaysInhb.setToolTipText("Click label to move _the rest_ to this category.");

        inhibitorsGroup.add(transitoryRadio);
        transitoryRadio.setText("Transitory-inhibs");
        transitoryRadio.setToolTipText("Click label to move _the rest_ to this category.");
        transitoryRadio.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        transitoryRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transitoryRadioActionPerformed(evt);
            }
        });

        transitoryInhb.setToolTipText("Click label to move _the rest_ to this category.");

        inhibitorsGroup.add(neverRadio);
        neverRadio.setText("Never-inhibitors");
        neverRadio.setToolTipText("Click label to move _the rest_ to this category.");
        neverRadio.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        neverRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neverRadioActionPerformed(evt);
            }
        });

        neverInhb.setToolTipText("Click label to move _the rest_ to this category.");

        // The horizontal group lays out three columns left to right: Execution, a 12-pixel
        // vertical separator, Synchronization, another separator, then Prediction. Nested
        // sequential groups starting with addGap(12, 12, 12) indent each sub-level by 12 pixels.
        // The inhibitor rows put a right-aligned column of radios before a column of fields.
        // alwaysInhb prefers 130 pixels but can grow up to Short.MAX_VALUE.
        GroupLayout ctrlPanelLayout = new GroupLayout(ctrlPanel);
        ctrlPanel.setLayout(ctrlPanelLayout);
        ctrlPanelLayout.setHorizontalGroup(
            ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ctrlPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(execLabel)
                    .addGroup(ctrlPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(ctrlPanelLayout.createSequentialGroup()
                                .addComponent(autoSim)
                                .addComponent(steptime, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addComponent(msLabel))
                            .addComponent(enforceLabel)
                            .addComponent(visualizationLabel)
                            .addComponent(divResLabel)
                            .addGroup(ctrlPanelLayout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(enforceInhib)
                                    .addComponent(enforceCoInh)
                                    .addComponent(enforceExpire)
                                    .addComponent(enforceSilence)
                                    .addComponent(reverseAnimate)
                                    .addComponent(impliedCstns)
                                    .addComponent(impliedTrgts)
                                    .addComponent(showInActive)
                                    .addComponent(showInBlockd)
                                    .addComponent(manualSim)
                                    .addComponent(randChangeSim)
                                    .addComponent(maxChangeSim)
                                    .addComponent(maxRandChangeSim))))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sysSep, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sysLabel)
                    .addGroup(ctrlPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sysNodesLabel)
                            .addComponent(sysEdgesLabel)
                            .addGroup(ctrlPanelLayout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(coExistLabel)
                                    .addComponent(maxLabel)
                                    .addComponent(sysXhst)
                                    .addGroup(ctrlPanelLayout.createSequentialGroup()
                                        .addGap(12, 12, 12)
                                        .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(coexistOrtho)
                                            .addComponent(coexistIntlv)
                                            .addComponent(coexistRcncl)
                                            .addComponent(maximalityCmpct)
                                            .addComponent(maximalityDsprs)
                                            .addComponent(maximalityCmbnt)))
                                    .addComponent(nonSyncd)
                                    .addGroup(ctrlPanelLayout.createSequentialGroup()
                                        .addGap(12, 12, 12)
                                        .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(nonSyncdReach)))
                                    .addComponent(sysSuppress)
                                    .addComponent(sysTrgtRqrd)
                                    .addComponent(sysInter))))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(predctSep, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(predctLabel)
                    .addGroup(ctrlPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(doIntEq)
                            .addComponent(doMaxEq)
                            .addComponent(doAdHEq)
                            .addGroup(ctrlPanelLayout.createSequentialGroup()
                                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(transitoryRadio)
                                    .addComponent(alwaysRadio)
                                    .addComponent(neverRadio))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(alwaysInhb, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                                    .addComponent(transitoryInhb)
                                    .addComponent(neverInhb)))
                            .addComponent(doMinEq)
                            .addComponent(onlyDrctSust))))
                .addContainerGap())
        );
        // Vertically the separators and the three columns sit in one parallel group, so the
        // columns run side by side from the top. Each column stacks its components with
        // related-size gaps. Each inhibitor radio is baseline-aligned with its field, as auto-step
        // is with steptime and msLabel. The vertical order can differ from the horizontal nesting:
        // doMinEq appears below the inhibitor rows here.
        ctrlPanelLayout.setVerticalGroup(
            ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ctrlPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(sysSep, GroupLayout.Alignment.LEADING)
                    .addComponent(predctSep, GroupLayout.Alignment.LEADING)
                    .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ctrlPanelLayout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(predctLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(doIntEq)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(doMaxEq)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(doAdHEq)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(alwaysRadio)
                                .addComponent(alwaysInhb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(transitoryRadio)
                                .addComponent(transitoryInhb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(neverRadio)
                                .addComponent(neverInhb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(doMinEq)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(onlyDrctSust))
                        .addGroup(ctrlPanelLayout.createSequentialGroup()
                            .addComponent(sysLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysNodesLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysXhst)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(nonSyncd)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(nonSyncdReach)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(coExistLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(coexistOrtho)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(coexistIntlv)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(coexistRcncl)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maxLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maximalityCmpct)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maximalityDsprs)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maximalityCmbnt)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysEdgesLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysSuppress)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysTrgtRqrd)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(sysInter))
                        .addGroup(ctrlPanelLayout.createSequentialGroup()
                            .addComponent(execLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(ctrlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(autoSim)
                                .addComponent(steptime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(msLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(enforceLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(enforceInhib)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(enforceCoInh)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(enforceExpire)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(enforceSilence)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(divResLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(manualSim)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(randChangeSim)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maxChangeSim)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(maxRandChangeSim)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(visualizationLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(reverseAnimate)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(impliedCstns)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(impliedTrgts)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(showInActive)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(showInBlockd))))
                .addContainerGap())
        );
        // The whole control panel is the scroll pane's view, so the window can be shrunk below the
        // panel's size and still reach every option by scrolling.
        ctrlScroll.setViewportView(ctrlPanel);

        // The content pane holds only the scroll pane, which fills it in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(ctrlScroll)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(ctrlScroll)
        );
        // pack sizes the frame to the preferred size computed from the layouts above. The
        // constructor's later enable and font changes do not repack it.
        pack();
    }//GEN-END:initComponents

	private void autoSimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_autoSimActionPerformed
		// Only runs on an action event, such as a user click or doClick. A plain setSelected call
		// on autoSim from other code does not fire it, so the time field's enabled state would
		// then fall out of step.
		boolean value = autoSim.isSelected();
		steptime.setEnabled(value); msLabel.setEnabled(value);
	}//GEN-LAST:event_autoSimActionPerformed

	private void nonSyncdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nonSyncdActionPerformed
		// Unchecking nonSyncd clears and disables its sub-option. Checking it again re-selects
		// nonSyncdReach as well as enabling it, so an earlier unchecked choice of reachables-only
		// is not restored.
		nonSyncdReach.setSelected(nonSyncd.isSelected());
		nonSyncdReach.setEnabled(nonSyncd.isSelected());
	}//GEN-LAST:event_nonSyncdActionPerformed

	private void eqActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eqActionPerformed
		// Only the enabled state changes, never the selection. For example, with doMinEq and
		// doMaxEq selected and doAdHEq not, the result is true. Unchecking both min and max then
		// disables onlyDrctSust but leaves its check mark as it was.
		onlyDrctSust.setEnabled(doMaxEq.isSelected() || doAdHEq.isSelected() || doMinEq.isSelected());
	}//GEN-LAST:event_eqActionPerformed

	private void doAdHEqActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doAdHEqActionPerformed
		// eqActionPerformed runs first because doAdHEq is one of its three inputs, and this
		// handler replaces it as doAdHEq's listener.
		eqActionPerformed(evt);
		alwaysRadio.setEnabled(doAdHEq.isSelected());
		transitoryRadio.setEnabled(doAdHEq.isSelected());
		neverRadio.setEnabled(doAdHEq.isSelected());
		// A field is editable only when ad-hoc equilibria are on and its own radio is not the
		// selected category, since the selected category's field is the disabled "the rest"
		// placeholder. This call bypasses showInhibs, so re-enabling after ad-hoc was switched off
		// keeps each field's text. Turning ad-hoc off disables all three fields but does not
		// restyle them or their labels.
		alwaysInhb.setEnabled(doAdHEq.isSelected() && ! alwaysRadio.isSelected());
		transitoryInhb.setEnabled(doAdHEq.isSelected() && ! transitoryRadio.isSelected());
		neverInhb.setEnabled(doAdHEq.isSelected() && ! neverRadio.isSelected());
	}//GEN-LAST:event_doAdHEqActionPerformed

	private void coexistActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_coexistActionPerformed
		// This is a one-way link applied at the moment a condition is clicked. For example,
		// choosing reconcilable selects maximalityDsprs, which deselects maximalityCmpct through
		// maxGroup. The user may still pick a different maximality afterwards.
		if (coexistOrtho.isSelected()) maximalityCmpct.setSelected(true);
		if (coexistRcncl.isSelected()) maximalityDsprs.setSelected(true);
	}//GEN-LAST:event_coexistActionPerformed

	
    /**
     * Makes a category's field editable and its label bold.
     */
    private void showInhibs(JTextField inhibs, JRadioButton radio) {
		// A field that is already enabled keeps whatever the user typed. Only a field that was
		// disabled, such as the previous "the rest" placeholder, is reset to an empty,
		// left-aligned, plain-font field. This is why switching categories keeps the text of the
		// field that stays editable.
		if (! inhibs.isEnabled()){
			inhibs.setHorizontalAlignment(javax.swing.JTextField.LEADING);
			inhibs.setText(""); // Empty it out.
			// The new font copies the current font's name and size and changes only its style. The
			// same pattern is used for every font change in showInhibs and hideInhibs.
			inhibs.setFont(new java.awt.Font(inhibs.getFont().getName(), java.awt.Font.PLAIN, inhibs.getFont().getSize()));
			inhibs.setEnabled(true);
		}
		// A bold label marks an editable category. It is applied even when the field was already
		// enabled, so the label style is corrected on every call.
		radio.setFont(new java.awt.Font(radio.getFont().getName(), java.awt.Font.BOLD, radio.getFont().getSize()));
	}

    /**
     * Turns a category's field into the disabled, centred, italic "the rest" placeholder and makes
     * its label plain. Any text previously typed into that field is overwritten and lost.
     */
    private void hideInhibs(JTextField inhibs, JRadioButton radio ){
		inhibs.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		inhibs.setText("the rest"); 
		inhibs.setFont(new java.awt.Font(inhibs.getFont().getName(), java.awt.Font.ITALIC, inhibs.getFont().getSize()));
		inhibs.setEnabled(false);
		radio.setFont(new java.awt.Font(radio.getFont().getName(), java.awt.Font.PLAIN, radio.getFont().getSize()));
	}
	
	/**
	 * Each of the three radio handlers hides its own category and shows the other two. For
	 * example, with never selected and "a" typed into alwaysInhb, clicking transitory keeps "a" in
	 * the always field, replaces the transitory field's text with "the rest", and empties and
	 * enables the never field.
	 */
	private void alwaysRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_alwaysRadioActionPerformed
		hideInhibs(alwaysInhb, alwaysRadio);
		showInhibs(transitoryInhb, transitoryRadio); showInhibs(neverInhb, neverRadio);
	}//GEN-LAST:event_alwaysRadioActionPerformed

	private void transitoryRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transitoryRadioActionPerformed
		showInhibs(alwaysInhb, alwaysRadio);
		hideInhibs(transitoryInhb, transitoryRadio); showInhibs(neverInhb, neverRadio);
	}//GEN-LAST:event_transitoryRadioActionPerformed

	private void neverRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_neverRadioActionPerformed
		// The constructor's doClick also reaches this handler. At that point the always and
		// transitory fields are still enabled, so showInhibs only bolds their labels.
		showInhibs(alwaysInhb, alwaysRadio); showInhibs(transitoryInhb, transitoryRadio);
		hideInhibs(neverInhb, neverRadio);
	}//GEN-LAST:event_neverRadioActionPerformed

	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JTextField alwaysInhb;
    /**
     * The fields without a private modifier have package access: other classes in this package can
     * read or change these controls, while the private labels, separators, panel, scroll pane and
     * groups are used only for layout and grouping here.
     */
    javax.swing.JRadioButton alwaysRadio;
    javax.swing.JCheckBox autoSim;
    private javax.swing.JLabel coExistLabel;
    private javax.swing.JLabel divResLabel;
    javax.swing.JCheckBox enforceInhib, enforceCoInh, enforceExpire, enforceSilence;
    private javax.swing.JPanel ctrlPanel;
    private javax.swing.JScrollPane ctrlScroll;
    javax.swing.JCheckBox doAdHEq, doMaxEq, doMinEq, onlyDrctSust, doIntEq;
    private javax.swing.JLabel predctLabel;
    javax.swing.JCheckBox impliedCstns, impliedTrgts;
    /**
     * The ButtonGroups are private and hold no state of their own beyond membership; a selection
     * is read from the individual radio buttons' isSelected.
     */
    private javax.swing.ButtonGroup inhibitorsGroup;
    javax.swing.JRadioButton manualSim, maxChangeSim, maxRandChangeSim;
    private javax.swing.ButtonGroup maxGroup;
    private javax.swing.JLabel maxLabel;
    javax.swing.JRadioButton maximalityDsprs, maximalityCmbnt, maximalityCmpct;
    private javax.swing.JLabel msLabel;
    javax.swing.JTextField neverInhb;
    javax.swing.JRadioButton neverRadio;
    javax.swing.JRadioButton coexistOrtho, coexistIntlv, coexistRcncl;
	javax.swing.JRadioButton randChangeSim;
	javax.swing.JCheckBox reverseAnimate;
	javax.swing.JCheckBox showInActive, showInBlockd;
    private javax.swing.JLabel execLabel;
    private javax.swing.ButtonGroup simulationGroup;
    /**
     * Holds the auto-step time as text; it is enabled only while autoSim is checked.
     */
    javax.swing.JTextField steptime;
    private javax.swing.ButtonGroup syncGroup;
    javax.swing.JCheckBox sysXhst;
    private javax.swing.JLabel sysEdgesLabel;
    javax.swing.JCheckBox sysInter;
    javax.swing.JCheckBox nonSyncd;
	javax.swing.JCheckBox nonSyncdReach;
    private javax.swing.JLabel sysLabel;
    private javax.swing.JLabel sysNodesLabel;
    private javax.swing.JSeparator sysSep;
    private javax.swing.JSeparator predctSep;
    javax.swing.JCheckBox sysSuppress, sysTrgtRqrd;
    /**
     * alwaysInhb, transitoryInhb and neverInhb pair with the three category radios. The one whose
     * radio is selected shows "the rest" and cannot be edited.
     */
    javax.swing.JTextField transitoryInhb;
    javax.swing.JRadioButton transitoryRadio;
    private javax.swing.JLabel enforceLabel;
    private javax.swing.JLabel visualizationLabel;
    // End of variables declaration//GEN-END:variables
    
}
