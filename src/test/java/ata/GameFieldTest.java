/*
 * Checks the board rules of GameField. A helper turns text rows into the matrix, and each test
 * puts it on a 7-by-7 field, feeds select-then-target click pairs through treatUserClick, and
 * compares the matrix, the firstClick flag or the winner. The cases cover selection, copies to
 * adjacent cells, two-step jumps with capture, and the end of a game on a full board or when one
 * side cannot move.
 */
package ata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GameFieldTest {

    /** Builds a field from rows of '.', 'X' (player, 1) and 'O' (computer, 2). */
    static int[][] matrix(String... rows) {
        // The field is square with side rows.length, so each row needs at least that many
        // characters. Any character other than '.', 'X' or 'O' becomes -1.
        int[][] result = new int[rows.length][rows.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows.length; j++) {
                result[i][j] = ".XO".indexOf(rows[i].charAt(j));
            }
        }
        return result;
    }

    private static GameField field(String... rows) {
        // The matrix built by the constructor is replaced with the given rows.
        GameField field = new GameField(null, 7);
        field.gameMatrix = matrix(rows);
        return field;
    }

    @Test
    void playerMoveCopiesJumpsCapturesAndRejectsOtherClicks() {
        String[] start = {
                "X......",
                ".......",
                ".......",
                "...O...",
                ".......",
                ".......",
                "......O"};
        GameField field = field(start);
        assertFalse(field.treatUserClick(6, 6), "an O cannot be selected");
        assertFalse(field.treatUserClick(1, 1), "an empty cell needs a selected chip first");
        // A valid selection returns true but leaves the board unchanged, as the array check after
        // the rejected target shows.
        assertTrue(field.treatUserClick(0, 0));
        assertFalse(field.treatUserClick(0, 3), "three steps away is too far");
        assertArrayEquals(matrix(start), field.gameMatrix);

        assertTrue(field.treatUserClick(1, 1));
        assertFalse(field.firstClick);
        assertEquals(1, field.gameMatrix[0][0], "a copy keeps its origin");
        assertEquals(1, field.gameMatrix[1][1]);

        assertTrue(field.treatUserClick(1, 1));
        // From (1,1) to (2,3) is two columns, which makes a jump. It lands next to the O at (3,3)
        // and turns it into X, while (1,1) becomes empty.
        assertTrue(field.treatUserClick(2, 3));
        assertArrayEquals(matrix(
                "X......",
                ".......",
                "...X...",
                "...X...",
                ".......",
                ".......",
                "......O"), field.gameMatrix, "a jump empties its origin and captures around the landing cell");
        assertEquals(0, field.winner);
    }

    @Test
    void fullFieldGoesToTheSideWithMoreChips() {
        GameField field = field(
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXX.",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO");
        // Copying into the last empty cell, (3,6), also captures the O chips at (4,5) and (4,6). X
        // ends with 30 chips against 19 on a full board.
        field.treatUserClick(2, 6);
        field.treatUserClick(3, 6);
        assertEquals(1, field.winner);

        field = field(
                "X.OOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO");
        // The copy to (0,1) captures (0,2), (1,0), (1,1) and (1,2), so X ends with 6 chips against
        // 43.
        field.treatUserClick(0, 0);
        field.treatUserClick(0, 1);
        assertEquals(2, field.winner);
    }

    @Test
    void sideWithoutMoveLosesWhateverTheCount() {
        GameField field = field(
                "X.OOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOOO",
                "OOOOOO.");
        // As above, but (6,6) stays empty. It borders only O chips and every X is at least five
        // cells away, so the game ends although the board is not full.
        field.treatUserClick(0, 0);
        field.treatUserClick(0, 1);
        assertEquals(2, field.winner, "the player has no move left");

        field = field(
                "..XXXXX",
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXXX",
                "XXXXXXO");
        // The copy into (0,0) captures nothing. The remaining empty cell (0,1) is six rows from
        // the only O at (6,6), so the computer has no move.
        field.treatUserClick(1, 0);
        field.treatUserClick(0, 0);
        assertEquals(1, field.winner, "the computer has no move left");
    }
}
