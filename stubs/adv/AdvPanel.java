/*
 * Stand-in for the game site's advertising panel: the ad service is not rebuilt here.
 * It gives the applet a plain empty panel for the place where the ads would stand.
 */
package adv;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;

public class AdvPanel {

    private JPanel panel = new JPanel();

    public AdvPanel(JApplet applet) {
        panel.setPreferredSize(new Dimension(applet.getWidth(), 60));
        panel.setBorder(BorderFactory.createEtchedBorder());
    }

    public JPanel getPanel() {
        return panel;
    }
}
