package ata;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * AtaMenuListener is the class which realizes handling of main menu commands.
 */
public class AtaMenuListener implements ActionListener {

    private AtaJApplet ataJA;
    private int item;

    /**
     * Constructor of AtaMenuListener
     * @param ataJA object of the class AtaJApplet, which contains a reference to the menu
     * @param item number of the menu item
     */
    public AtaMenuListener(AtaJApplet ataJA, int item) {
        this.ataJA = ataJA;
        // The number is passed unchanged to treatMenuClick, which acts only on 1, 3 and 4.
        this.item = item;
    }

    /**
     * The method which is called on menu selection
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // New game is ignored while the computer's move is pending, as cell clicks are.
        if (item != 1 || !ataJA.gameController.busy) {
            ataJA.treatMenuClick(item);
        }
    }
}
