package net.sourceforge.lanlalio.C_inSitu;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * Frame showing a text trace below a "clear" button; in a vertical split the left component sits
 * on top and the right one below.
 */
public class CEq_actvtTrace extends JFrame {

    /**
     * Creates new form CEq_actvtTrace
     */
    public CEq_actvtTrace() {
        initComponents();
    }

    /**
     * True until a message is appended, and again after clear. It is only read or written on the
     * event dispatch thread, where the clear button's handler also runs.
     */
    private boolean empty = true;

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        activeSplit = new JSplitPane();
        trace = new TextArea();
        clear = new JButton();

        setTitle("Activity trace");

        activeSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A zero minimum size lets the layout shrink the split pane to nothing. Its preferred size
        // comes from the 483 by 338 given in the layout groups instead.
        activeSplit.setMinimumSize(new Dimension(0, 0));
        activeSplit.setPreferredSize(new Dimension(0, 0));
        activeSplit.setRightComponent(trace);

        clear.setText("clear");
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        activeSplit.setLeftComponent(clear);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 495, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(activeSplit, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                                .addContainerGap()))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 350, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(activeSplit, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                                .addContainerGap()))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void clearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        trace.setText("");
        empty = true;
    }//GEN-LAST:event_clearActionPerformed
    /**
     * Appends a message to the trace if the window is visible. After the
     * first message, a message may be advanced to a new line before being
     * appended.
     *
     * @param msg     message contents.
     * @param advance if true and the trace is not empty, a new line is
     *                appended before msg.
     */
    public void visibleAppend(final String msg, final boolean advance) {
        // Messages sent while the window is hidden are dropped, not queued, so they never appear
        // once it is shown.
        if (!this.isVisible()) {
            return;
        }

        // Deferred to the event dispatch thread. Calls made from one thread are appended in the
        // order they were made.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The first message after construction or clear never gets a leading newline, even
                // when advance is true.
                if (empty) {
                    empty = false;
                } else if (advance) {
                    trace.append("\n");
                }
                trace.append(msg);
            };
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private JSplitPane activeSplit;
    private JButton clear;
    private TextArea trace;
    // End of variables declaration//GEN-END:variables
}
