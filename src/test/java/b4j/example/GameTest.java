/*
 * Tests the running game on the JavaFX thread. Each check is wrapped in fx, which queues it with
 * Platform.runLater and waits for its result. Frames are advanced by calling _mainloop directly
 * with a time 1/60 s later each time, so results don't depend on the AnimationTimer. Input is
 * fired as synthetic mouse events on pane1, and the checks read the game's fields, particle array
 * and shown pixels.
 */
package b4j.example;

import javafx.application.Platform;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Drives the game as main starts it; frames are stepped by calling the loop's frame sub. */
public class GameTest {
    /**
     * Shared by every test and only ever increased, so frame times keep rising across tests.
     */
    static long now = System.nanoTime();

    @BeforeAll
    static void startFx() {
        try {
            // A second call, made when this class and SpriteTest both start the toolkit, throws
            // IllegalStateException, which is ignored here.
            Platform.startup(() -> {});
        } catch (IllegalStateException alreadyStarted) {
        }
    }

    static <T> T fx(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        Platform.runLater(task);
        // A failed assertion inside the job comes back as an ExecutionException, so the test
        // fails; a job still running after 30 seconds gives a TimeoutException. frames, touch and
        // draw run on the calling thread, so they belong inside an fx job, and an fx call made
        // from inside one would block the FX thread on its own queued task until this timeout.
        return task.get(30, TimeUnit.SECONDS);
    }

    /** Starts as main does and steps the first frame, which adds nothing. */
    static <G extends game> G start(G g) throws Exception {
        return fx(() -> {
            main._game = g;
            main._appstart(new Stage());
            frames(g, 1);
            return g;
        });
    }

    static void frames(game g, int n) throws Exception {
        // 16,666,667 ns is about 1/60 s, and 60 such steps make 1,000,000,020 ns, just over the
        // one second after which the loop updates _fps.
        for (int i = 0; i < n; i++) g._utils._mainloop(now += 16_666_667L);
    }

    static void touch(game g, EventType<MouseEvent> type, double x, double y) {
        Node pane = (Node) g._pane1.getObject();
        Point2D s = pane.localToScene(x, y);
        // This constructor takes x and y as scene coordinates, and delivery to pane converts them
        // back to pane-local, so handlers see the (x, y) given here; the primary button is
        // reported as down.
        pane.fireEvent(new MouseEvent(type, s.getX(), s.getY(), s.getX(), s.getY(), MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /** Draws the given type from pane1's (x, y) to (x2, y), one frame a point. */
    static void draw(game g, int index, double x, double x2, double y) throws Exception {
        // Selecting in the model fires the combo box's listener, so the game sees the type change
        // as a user would.
        g._b4xcombobox1._cmbbox.getSelectionModel().select(index);
        touch(g, MouseEvent.MOUSE_PRESSED, x, y);
        frames(g, 1);
        touch(g, MouseEvent.MOUSE_DRAGGED, x2, y);
        frames(g, 1);
        touch(g, MouseEvent.MOUSE_RELEASED, x2, y);
    }

    static int count(game g, int type) {
        int n = 0;
        for (byte p : g._particles) if (p == type) n++;
        return n;
    }

    static int pixel(game g, int x, int y) {
        return ((ImageView) g._imageview1.getObject()).getImage().getPixelReader().getArgb(x, y);
    }

    /**
     * A 600 x 600 frame one cell wide has 4 * 600 - 4 = 2396 cells, since its four corners are
     * shared; the tests compare this with the count of type 7.
     */
    static final int BORDER = 4 * 600 - 4;

    @Test
    void startLaysOutLayout1AndResizesIt() throws Exception {
        game g = start(new game());
        fx(() -> {
            Region root = (Region) main._mainform.getScene().getRoot(), pane1 = (Region) g._pane1.getObject();
            Node combo = pane1.lookup("#b4xcombobox1"), clear = (Node) g._btnclear.getObject();
            root.applyCss();
            root.layout();
            // In the 800 x 600 root, pane1 is a 600 square at x = (800 - 600) / 2 = 100; after the
            // resize to 500 x 700 it is a 500 square at y = (700 - 500) / 2 = 100.
            assertEquals(List.of(100.0, 0.0, 600.0, 600.0), List.of(pane1.getLayoutX(), pane1.getLayoutY(), pane1.getWidth(), pane1.getHeight()));
            // The image view is inset 2 on each side: 600 - 2 * 2 = 596.
            assertEquals(List.of(2.0, 2.0, 596.0, 596.0), List.of(((Node) g._imageview1.getObject()).getLayoutX(), ((Node) g._imageview1.getObject()).getLayoutY(), g._imageview1.getWidth(), g._imageview1.getHeight()));
            assertEquals(590, combo.getLayoutX() + ((Region) combo).getWidth());
            assertEquals(combo.getLayoutX() - 10, clear.getLayoutX() + ((Region) clear).getWidth());
            assertEquals(List.of(g._particletypes), g._b4xcombobox1._cmbbox.getItems());
            assertEquals(0, g._b4xcombobox1._getselectedindex());
            frames(g, 1);
            assertEquals(0xff000000, pixel(g, 300, 300));
            root.resize(500, 700);
            root.layout();
            assertEquals(List.of(0.0, 100.0, 500.0, 500.0), List.of(pane1.getLayoutX(), pane1.getLayoutY(), pane1.getWidth(), pane1.getHeight()));
            return null;
        });
    }

    @Test
    void dragAddsParticlesUnderThePointerFromTheSecondFrame() throws Exception {
        game g = new game();
        fx(() -> {
            main._game = g;
            main._appstart(new Stage());
            // Pressed before the first frame, which is the loop's first pass.
            touch(g, MouseEvent.MOUSE_PRESSED, 298, 298);
            frames(g, 1);
            assertEquals(BORDER, count(g, 7), "the first frame adds nothing");
            frames(g, 1);
            // Pane coordinate 298 is expected within 1 of 300.
            assertEquals(300, g._currentx, 1);
            assertTrue(count(g, 1) > 0);
            for (int i = 0; i < g._particles.length; i++)
                if (g._particles[i] == 1) assertTrue(Math.abs(i % 600 - 300) <= 11 && Math.abs(i / 600 - 300) <= 11);
            touch(g, MouseEvent.MOUSE_DRAGGED, 100, 100);
            // The drag moves the pointer at once, without a frame.
            assertEquals(List.of(100, 100), List.of(g._currentx, g._currenty));
            touch(g, MouseEvent.MOUSE_RELEASED, 100, 100);
            int sand = count(g, 1);
            frames(g, 5);
            assertEquals(sand, count(g, 1), "nothing is added after release");
            return null;
        });
    }

    @Test
    void sandFallsAndRestsOnRockWhichStaysPut() throws Exception {
        game g = start(new game());
        fx(() -> {
            // Combo index i gives particle type i + 1, as the counts show: index 0 adds type 1 and
            // index 6 adds type 7.
            draw(g, 6, 200, 400, 400);
            // A copy taken before the sand is drawn, so later frames can be checked against the
            // rock as it was.
            byte[] rock = g._particles.clone();
            draw(g, 0, 200, 400, 200);
            frames(g, 400);
            int onRock = 0;
            // Skipping the first and last row keeps i + 600 inside the array.
            for (int i = 600; i < g._particles.length - 600; i++) {
                if (rock[i] == 7) assertEquals(7, g._particles[i], "rock stays put");
                if (g._particles[i] == 1) {
                    assertNotEquals(0, g._particles[i + 600], "sand rests on what is below it");
                    assertEquals(0xffffbb00, pixel(g, i % 600, i / 600));
                    // Rows from 590 down are left out, so the count is of sand resting on drawn
                    // rock.
                    if (g._particles[i + 600] == 7 && i / 600 < 590) onRock++;
                }
            }
            assertTrue(onRock > 0);
            assertEquals(0xffa99797, pixel(g, 402, 402));
            return null;
        });
    }

    @Test
    void aCellFreedByAStubLetsTheParticleAboveFall() throws Exception {
        game g = start(new game());
        fx(() -> {
            int above = 300 * 600 + 300, stub = above + 600;
            g._particles[above] = 1;
            g._particles[stub] = (byte) g._stub;
            // With walls at both diagonals below it, the particle above can leave its cell only by
            // falling straight into the stub's cell.
            g._particles[stub - 1] = g._particles[stub + 1] = 7;
            g._rowsstate[301] = 1;
            frames(g, 2);
            assertEquals(0, g._particles[above]);
            return null;
        });
    }

    @Test
    void selectedTypeIsDrawnAndEraserEmptiesInsideTheBorder() throws Exception {
        game g = start(new game());
        fx(() -> {
            draw(g, 1, 100, 500, 580);
            frames(g, 100);
            assertTrue(count(g, 2) > 0);
            assertEquals(0, count(g, 1));
            // The cell at column 100, row 598, just above the bottom row.
            int i = 598 * 600 + 100;
            assertEquals(2, g._particles[i]);
            assertEquals(0xffdd6e00, pixel(g, 100, 598));
            // The eraser at row 596 also empties row 598.
            draw(g, 7, 100, 100, 596);
            frames(g, 1);
            assertEquals(0, g._particles[i]);
            assertEquals(0xff000000, pixel(g, 100, 598));
            assertEquals(BORDER, count(g, 7), "the border stays");
            // Erasing on the left wall must leave all its type 7 cells.
            draw(g, 7, 0, 0, 300);
            draw(g, 0, 0, 0, 200);
            frames(g, 300);
            assertEquals(BORDER, count(g, 7), "the left wall stays");
            for (int k = 0; k < g._particles.length; k++)
                if (g._particles[k] == 1) assertEquals(0xffffbb00, pixel(g, k % 600, k / 600), "sand at the wall is drawn");
            return null;
        });
    }

    @Test
    void clearEmptiesTheField() throws Exception {
        game g = start(new game());
        fx(() -> {
            draw(g, 0, 100, 500, 300);
            ((Button) g._btnclear.getObject()).fire();
            frames(g, 1);
            assertEquals(BORDER, count(g, 7));
            assertEquals(0, count(g, 1));
            assertEquals(0xff000000, pixel(g, 300, 300));
            return null;
        });
    }

    @Test
    void gravityButtonFlipsGravityAndTurns() throws Exception {
        game g = start(new game());
        // Looked up in its own fx call, so the button can be fired and read from later jobs.
        Button gravity = fx(() -> (Button) ((Node) g._pane1.getObject()).lookup("#btngravity"));
        fx(() -> {
            gravity.fire();
            assertFalse(g._gravitydown);
            draw(g, 0, 100, 500, 300);
            frames(g, 400);
            // From row 20 down no sand may remain once 400 frames have passed with gravity
            // flipped.
            for (int i = 600 * 20; i < g._particles.length; i++) assertNotEquals(1, g._particles[i], "sand falls up");
            return null;
        });
        // The sleep runs outside fx, so the FX thread is free to run the rotation, which must end
        // within 800 ms.
        Thread.sleep(800);
        assertEquals(180, fx(gravity::getRotate));
        fx(() -> { gravity.fire(); return null; });
        Thread.sleep(800);
        assertEquals(0, fx(gravity::getRotate));
        assertTrue(g._gravitydown);
    }

    @Test
    void fpsLabelShowsFramesInTheLastSecond() throws Exception {
        game g = new game();
        assertEquals("60 FPS", fx(() -> {
            main._game = g;
            main._appstart(new Stage());
            // The first frame only sets the start time. Frames 2 to 61 count 60 frames, and at
            // frame 61 the elapsed 60 * 16,666,667 ns reaches one second, so _fps becomes 60.
            // Frame 62's Tick runs before the count restarts and sees 60 for the label.
            frames(g, 62);
            return ((javafx.scene.control.Label) g._mlblfps.getObject()).getText();
        }));
    }
}
