/*
 * Exercises sprite's movement, collision, view-rectangle and draw-task subs on a game started
 * through GameTest.start, then checks that a sprite deleted during Tick reaches SpriteRemoved.
 * SpriteGame overrides _tick and _spriteremoved, and the loop calls those subs on the game object,
 * so these overrides run in place of game's own.
 */
package b4j.example;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static b4j.example.GameTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** A caller of sprite's subs on a game started as main starts it. */
public class SpriteTest {
    /** A game on the loop that ticks one sprite and keeps what SpriteRemoved receives. */
    public static class SpriteGame extends game {
        public sprite _ticked;
        public final List<sprite> removed = new ArrayList<>();

        @Override
        public String _tick(gameutils._gamestep step) throws Exception {
            super._tick(step);
            // _ticked is null during the frame that start steps, so only frames stepped after it
            // is set tick the sprite.
            return _ticked == null ? "" : _ticked._tick(step);
        }

        @Override
        public String _spriteremoved(sprite s) {
            removed.add(s);
            return "";
        }
    }

    /** A target that only has a Tick sub: it deletes its sprite. */
    public static class Deleter {
        public sprite s;

        /**
         * A plain class: Common's callSub finds _tick by its name and its single parameter.
         */
        public String _tick(gameutils._gamestep step) throws Exception {
            return s._delete(step);
        }
    }

    @Test
    void spriteSubsWorkOnAStartedGame() throws Exception {
        // GameTest's @BeforeAll runs only for that class, so the toolkit is started here.
        startFx();
        SpriteGame g = start(new SpriteGame());
        fx(() -> {
            sprite s = new sprite(), o = new sprite();
            s._initialize(main.ba, g);
            o._initialize(main.ba, g);
            assertFalse(s._getmoving());
            s._velocity.vx = 3;
            s._velocity.vy = 4;
            // Position plus velocity: (0, 0) + (3, 4) = (3, 4).
            s._updateposition();
            assertEquals(List.of(3f, 4f), List.of(s._position.x, s._position.y));
            assertTrue(s._getmoving());
            sprite._gameposition end = new sprite._gameposition();
            end.x = 33;
            end.y = 44;
            // From (3, 4) to (33, 44) in 10 steps: 30 / 10 = 3 and 40 / 10 = 4.
            sprite._gamevelocity v = s._velocityrequiredtoreachposition(end, 10);
            assertEquals(3, v.vx, 1e-4);
            assertEquals(4, v.vy, 1e-4);

            assertFalse(s._collideswith(o), "zero-sized");
            s._srcrect.Initialize(0, 0, 10, 10);
            o._srcrect.Initialize(0, 0, 7, 7);
            o._position.x = 10;
            o._position.y = 4;
            // Moving o from x = 10 to x = 11 turns the result from true to false.
            assertTrue(s._collideswith(o));
            o._position.x = 11;
            assertFalse(s._collideswith(o));

            // The view rectangle is the 600 x 600 one that the loop was initialized with.
            assertEquals(List.of(0f, 0f, 600f, 600f), List.of(s._getviewrect().getLeft(), s._getviewrect().getTop(), s._getviewrect().getRight(), s._getviewrect().getBottom()));
            s._frame._initialize(main.ba, 10, 10);
            s._position.x = 605;
            // With a 10 x 10 frame, x = 605 still counts as inside and x = 606 does not.
            assertTrue(s._getshoulddraw(), "an edge on the border is inside");
            s._position.x = 606;
            assertFalse(s._getinsideviewrect());
            s._position.x = 300;
            s._visible = false;
            assertFalse(s._getshoulddraw());
            // With the view moved 40 to the right, x = 30 is outside in game coordinates but
            // inside once the sprite uses screen coordinates.
            g._utils._viewrect.Initialize(40, 0, 640, 600);
            s._position.x = 30;
            assertFalse(s._getinsideviewrect());
            s._screencoordinates = true;
            assertTrue(s._getinsideviewrect());

            s._position.x = 100;
            s._srcrect.Initialize(0, 0, 20, 20);
            // In screen coordinates 100 - 10 = 90. In game coordinates the view's left of 40 is
            // subtracted too, 100 - 40 - 10 = 50, and the screen position is 100 - 40 = 60. A
            // transformed sprite gives TargetX 60.
            assertEquals(90, s._todrawtask().TargetX);
            s._screencoordinates = false;
            assertEquals(50, s._todrawtask().TargetX);
            assertEquals(60, s._toscreenposition().x);
            s._transformed = true;
            s._degrees = 30;
            bitmapcreator._drawtask dt = s._todrawtask();
            assertEquals(List.of(60, 30, 1f), List.of(dt.TargetX, dt.Degrees, dt.SrcScaleX));
            assertSame(s._frame, dt.Source);

            // Tick reaches o's Tick through its callSub, and o's target, which only has the sub.
            Deleter d = new Deleter();
            d.s = s;
            o._target = d;
            s._target = o;
            g._ticked = s;
            // One frame: g's Tick ticks s, s deletes itself through o and d, and the loop hands s
            // to SpriteRemoved.
            frames(g, 1);
            g._ticked = null;
            assertTrue(s._deleted);
            assertEquals(List.of(s), g.removed);
            return null;
        });
    }
}
