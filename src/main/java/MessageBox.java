/*
 * Wraps a string into lines that fit the box width and shows a window of them, starting at the
 * one-based topLine and visibleLines tall. setText stores the text and rewraps it. wrapText reads
 * width and height, so the bounds must be set first, which is the order the constructor uses with
 * a sample string. paint draws a black grid background, then the visible lines. When the text
 * needs scrolling, it also draws a scrollbar track, a window tick, a position marker and a page
 * counter.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageBox {
    Vector lines = new Vector();
    String text;
    /**
     * In the MIDP Font class, face 0, style 0 and size 8 are FACE_SYSTEM, STYLE_PLAIN and
     * SIZE_SMALL.
     */
    Font font = Font.getFont(0, 0, 8);
    int padding = 0;
    boolean scrollable = false;
    /**
     * This is the one-based index of the first shown line; scrollDown and scrollUp keep it inside
     * the wrapped lines.
     */
    int topLine = 1;
    int visibleLines = 1;
    int lineCount = 1;
    Image background;
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    int margin = 0;
    int color = 16777215;

    public MessageBox() {
        // The box spans ten widths of the wide sample character by ten font heights. Because the
        // origin is 0, right and bottom equal width and height.
        setBounds(0, 0, 10 * this.font.stringWidth("中"), 10 * this.font.getHeight());
        setText("示例显示消息");
    }

    /**
     * Takes edges, not sizes, so (10, 20, 110, 220) gives width 100 and height 200. Lines are not
     * rewrapped here; call setText again to rewrap.
     */
    void setBounds(int left, int top, int right, int bottom) {
        this.x = left;
        this.y = top;
        this.width = right - left;
        this.height = bottom - top;
    }

    /**
     * Draws one frame of a horizontal strip. The clip shows only sw by sh at dx, dy, and the image
     * is shifted left by frameCount * sw, so frameCount 2 with sw 16 shows strip columns 32 to 47.
     * Anchor 20 is TOP | LEFT, and the old clip is restored afterwards.
     */
    void drawClippedImage(Graphics g, Image img, int frameCount, int dx, int dy, int sw, int sh) {
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();
        g.setClip(dx, dy, sw, sh);
        g.drawImage(img, dx - frameCount * sw, dy, 20);
        g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
    }

    /**
     * Fills the box black, then draws grid lines every 10 pixels over a fixed 176 by 208 area from
     * the origin, whatever the box position is.
     */
    void drawGrid(Graphics g) {
        g.setColor(0);
        g.fillRect(this.x, this.y, this.width, this.height);
        int scroll = 0;
        for (int col = 0; col < 176; col += 10) {
            GameUtils.drawVerticalLine(g, col, 0, 208, 0, 86, 0);
        }
        for (int row = scroll; row < 208; row += 10) {
            GameUtils.drawHorizontalLine(g, 0, row, 176, 0, 86, 0);
        }
        if (++scroll > 10) {
            scroll -= 10;
        }
        g.setColor(0);
    }

    void setText(String s) {
        this.text = s;
        wrapText();
    }

    String getText() {
        return this.text;
    }

    void wrapText() {
        int lastBreak = 0;
        StringBuffer sb = new StringBuffer();
        this.lines.removeAllElements();
        this.lineCount = 0;
        this.topLine = 1;
        // Three font heights are reserved, so height 130 with font height 13 gives (130 - 39) / 13
        // = 7 visible lines. Anything below one is raised to one.
        this.visibleLines = (this.height - 3 * this.font.getHeight()) / this.font.getHeight();
        if (this.visibleLines <= 0) {
            this.visibleLines = 1;
        }
        for (int i = 0; i < this.text.length(); i++) {
            String ch = this.text.substring(i, i + 1);
            if (ch.equals("\n")) {
                this.lineCount++;
                this.lines.addElement(sb.toString());
                sb.delete(0, sb.length());
            } else {
                sb.append(ch);
                // A line breaks once it is wider than the box minus three wide-character widths.
                // The character that overflowed stays at the end of the line that is emitted.
                if (this.font.stringWidth(sb.toString()) > this.width - 3 * this.font.stringWidth("中")) {
                    this.lineCount++;
                    this.lines.addElement(sb.toString());
                    lastBreak = i - 1;
                    sb.delete(0, sb.length());
                }
            }
        }
        // lastBreak is 0 or one less than an index inside the text, so this test always passes.
        // The final segment is appended even when empty, which leaves lines with lineCount + 1
        // entries while lineCount counts only breaks.
        if (lastBreak <= this.text.length()) {
            this.lines.addElement(sb.toString());
        }
        if (this.lineCount > this.visibleLines) {
            this.scrollable = true;
        } else {
            this.scrollable = false;
        }
    }

    void scrollDown() {
        if (this.scrollable) {
            // With 10 lines and 7 visible, topLine stops at 4, since 4 + 7 exceeds 10.
            if (this.topLine + this.visibleLines <= this.lineCount) {
                this.topLine++;
            }
        }
    }

    void scrollUp() {
        if (this.scrollable) {
            if (this.topLine > 1) {
                this.topLine--;
            }
        }
    }

    void setPosition(int px, int py) {
        this.x = px;
        this.y = py;
    }

    void paint(Graphics g) {
        g.setFont(this.font);
        drawGrid(g);
        g.setColor(16777215);
        int shown = 0;
        // When the window runs past the end, shown is the number of lines left from topLine: 10
        // lines, 7 visible and topLine 4 give 10 - 4 + 1 = 7.
        if (this.visibleLines + this.topLine <= this.lineCount) {
            shown = this.visibleLines;
        } else {
            shown = (this.lineCount - this.topLine) + 1;
        }
        // The bound is inclusive, so shown + 1 entries are drawn, starting at index topLine - 1.
        // In the example this is indices 3 to 10, which exist thanks to the extra trailing entry.
        // Rows are 1.1 font heights apart, so with font height 13, row 3 sits 42 pixels below y +
        // 4.
        for (int i = 0; i <= shown; i++) {
            g.drawString((String) this.lines.elementAt((i + this.topLine) - 1), this.x + this.font.stringWidth("中"), this.y + 4 + ((i * 11) * this.font.getHeight()) / 10, 20);
        }
        g.setColor(0);
        int lineRange = 0;
        int max = 0;
        if (this.visibleLines > 0) {
            // max is the page count rounded down, and lineRange is the current page rounded up.
            // topLine 4 with 7 visible gives lineRange 1, and 10 lines give max 1.
            max = this.lineCount / this.visibleLines;
        } else {
            max = 0;
        }
        if (this.visibleLines <= 0) {
            lineRange = 0;
        } else {
            lineRange = this.topLine / this.visibleLines;
        }
        if (this.visibleLines > 0) {
            if (this.topLine % this.visibleLines != 0) {
                lineRange++;
            }
        }
        // This part runs only when scrollable, which needs lineCount above visibleLines.
        // visibleLines is at least 1, so lineCount is at least 2 and never zero in the divisions
        // below.
        if (this.scrollable) {
            g.setColor(15856113);
            g.drawLine((this.x + this.width) - 8, this.y + 2 * this.font.getHeight() + this.font.getHeight() / 2, (this.x + this.width) - 8, (this.y + this.height) - ((3 * this.font.getHeight()) / 2));
            g.setColor(10526880);
            g.drawLine((this.x + this.width) - 8 + 1, this.y + 2 * this.font.getHeight() + this.font.getHeight() / 2, (this.x + this.width) - 8 + 1, (this.y + this.height) - ((3 * this.font.getHeight()) / 2));
            g.setColor(10526880);
            // A two-line tick marks the window size as the fraction visibleLines / lineCount of
            // the track height. The track height is the box height minus four font heights and 4
            // pixels.
            g.drawLine(((this.x + this.width) - 8) - 1, ((this.y + 2 * this.font.getHeight()) + this.font.getHeight() / 2) + 2 + ((this.visibleLines * ((this.height - 4 * this.font.getHeight()) - 4)) / this.lineCount) - 6, (((this.x + this.width) - 8) - 1) + 3, ((this.y + 2 * this.font.getHeight()) + this.font.getHeight() / 2) + 2 + ((this.visibleLines * ((this.height - 4 * this.font.getHeight()) - 4)) / this.lineCount) - 6);
            g.setColor(15856113);
            g.drawLine(((this.x + this.width) - 8) - 1, ((this.y + 2 * this.font.getHeight()) + this.font.getHeight() / 2) + 2 + ((this.visibleLines * ((this.height - 4 * this.font.getHeight()) - 4)) / this.lineCount) - 5, (((this.x + this.width) - 8) - 1) + 3, ((this.y + 2 * this.font.getHeight()) + this.font.getHeight() / 2) + 2 + ((this.visibleLines * ((this.height - 4 * this.font.getHeight()) - 4)) / this.lineCount) - 5);
            g.setColor(255);
            // The 4 by 4 marker sits at the fraction (shown + topLine - 1) / lineCount of the
            // track, so it reaches the track's end once the last line comes into view.
            g.fillRect(((this.x + this.width) - 8) - 1, ((this.y + 2 * this.font.getHeight()) + this.font.getHeight() / 2) + 2 + ((((shown + this.topLine) - 1) * ((this.height - 4 * this.font.getHeight()) - 4)) / this.lineCount) - 4, 4, 4);
            g.setColor(0);
            // Draws a right-aligned page counter. lineRange, the slash and max are each placed by
            // their digit counts times the width of the digit 0, 2 pixels in from the right edge.
            g.drawString(new StringBuffer().append(lineRange).toString(), (this.x + this.width) - (Integer.toString(lineRange).length() + 1 + Integer.toString(max).length()) * this.font.stringWidth("0") - 2, this.y + this.height - ((2 * this.font.getHeight()) / 2), 20);
            g.drawString("/", (this.x + this.width) - (1 + Integer.toString(max).length()) * this.font.stringWidth("0") - 2, this.y + this.height - ((2 * this.font.getHeight()) / 2), 20);
            g.drawString(new StringBuffer().append(max).toString(), (this.x + this.width) - Integer.toString(max).length() * this.font.stringWidth("0") - 2, this.y + this.height - ((2 * this.font.getHeight()) / 2), 20);
        }
    }
}
