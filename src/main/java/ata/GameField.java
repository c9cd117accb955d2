package ata;

/**
 * This class realizes the game logic.
 */
public class GameField {

    private AtaJApplet ataJA;
    // playing field size
    int diagonal;
    // object contains playing field
    public int[][] gameMatrix;
    // shows whether a chip has been selected for a move
    public boolean firstClick;
    // indicates (if any) the winner:
    public int winner;
    // coordinates of begining cell
    private int beginX;
    private int beginY;
    // coordinates of ending cell
    private int endX;
    private int endY;

    /**
     * Calculates the absolute value of the difference between a and b without using additional methods
     * @param a
     * @param b
     * @return
     */
    private int abs(int a, int b) {
        if (a > b) {
            return (a - b);
        } else {
            return (b - a);
        }
    }

    /**
     * Clones the original two-dimentional array
     * @param original original array
     * @return cloned field
     */    
    private int[][] clone2DArray(int[][] original) {
    	int[][] result = new int[original.length][];
    	for (int k=0; k<original.length; k++){
    		// Rows are sized by original.length, so the array is taken to be square. The copy is
    		// deep, so trial moves cannot alter the saved position.
    		result[k] = new int[original.length];
    	}
        for (int i = 0; i < original.length; ++i) {
            for (int j = 0; j < original[i].length; ++j) {
                result[i][j] = original[i][j];
            }
        }
        return result;
    }

    /**
     * Counts the number of chips of a certain kind
     * @param gamer number of player
     * @param own flag indicating whether chips belong to  the given player
     * @return counter
     */
    public int countChips(int gamer, boolean own) {
        int result = 0;
        for (int i = 0; i < diagonal; i++) {
            for (int j = 0; j < diagonal; j++) {
                if (own && (gameMatrix[i][j] == gamer)) {
                    result++;
                }
                // With own false this counts the opponent's chips; countChips(0, true) counts
                // empty cells.
                if (!own && (gameMatrix[i][j] != gamer) && (gameMatrix[i][j] != 0)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * This method chooses and makes computer's next move
     */
    public void compLead() {
        generateGeniusDecision(2);
        // The blinks run on the calling thread, before the move is applied.
        ataJA.blink(beginX, beginY);
        ataJA.blink(endX, endY);
        treatDecision(2);
        winner = checkWinner();
    }

    /**
     * Generates the best decision
     * @param gamer
     * @return
     */
    private int generateGeniusDecision(int gamer){
        int advantage = 0;
        // Any real move leaves at least one own chip, so it scores above -N²; a return of -N² (-49
        // on a 7×7 field) means no move exists.
        int maxAdvantage = -diagonal * diagonal;
        int bestBeginX = 0;
        int bestBeginY = 0;
        int bestEndX = 0;
        int bestEndY = 0;
        int[][] gameMatrixCopy = clone2DArray(gameMatrix);
        for (int i = 0; i < diagonal; i++) {
            for (int j = 0; j < diagonal; j++) {
                if (gameMatrix[i][j] == gamer) {
                    // Every empty cell within two rows and two columns of an own chip is a target;
                    // the chip's own cell is never empty, so it is skipped.
                    for (int k = i - 2; k < i + 3; k++) {
                        for (int l = j - 2; l < j + 3; l++) {
                            if ((k >= 0) && (l >= 0) && (k < diagonal) && (l < diagonal)) {
                                if (gameMatrix[k][l] == 0) {
                                    beginX = i;
                                    beginY = j;
                                    endX = k;
                                    endY = l;
                                    treatDecision(gamer);
                                    advantage = countChips(gamer, true) - countChips(gamer, false);
                                    // With >= a later move with an equal score replaces an earlier
                                    // one.
                                    if (advantage >= maxAdvantage) {
                                        maxAdvantage = advantage;
                                        bestBeginX = beginX;
                                        bestBeginY = beginY;
                                        bestEndX = endX;
                                        bestEndY = endY;
                                    }
                                    // Each trial is undone by restoring the saved copy, so
                                    // gameMatrix refers to a new array afterwards.
                                    gameMatrix = clone2DArray(gameMatrixCopy);
                                }
                            }
                        }
                    }
                }
            }
        }
        gameMatrix = clone2DArray(gameMatrixCopy);
        // beginX to endY are overwritten as a side effect, also when checkWinner calls this
        // method.
        beginX = bestBeginX;
        beginY = bestBeginY;
        endX = bestEndX;
        endY = bestEndY;
        return maxAdvantage;
    }

    /**
     * The method realizes logic of a human player's move
     * @param clickX absciss of mouse click
     * @param clickY ordinate of mouse click
     * @return true if move is possible and false otherwise
     */
    public boolean treatUserClick(int clickX, int clickY) {
        if (gameMatrix[clickX][clickY] == 2) {
            return false;
        } else if (gameMatrix[clickX][clickY] == 1) {
            firstClick = true;
            beginX = clickX;
            beginY = clickY;
            return true;
        } else if (!firstClick) {
            return false;
        } else if ((abs(beginX, clickX) < 3) && (abs(beginY, clickY) < 3)) {
            endX = clickX;
            endY = clickY;
            firstClick = false;
            treatDecision(1);
            winner = checkWinner();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The method modifies the field according to current decision
     * @param gamer
     */    
    private void treatDecision(int gamer) {
        // A distance of 2 in either direction is a jump and vacates the origin; a distance of 1
        // copies the chip. (0,0) to (2,1) jumps, (0,0) to (1,1) copies.
        if ((abs(beginX, endX) > 1) || (abs(beginY, endY) > 1)) {
            gameMatrix[beginX][beginY] = 0;
        }
        gameMatrix[endX][endY] = gamer;
        capture(endX, endY, gamer);
    }

    /**
     * These methods captures all enemy chips near a new chip
     * @param x row of the new chip
     * @param y column of the new chip
     * @param invader number of player
     */
    private void capture(int x, int y, int invader) {
        for (int i = x - 1; i < x + 2; i++) {
            for (int j = y - 1; j < y + 2; j++) {
                if ((i >= 0) && (j >= 0) && (i < diagonal) && (j < diagonal)) {
                    // Every non-empty cell in the 3×3 block, including the new chip and own chips,
                    // becomes the invader's; the block is clipped at the edges.
                    if (gameMatrix[i][j] != 0) {
                        gameMatrix[i][j] = invader;
                    }
                }
            }
        }
    }

    /**
     * This method determines the winner
     * @return
     */
    private int checkWinner() {

        // Full field: more chips wins, and a tie goes to the computer.
        if (countChips(0, true) == 0) {
            if (countChips(1, true) > countChips(2, true)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // A side with no legal move loses at once, whatever the chip count; the player is
            // checked first.
            if (generateGeniusDecision(1) == -(diagonal * diagonal)) {
                return 2; //you can't make a move
            }

            if (generateGeniusDecision(2) == -(diagonal * diagonal)) {
                return 1; //computer can't make a move
            }

            return 0;
        }
    }

    /**
     * Creates a new playing field with the specified number of cells on side
     * @param N side of the playing field
     */    
    public GameField(AtaJApplet ataJA, int N) {
        this.ataJA = ataJA;
        diagonal = N;
        firstClick = false;
        winner = 0;
        gameMatrix = new int[diagonal][];
        for (int k=0; k<diagonal; k++){
    		gameMatrix[k] = new int[diagonal];
    	}
        for (int i = 0; i < diagonal; i++) {
            for (int j = 0; j < diagonal; j++) {
                gameMatrix[i][j] = 0;
            }
        }
        // Player starts top left, computer bottom right; with N = 1 both share one cell and the
        // computer's chip overwrites the player's.
        gameMatrix[0][0] = 1;
        gameMatrix[diagonal - 1][diagonal - 1] = 2;
    }
}
