package ata;

import adv.AdvPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import stat.InfoSender;

/**
 * This class implements the main visual part of the game and its logic.
 */
public class AtaJApplet extends JApplet {

    /**
     * Loaded once when the class is initialized; every key looked up below must exist in
     * res/strings, or getString throws MissingResourceException.
     */
    public static ResourceBundle resourceBundle = ResourceBundle.getBundle("res/strings", Locale.getDefault());
    
    public static final String gameName = "ataxx";
    
    /**
     * Stays true unless init finds the applet served from the game site host; while it is true,
     * sendStat sends nothing.
     */
    public static boolean localRun = true;

    /**
     * Statistics are best effort: a RuntimeException from sending is dropped so the game goes on.
     * Result 0 means the player won, 1 the computer.
     */
    public static void sendStat(String gameName, int gameResult) {
        if (!localRun) {
            try {
                InfoSender.sendInfo(gameName, gameResult);
            } catch (RuntimeException e) {
                // nothing
            }
        }
    }
    
    /**
     * Pause in milliseconds before the computer moves; GameController polls at a quarter of it,
     * 100 ms.
     */
    static final long moveDelay = 400;
    /**
     * Half of one blink: a cell stays gray 200 ms, then white 200 ms, so the two blinks of a
     * computer move take 800 ms.
     */
    static final long blinkInterval = 200;
    GameField ATA;
    GameController gameController;
    Thread t;
    // playing field size
    int razmer = 7; //кол-во клеток
    // object contains playing field
    private JButton matrix[][];
    // coordinates for a chip that a player had clicked on selectong it for move
    private int clickedX = -1;
    private int clickedY = -1;
    // - place for elements arrangement
    private JPanel jP;
    // elements for displaying information about chips of players
    JLabel statusX = new JLabel();
    JLabel statusO = new JLabel();

    /**
     * The method to handle clicks on the main menu commands
     * @param item the type of the command
     */
    public void treatMenuClick(int item) {
        // New game
        if (item == 1) {
            // The item numbers are those given to AtaMenuListener in initMenu; 2 is never assigned
            // there, and any number other than 1, 3 or 4 does nothing.
            ATA = new GameField(this, razmer);
            refreshField();
        }
        // Rules
        if (item == 3) {
            JOptionPane.showMessageDialog(this,
                    resourceBundle.getString("rulesLine1") + "\n"
                    + resourceBundle.getString("rulesLine2") + "\n"
                    + resourceBundle.getString("rulesLine3") + "\n"
                    + resourceBundle.getString("rulesLine4") + "\n"
                    + resourceBundle.getString("rulesLine5") + "\n"
                    + resourceBundle.getString("rulesLine6") + "\n"
                    + resourceBundle.getString("rulesLine7"),
                    resourceBundle.getString("Rules"), JOptionPane.PLAIN_MESSAGE);
        }
        // About program
        if (item == 4) {
            JOptionPane.showMessageDialog(this,
                    resourceBundle.getString("GameATA") + "\n"
                    + resourceBundle.getString("Author") + "\n" + "\n",
                    resourceBundle.getString("AboutProgram"), JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Marks a cell in a row and column
     * @param x row
     * @param y column
     */
    public void markGray(int x, int y) {
        matrix[x][y].setBackground(Color.GRAY);
    }

    /**
     * Removes the color mark of a cell in a row and column
     * @param x row
     * @param y column
     */
    public void markWhite(int x, int y) {
        matrix[x][y].setBackground(Color.WHITE);
    }

    /**
     * Highlights a cell in a row and column
     * @param x
     * @param y
     */
    public void blink(int x, int y) {
        // Sleeps on the calling thread, holding it for 2 × blinkInterval = 400 ms; on interruption
        // the remaining steps are skipped and the thread stays interrupted.
        try {
            markGray(x, y);
            Thread.sleep(blinkInterval);
            markWhite(x, y);
            Thread.sleep(blinkInterval);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Handles clicks on inner cells of the playing field
     * @param clX
     * @param clY
     */
    public void treatClick(int clX, int clY) {
        // GameField decides whether the click counts; a rejected click leaves the current
        // highlight as it is.
        if (!ATA.treatUserClick(clX, clY)) {
            return;
        }

        // Only one cell is highlighted at a time, so the earlier selection is cleared before a new
        // one is shown.
        if (clickedX > -1) {
            matrix[clickedX][clickedY].setBackground(Color.WHITE);
            clickedX = -1;
            clickedY = -1;
        }
        
        // firstClick still set means the click selected or reselected one of the player's chips;
        // otherwise it completed a move.
        if (ATA.firstClick) {
            this.clickedX = clX;
            this.clickedY = clY;
            matrix[this.clickedX][this.clickedY].setBackground(Color.GRAY);
        } else {
            refreshField();
            if (ATA.winner == 0) {
                // No winner yet: the flag hands the turn to the GameController thread and blocks
                // cell clicks until the computer has moved.
                gameController.busy = true;
            } else {
                showResult(ATA.winner);
            }
        }
    }

    /**
     * Shows game result when the game is ended (a winner is defined)
     * @param winner
     */
    public void showResult(final int winner) {
        String winnerName = "";
        if (winner == 0) {
            return;
        }
        // Winner 1 is the player; any other non-zero value is reported as a computer win.
        if (winner == 1) {
            winnerName = resourceBundle.getString("Player1");
            sendStat(gameName, 0);
        } else {
            winnerName = resourceBundle.getString("Computer");
            sendStat(gameName, 1);
        }
        JOptionPane.showMessageDialog(this,
                resourceBundle.getString("Win") + winnerName,
                resourceBundle.getString("GameResult"),
                JOptionPane.PLAIN_MESSAGE);
        // Runs after the modal dialog is closed and starts a new game at once.
        treatMenuClick(1);
    }

    /**
     * Changes the displayed view of the playing field
     */
    public void refreshField() {

        for (int i = 0; i < razmer; i++) {
            for (int j = 0; j < razmer; j++) {
                // Cleared first so that cells with value 0 show no text.
                matrix[i][j].setText("");
                if (ATA.gameMatrix[i][j] == 1) {
                    matrix[i][j].setForeground(Color.BLUE);
                    matrix[i][j].setText("X");
                }
                if (ATA.gameMatrix[i][j] == 2) {
                    matrix[i][j].setForeground(Color.RED);
                    matrix[i][j].setText("O");
                }
            }
        }
        statusX.setText("X: " + ATA.countChips(1, true));
        statusO.setText("O: " + ATA.countChips(2, true));
    }

    /**
     * Creates the playing field and sets up its visual appearance
     */
    public void initField() {
        // With a 60-pixel cell and 5-pixel gap, column j starts at x = 10 + 65·j; for 7 cells the
        // last ends at 460 and the labels start at 20 + 65·7 = 475.
        int cellSize = 60;
        int cellFontSize = 35;
        matrix = new JButton[razmer][];
        for (int i = 0; i < razmer; i++) {
            matrix[i] = new JButton[razmer];
        }


        for (int i = 0; i < razmer; i++) {
            for (int j = 0; j < razmer; j++) {
                matrix[i][j] = new JButton();
                matrix[i][j].setVisible(true);
                matrix[i][j].setBounds(10 + (cellSize + 5) * j, 10 + (cellSize + 5) * i, cellSize, cellSize);
                matrix[i][j].setOpaque(true);
                matrix[i][j].setBackground(Color.white);
                matrix[i][j].setFont(new Font("SansSerif", Font.BOLD, cellFontSize));
                matrix[i][j].setMargin(new Insets(0, 0, 0, 0));
                jP.add(matrix[i][j]); //for a buffer panel
                // Each listener keeps its own row and column, so no lookup is needed on click.
                matrix[i][j].addMouseListener(new AtaUserListener(this, i, j));
            }
        }

        statusX.setVisible(true);
        statusX.setBounds(20 + (cellSize + 5) * razmer, 10, 3 * cellSize, cellSize);
        statusX.setForeground(Color.BLUE);
        statusX.setFont(new Font("SansSerif", Font.BOLD, cellFontSize));
        jP.add(statusX);
        statusX.setText("");
        statusO.setVisible(true);
        // y = 15 + 35 = 50 places the O label below the X label.
        statusO.setBounds(20 + (cellSize + 5) * razmer, 15 + cellFontSize, 3 * cellSize, cellSize);
        statusO.setForeground(Color.RED);
        statusO.setFont(new Font("SansSerif", Font.BOLD, cellFontSize));
        jP.add(statusO);
        statusO.setText("");

        refreshField();
    }

    /**
     * Adds the main menu of the game
     */
    public void initMenu() {
        JMenuBar mainMenu = new JMenuBar();
        setJMenuBar(mainMenu);
        JMenu gameMenu = new JMenu(resourceBundle.getString("Game"));
        mainMenu.add(gameMenu);

        JMenuItem newGame = new JMenuItem(resourceBundle.getString("NewGame"));
        gameMenu.add(newGame);
        // The numbers 1, 3 and 4 must match the branches in treatMenuClick.
        newGame.addActionListener(new AtaMenuListener(this, 1));

        JMenu helpMenu = new JMenu(resourceBundle.getString("Help"));
        mainMenu.add(helpMenu);

        JMenuItem ruleHelp = new JMenuItem(resourceBundle.getString("Rules"));
        helpMenu.add(ruleHelp);
        ruleHelp.addActionListener(new AtaMenuListener(this, 3));

        JMenuItem aboutHelp = new JMenuItem(resourceBundle.getString("AboutProgram"));
        helpMenu.add(aboutHelp);
        aboutHelp.addActionListener(new AtaMenuListener(this, 4));
    }

    /**
     * The method is used for high-level initializing of spatial placement of the visual components
     */
    private void initComponents() {
        jP = new JPanel();

        setBackground(new Color(51, 204, 255));
        setFont(new Font("SansSerif", Font.PLAIN, 10));

        // Null layout: every component on this panel is placed by setBounds in initField.
        jP.setLayout(null);
        getContentPane().add(jP, BorderLayout.CENTER);

        getContentPane().add(new AdvPanel(this).getPanel(), BorderLayout.SOUTH);
    }

    /**
     * Applet initialization sets the game into the beginning state
     */
    @Override
    public void init() {
        // Statistics are enabled only when the code base host is the game site, with or without
        // www; any other host keeps localRun true.
        if (getCodeBase().getHost().equalsIgnoreCase("game-site.example")
                || getCodeBase().getHost().equalsIgnoreCase("www.game-site.example")) {
            localRun = false;
        }
        // Order matters: the field must exist before initField calls refreshField, and
        // initComponents must create jP before initField adds the buttons.
        ATA = new GameField(this, razmer);
        initComponents();
        initMenu();
        initField();
        // This thread performs the computer's moves whenever busy is set.
        gameController = new GameController(this);
        t = new Thread(gameController);
        t.start();
    }

    /**
     * Ends the thread of the computer's moves when the host destroys the applet
     */
    @Override
    public void destroy() {
        t.interrupt();
    }
}
