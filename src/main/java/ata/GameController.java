package ata;

/**
 * This class implements the logic of waiting and calling of computer's move
 */
public class GameController implements Runnable {

    private AtaJApplet ataJA;
    /**
     * Set after a player move and cleared here once the computer has moved.
     */
    public volatile boolean busy = false;

    public GameController(AtaJApplet ataJA) {
        this.ataJA = ataJA;
    }

    public void run() {
        // ataJA is set only in the constructor, so this loop runs until the thread is interrupted.
        while (ataJA != null) {
            try {
                if (busy) {
                    Thread.sleep(AtaJApplet.moveDelay);
                    ataJA.ATA.compLead();
                    ataJA.refreshField();
                    if (ataJA.ATA.winner != 0) {
                        ataJA.showResult(ataJA.ATA.winner);
                    }
                    // Cleared after showResult, which has already started a new game if the move
                    // ended one.
                    busy = false;
                } else {
                    Thread.sleep(AtaJApplet.moveDelay / 4);
                }
            } catch (InterruptedException ex) {
                // AtaJApplet.destroy interrupts this thread to end it.
                return;
            }
        }
    }
}
