/*
 * Every test starts at the main menu of a fresh Phone. The first test walks the six entries and
 * the screen each opens. The second scrolls the help text and shows the about screen. The third
 * steps the settings rows past their ends to check their bounds, the sound row's effect on the
 * title music, and the option row that stays at 0 until gameCleared is set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private Phone phone;
    private int up;
    private int down;

    @Before
    public void toMenu() {
        phone = new Phone();
        up = phone.key(Canvas.UP);
        down = phone.key(Canvas.DOWN);
        phone.toMenu();
    }

    @Test
    public void mainMenuHasSixEntriesEachOpeningItsScreen() {
        // Up from the first entry stays on entry 0 and does not wrap to the last.
        phone.press(up);
        assertEquals(0, phone.game.dialog.menuSelection);
        // start, continue (with no saved game it starts a new one), settings, help, about
        int[] screens = {14, 14, 15, 16, 17};
        // On each entry, RIGHT_SOFT opens that entry's mode and LEFT_SOFT returns to mode 13 on
        // the same entry, so one down then moves to the next entry.
        for (int i = 0; i < screens.length; i++) {
            phone.press(Phone.RIGHT_SOFT);
            assertEquals(screens[i], phone.game.dialog.mode);
            phone.press(Phone.LEFT_SOFT);
            assertEquals(13, phone.game.dialog.mode);
            phone.press(down);
        }
        // The loop ends on entry 5, the last, and a further down leaves it there.
        phone.press(down);
        assertEquals(5, phone.game.dialog.menuSelection);
        // Both key events land before the next frame latches edges, so a tap shorter than a frame
        // must still move the selection.
        phone.view.keyPressed(up);
        phone.view.keyReleased(up);
        phone.frame();
        assertEquals("a tap between two frames counts", 4, phone.game.dialog.menuSelection);
    }

    @Test
    public void helpScrollsWithinItsTextAndAboutShows() {
        for (int i = 0; i < 3; i++) {
            phone.press(down);
        }
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(16, phone.game.dialog.mode);
        // Help opens with topLine 1, so the lines count from 1 and scrolling up stops there.
        assertEquals(1, phone.game.helpBox.topLine);
        // Where the font draws no wide glyphs the help fits one screen; more lines make it scroll.
        phone.game.helpBox.setText(phone.game.helpBox.getText() + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        phone.press(down);
        assertEquals(2, phone.game.helpBox.topLine);
        phone.press(up);
        phone.press(up);
        assertEquals(1, phone.game.helpBox.topLine);
        phone.press(Phone.LEFT_SOFT);
        // Leaving help sets helpBox to null.
        assertNull(phone.game.helpBox);

        phone.press(down);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(17, phone.game.dialog.mode);
        // The about screen is drawn for three frames before LEFT_SOFT leaves it.
        phone.frames(3);
        phone.press(Phone.LEFT_SOFT);
        assertEquals(13, phone.game.dialog.mode);
    }

    @Test
    public void settingsKeepTheirBoundsAndTheOptionStaysLockedUntilUnlocked() {
        int left = phone.key(Canvas.LEFT);
        int right = phone.key(Canvas.RIGHT);
        phone.press(down);
        phone.press(down);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(15, phone.game.dialog.mode);

        // Row 0 is sound. A value of 1 keeps the title music from playing, and 0 starts it again.
        phone.press(right);
        assertEquals(1, phone.game.soundOption);
        assertNotEquals(Player.STARTED, Phone.music().getState());
        phone.press(left);
        assertEquals(0, phone.game.soundOption);
        assertEquals(Player.STARTED, Phone.music().getState());

        phone.press(down);
        // Row 1 stays at 0 while gameCleared is 0, and setting gameCleared by hand lets the same
        // press raise it.
        phone.press(right);
        assertEquals("locked until stage 5 is completed", 0, phone.game.unlockedOption);
        phone.game.gameCleared = 1;
        phone.press(right);
        assertEquals(1, phone.game.unlockedOption);

        // Rows 2 to 4 are lives, continues and key layout. Four presses each way exceed every
        // range, so the values stop at 1..3, 0..3 and 0..1.
        int[] lowest = {1, 0, 0};
        int[] highest = {3, 3, 1};
        for (int row = 0; row < 3; row++) {
            phone.press(down);
            for (int i = 0; i < 4; i++) {
                phone.press(left);
            }
            assertEquals(lowest[row], new int[] {phone.game.lives, phone.game.continues, phone.game.keyLayout}[row]);
            for (int i = 0; i < 4; i++) {
                phone.press(right);
            }
            assertEquals(highest[row], new int[] {phone.game.lives, phone.game.continues, phone.game.keyLayout}[row]);
        }
        // Down from the key layout row reaches a further row, and RIGHT_SOFT there returns to the
        // menu.
        phone.press(down);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("the last row leaves", 13, phone.game.dialog.mode);
    }
}
