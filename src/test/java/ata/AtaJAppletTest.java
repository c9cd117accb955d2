/*
 * Drives the applet on a real display. Each test builds a fresh applet behind a stub host. It then
 * clicks cells or menu items, or calls the computer's move, and checks the board matrix, the X and
 * O counter labels and any dialog that opens. Board cells hold 0 for empty, 1 for the player and 2
 * for the computer. Modal dialogs are started on the event thread and closed from the test thread
 * by polling the window list.
 */
package ata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Creates the applet as its host does; needs a display (Xvfb). */
class AtaJAppletTest {

    /**
     * Document base and code base are the same URL, and there are no parameters and no applet
     * context. The statistics test shows that init decides from this URL's host whether the run is
     * local.
     */
    private static AtaJApplet start(String codeBase) throws Exception {
        URL url = new URL(codeBase);
        AtaJApplet applet = new AtaJApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return url; }
            public URL getCodeBase() { return url; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        return applet;
    }

    /** Runs the action on the event thread, closes the dialog it opens and returns its title and message. */
    private static String[] closeDialogOf(Runnable action) throws Exception {
        // invokeLater is used rather than invokeAndWait because the action stays blocked on the
        // event thread inside the modal dialog until the dialog is disposed below.
        SwingUtilities.invokeLater(action);
        // Polls for about ten seconds: 100 tries with 100 ms sleeps.
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JDialog dialog = (JDialog) window;
                    // Takes the dialog to be a JOptionPane one, whose pane is the first component
                    // of the content pane.
                    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    dialog.dispose();
                    // This empty task runs only after the action has returned from its dialog.
                    // Whatever the action does next, such as starting a new game, is therefore
                    // done before the caller asserts.
                    SwingUtilities.invokeAndWait(() -> { });
                    return new String[] {dialog.getTitle(), (String) pane.getMessage()};
                }
            }
            Thread.sleep(100);
        }
        // fail is generic and always throws, so returning its result satisfies the String[] return
        // type.
        return fail("no dialog opened");
    }

    @Test
    void startShowsFieldCountersAndMenus() throws Exception {
        // The starting board has one X in the top-left corner and one O in the bottom-right
        // corner.
        AtaJApplet applet = start("file:target/");
        assertEquals(7, applet.ATA.gameMatrix.length);
        assertEquals(1, applet.ATA.gameMatrix[0][0]);
        assertEquals(2, applet.ATA.gameMatrix[6][6]);
        assertEquals("X: 1", applet.statusX.getText());
        assertEquals("O: 1", applet.statusO.getText());
        JMenu game = applet.getJMenuBar().getMenu(0);
        JMenu help = applet.getJMenuBar().getMenu(1);
        assertEquals("Game", game.getText());
        assertEquals("New game", game.getItem(0).getText());
        assertEquals("Help", help.getText());
        assertEquals("Rules", help.getItem(0).getText());
        assertEquals("About", help.getItem(1).getText());
    }

    @Test
    void playerMoveHandsTheTurnToTheComputer() throws Exception {
        AtaJApplet applet = start("file:target/");
        // The first click selects the corner X, and the second copies it to the diagonal
        // neighbour, raising the X count to 2.
        applet.treatClick(0, 0);
        applet.treatClick(1, 1);
        assertEquals("X: 2", applet.statusX.getText());
        // busy is still set right after the move, so the computer's reply runs off the calling
        // thread. The loop waits up to 5 seconds for it.
        assertTrue(applet.gameController.busy);
        for (int tries = 0; tries < 50 && applet.gameController.busy; tries++) {
            Thread.sleep(100);
        }
        assertFalse(applet.gameController.busy);
        assertEquals("O: 2", applet.statusO.getText());
    }

    @Test
    void computerTakesTheMoveWithTheBestAdvantage() throws Exception {
        AtaJApplet applet = start("file:target/");
        // The O at (2,2) can copy to (1,1), which touches the X chips at (0,0), (0,1) and (1,0).
        // The X at (6,0) is out of reach.
        applet.ATA.gameMatrix = GameFieldTest.matrix(
                "XX.....",
                "X......",
                "..O....",
                ".......",
                ".......",
                ".......",
                "X......");
        applet.ATA.compLead();
        applet.refreshField();
        // A copy keeps (2,2) and captures three X chips, so O goes from 1 to 5 (two own chips plus
        // three captured) and X from 4 to 1.
        assertEquals(2, applet.ATA.gameMatrix[1][1]);
        assertEquals(2, applet.ATA.gameMatrix[2][2]);
        assertEquals("X: 1", applet.statusX.getText());
        assertEquals("O: 5", applet.statusO.getText());
        assertEquals(0, applet.ATA.winner);
    }

    @Test
    void finishedGameShowsTheWinnerAndStartsAnew() throws Exception {
        AtaJApplet applet = start("file:target/");
        // Moves the only O to (2,2), next to (1,1), so the player's copy there captures every O
        // chip.
        applet.ATA.gameMatrix[6][6] = 0;
        applet.ATA.gameMatrix[2][2] = 2;
        applet.treatClick(0, 0);
        // The winning click opens a modal dialog, so it has to run through closeDialogOf.
        String[] dialog = closeDialogOf(() -> applet.treatClick(1, 1));
        assertEquals("Game over", dialog[0]);
        assertEquals("The winner is you (X)", dialog[1]);
        // Once the dialog is closed, the board is back at the starting position with no winner.
        assertEquals(0, applet.ATA.winner);
        assertEquals(2, applet.ATA.gameMatrix[6][6]);
        assertEquals(0, applet.ATA.gameMatrix[1][1]);
        assertEquals("X: 1", applet.statusX.getText());
    }

    @Test
    void newGameReplacesTheGameInProgress() throws Exception {
        AtaJApplet applet = start("file:target/");
        // Leaves a chip selected, which the new game must clear, as the firstClick check shows.
        applet.treatClick(0, 0);
        applet.ATA.gameMatrix[3][3] = 2;
        applet.getJMenuBar().getMenu(0).getItem(0).doClick();
        assertFalse(applet.ATA.firstClick);
        assertEquals(0, applet.ATA.gameMatrix[3][3]);
        assertEquals(1, applet.ATA.gameMatrix[0][0]);
        assertEquals("O: 1", applet.statusO.getText());
    }

    @Test
    void helpMenuShowsRulesAndAbout() throws Exception {
        AtaJApplet applet = start("file:target/");
        JMenu help = applet.getJMenuBar().getMenu(1);
        String[] rules = closeDialogOf(() -> help.getItem(0).doClick());
        assertEquals("Rules", rules[0]);
        assertEquals(7, rules[1].split("\n").length);
        String[] about = closeDialogOf(() -> help.getItem(1).doClick());
        assertEquals("About", about[0]);
        assertTrue(about[1].startsWith("Ataxx\nAuthor"));
    }

    @Test
    void statisticsAreSentOnlyFromTheGameSite() throws Exception {
        // localRun is static and shared by all tests, so it is set before each start and left true
        // at the end.
        AtaJApplet.localRun = true;
        start("http://localhost/ataxx/");
        assertTrue(AtaJApplet.localRun);
        // The game site's host clears the flag, while localhost keeps it set.
        start("http://game-site.example/ataxx/");
        assertFalse(AtaJApplet.localRun);
        AtaJApplet.localRun = true;
        // The host is matched without regard to letter case.
        start("http://WWW.Game-Site.example/ataxx/");
        assertFalse(AtaJApplet.localRun);
        AtaJApplet.localRun = true;
    }
}
