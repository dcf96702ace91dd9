/*
 * Talks to the global scorecard once each time the screen is shown. showNotify starts a thread
 * whose run opens an HTTP connection, posts in mode 0, reads the whole reply and gives it to the
 * menu canvas as the local or world table. On success, run sets that table's state and shows the
 * menu canvas. On any failure, the screen stays up with a message until a key is pressed. mode
 * must be set before the screen is shown, because the new thread reads it.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard over HTTP, at the JAD's Scorecard-URL. Mode 0 submits the name and the
 * total score to the table that the menu canvas's gameMode picks, mode 1 retrieves that table;
 * the reply is shown on the Top 5 screen.
 */
public final class ScorecardScreen extends Canvas implements Runnable {
    MegacityMadness_N60 game;
    int mode;
    /**
     * paint and keyPressed both compare this with the exact failure text, so the three copies of
     * that string must match.
     */
    String message;

    ScorecardScreen(MegacityMadness_N60 midlet) {
        this.game = midlet;
    }

    /** Each showing runs one exchange with the server, off the UI thread. */
    protected void showNotify() {
        // Set before the thread starts, so the first paint has text.
        this.message = "Connecting...";
        new Thread(this).start();
    }

    public void run() {
        CityCanvas menu = this.game.menuCanvas;
        HttpConnection connection = null;
        try {
            // The table number sent is the menu canvas's gameMode, the same value that later picks
            // which table loads the reply.
            connection = (HttpConnection) Connector.open(this.game.getAppProperty("Scorecard-URL") +
                         "?table=" + menu.gameMode);
            // Mode 1 sends no body, so the request stays a GET, the HttpConnection default.
            if (this.mode == 0) {
                // The body is the score on the first line and the name after it.
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                // The score is the game canvas's totalScore, which on the tower is the height in
                // feet.
                out.write((this.game.gameCanvas.totalScore + "\n" +
                           this.game.nameForm.nameField.getString()).getBytes("UTF-8"));
                out.close();
            }
            // Any reply other than 200 is treated like a network failure.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());

            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Reads to the end of the stream without relying on a Content-Length.
            for (int b = in.read(); b != -1; b = in.read())
                reply.write(b);

            in.close();
            String table = new String(reply.toByteArray(), "UTF-8");
            if (menu.gameMode == 0)
                menu.loadTopScores(table);
            else
                menu.loadWorldTopScores(table);

            MegacityMadness_N60.state = menu.gameMode == 0 ? 231 : 232;
            this.game.display.setCurrent(menu);
        } catch (Exception e) {
            e.printStackTrace();
            this.message = "Connection failed";
            // The thread only sets the message; the repaint shows it.
            repaint();
        } finally {
            try {
                // The connection is closed on every path, and a failure to close is ignored.
                if (connection != null)
                    connection.close();
            } catch (IOException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        g.setFont(this.game.font);
        g.setColor(91, 184, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        TextRenderer.drawText(g, "Global Scorecard", getWidth() / 2, 60, 20);
        TextRenderer.drawText(g, this.message, getWidth() / 2, 90, 20);
        if (this.message.equals("Connection failed"))
            TextRenderer.drawText(g, "Press any key", getWidth() / 2, 110, 20);
    }

    /** After a failure, any key returns to the main menu. */
    protected void keyPressed(int keyCode) {
        // While connecting, keys do nothing, so the exchange cannot be left halfway.
        if (this.message.equals("Connection failed")) {
            MegacityMadness_N60.state = 2;
            this.game.display.setCurrent(this.game.menuCanvas);
        }
    }
}
