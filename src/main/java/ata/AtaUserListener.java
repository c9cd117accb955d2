package ata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * AtaUserListener is a class which realizes handling of clicks of a player.
 */
public class AtaUserListener extends MouseAdapter {

    private AtaJApplet ataJA;
    private int cellX;
    private int cellY;

    /**
     * Constructor of AtaUserListener
     * @param ataJA object of the class AtaJApplet, which contains a reference to a cellx button
     * @param cellX row in which a clicked button is located
     * @param cellY column in which a clicked button is located
     */
    public AtaUserListener(AtaJApplet ataJA, int cellX, int cellY) {
        this.ataJA = ataJA;
        // Row and column are fixed when the button is created in initField.
        this.cellX = cellX;
        this.cellY = cellY;
    }

    /**
     * Method which is called when a player clicks a cell on the field
     * @param e MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks are ignored while the computer's move is pending, so the field cannot change
        // during its turn.
        if (!ataJA.gameController.busy) {
            ataJA.treatClick(cellX, cellY);
        }
    }
}
