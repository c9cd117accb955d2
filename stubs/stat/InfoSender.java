/*
 * Stand-in for the game site's statistics client: the site's server is not rebuilt here.
 * It prints what would have been sent to standard output.
 */
package stat;

public class InfoSender {

    public static void sendInfo(String gameName, int gameResult) {
        System.out.println("stat: game " + gameName + ", result " + gameResult);
    }
}
