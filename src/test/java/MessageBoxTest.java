/*
 * Places a MessageBox over the whole 176 by 208 screen on a booted phone and checks how it wraps
 * and scrolls. In every case here, lines holds one entry more than lineCount.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MessageBoxTest {

    private MessageBox box;

    @Before
    public void fullScreenBox() {
        Phone.boot();
        box = new MessageBox();
        box.setBounds(0, 0, 176, 208);
    }

    @Test
    public void textWrapsAtNewlinesAndAtTheWidth() {
        // Three words on separate lines give a lineCount of 2 but three entries in lines, and too
        // few lines to scroll.
        box.setText("a\nb\nc");
        assertEquals(2, box.lineCount);
        assertEquals(3, box.lines.size());
        assertEquals("b", box.lines.elementAt(1));
        assertFalse(box.scrollable);

        // Three box widths of text, whatever width the phone's font gives a wide character.
        StringBuffer text = new StringBuffer();
        // Builds a run of wide glyphs at least three box widths long. Each wrapped line must end
        // within one glyph of the width less two glyphs, so wrapping keeps a margin of two glyph
        // widths.
        while (box.font.stringWidth(text.toString()) < 3 * box.width) {
            text.append("中");
        }
        box.setText(text.toString());
        int wide = box.font.stringWidth("中");
        assertTrue(box.lineCount >= 2);
        assertEquals(box.lineCount + 1, box.lines.size());
        for (int i = 0; i < box.lineCount; i++) {
            int width = box.font.stringWidth((String) box.lines.elementAt(i));
            assertTrue(width > box.width - 3 * wide && width <= box.width - 2 * wide);
        }
    }

    @Test
    public void scrollingStaysWithinTheLines() {
        // With a single line, scrolling down leaves topLine at 1.
        box.setText("one line");
        box.scrollDown();
        assertEquals(1, box.topLine);

        StringBuffer text = new StringBuffer();
        // Forty lines make the box scrollable. Up from the top stays at 1, and repeated downs stop
        // at lineCount - visibleLines + 1, where the last line is at the bottom.
        for (int i = 0; i < 40; i++) {
            text.append(i).append('\n');
        }
        box.setText(text.toString());
        assertTrue(box.scrollable);
        box.scrollUp();
        assertEquals(1, box.topLine);
        for (int i = 0; i < 100; i++) {
            box.scrollDown();
        }
        assertEquals(box.lineCount - box.visibleLines + 1, box.topLine);
    }
}
