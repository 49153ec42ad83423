/*
 * Follows the player that GameUtils keeps in midiPlayer. The logos play no music. The title's
 * player starts at the menu and is closed when stage 1 starts a player of its own. Turning sound
 * off in the in-game menu stops the current player. With sound still off, stage 2 starts no music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {

    @Test
    public void eachScreenStartsItsMusicAndTheSoundSettingStopsIt() {
        Phone phone = new Phone();
        GameScreen game = phone.game;
        assertNull("the logos are silent", Phone.music());
        phone.toMenu();
        Player title = Phone.music();
        assertEquals(Player.STARTED, title.getState());

        phone.newGame(0);
        assertNotSame(title, Phone.music());
        assertEquals(Player.CLOSED, title.getState());
        assertEquals(Player.STARTED, Phone.music().getState());

        phone.frames(20);
        // RIGHT_SOFT opens the in-game menu, RIGHT on its first row turns sound off, and LEFT_SOFT
        // goes back to play.
        phone.press(Phone.RIGHT_SOFT);
        phone.press(phone.key(Canvas.RIGHT));
        phone.press(Phone.LEFT_SOFT);
        assertEquals(4, game.state);
        assertNotEquals(Player.STARTED, Phone.music().getState());

        phone.fight(Integer.MAX_VALUE);
        while (game.state != 4) {
            phone.frame();
        }
        assertNotEquals("stage 2 stays silent", Player.STARTED, Phone.music().getState());
    }
}
