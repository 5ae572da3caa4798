/*
 * Draws a TextView's text itself, justifying each wrapped line by spreading the spare width evenly
 * after each character. onDraw resets the per-draw fields, reads line boundaries from the
 * TextView's Layout, and sends each line to drawJustified, drawSpaced or drawIndentedLine, moving
 * baseY down by a line height taken from font metrics and layout spacing. The helpers share state
 * through fields: charGap carries the gap from the last justified line into later spaced lines,
 * and lastLineWidth, lineIndex and lineCount feed drawIndentedLine's choice. The last two lines
 * are handled together, and that ends the loop.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.asset.loader.Logger;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * TextView that draws its text justified across the full view width.
 */
public class JustifiedTextView extends TextView {

    /**
     * Text of the line being drawn; together with nextLine it holds the final pair when the last
     * two lines are drawn together.
     */
    private String lastLine;
    private String nextLine;

    /**
     * Baseline y of the current line in content coordinates; starts at the text size and grows by
     * lineHeight per line.
     */
    private int baseY;

    /**
     * Natural width of the current line before justification, which drawJustified subtracts from
     * viewWidth to get the free space.
     */
    private float lastLineWidth;

    private int lineCount;
    private int lineHeight;

    private int lineStart;
    private int lineEnd;

    private int nextLineStart;
    private int nextLineEnd;

    private int lineIndex = 0;
    private int nextLineIndex = 0;

    /**
     * Extra spacing per character from the latest justified line; drawSpaced reuses it, clamped to
     * zero and possibly shrunk, so spaced lines resemble their neighbours.
     */
    private float charGap = 0;
    /**
     * Content width, total measured width minus horizontal padding.
     */
    private int viewWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * True for lines longer than three characters that begin with two ASCII spaces; drawJustified
     * then draws a prefix in place of the first three characters.
     */
    private boolean startsWithIndent(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * Draws string one character at a time, adding freeSpace / (length - 1) after each character
     * so the text stretches to viewWidth, and returns that per-gap amount. Example: viewWidth 300,
     * lineWidth 280 and 11 characters give 20 / 10 = 2 px per gap. lineWidth is the width of the
     * line as passed in, measured before any prefix or indent is taken off.
     */
    private float drawJustified(Canvas canvas, String string, float lineWidth, int baseY, float xStart) {
        float measure;
        float currentX = xStart;

        // A line starting with two spaces gets a prefix drawn and its first three characters dropped
        if (startsWithIndent(string)
        ) {
            canvas.drawText(StringDecryptor.decrypt(new byte[]{}, 140), currentX, baseY, getPaint());

            measure = StaticLayout.getDesiredWidth(StringDecryptor.decrypt(new byte[]{}, 129), getPaint());

            // currentX moves past the prefix, so the remaining characters start after it and only
            // they are counted in gapNumber.
            string = string.substring(3);
            currentX += measure;
        }

        float freeSpace = viewWidth - lineWidth;
        int gapNumber = string.length() - 1;
        float spaceToAdd = freeSpace / gapNumber;

        int startIndex = 0;
        // Two leading ideographic spaces (U+3000) are drawn as one block at their natural width,
        // with no spacing added inside the indent.
        if (string.length() > 2 && string.charAt(0) == '\u3000' && string.charAt(1) == '\u3000') {
            startIndex = 2;
            String indent = string.substring(0, 2);
            measure = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, currentX, baseY, getPaint());
            currentX += measure;
        }

        for (int i = startIndex; i < string.length(); i++) {
            String c = String.valueOf(string.charAt(i));
            measure = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, currentX, baseY, getPaint());
            // The extra space also follows the last character; that final x is not used.
            currentX += (measure + spaceToAdd);
        }

        return spaceToAdd;
    }

    /**
     * Returns charGap cut by one third when drawing p with that gap from xStart, plus one more
     * width of its last character, would reach viewWidth; otherwise returns it unchanged, also for
     * null or empty p. Example: an overflowing gap of 3 becomes 3 - 1 = 2. Each call applies at
     * most one reduction.
     */
    private float shrinkGap(String p, float xStart, float charGap) {
        float sub = charGap / 3;
        if (p != null && !TextUtils.isEmpty(p)) {
            String last = p.substring(p.length() - 1);
            float measureLast = StaticLayout.getDesiredWidth(last, getPaint());

            float totalDrawWidth = xStart;
            for (int i = 0; i < p.length(); i++) {
                totalDrawWidth += StaticLayout.getDesiredWidth(String.valueOf(p.charAt(i)), getPaint()) +
                        charGap;
            }

            float rest = totalDrawWidth + measureLast;
            if (rest >= viewWidth) {
                charGap -= sub;
                return charGap;
            }
        }
        return charGap;
    }

    /**
     * Runs at the start of each onDraw because the fields pass values between helpers during one
     * pass; without it baseY and charGap would carry over from the previous draw.
     */
    private void resetState() {
        baseY = 0;
        charGap = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastLineWidth = 0;
        lastLine = "";
        nextLine = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * Draws the first two characters at x 0 with no added spacing, then justifies the rest from
     * their combined width if it doesn't end in a newline and this isn't the final line, or else
     * draws it with drawSpaced. Lines shorter than two characters draw nothing. The y argument
     * positions only the indent; the rest uses the baseY field and is justified against
     * lastLineWidth, the width of the whole line.
     */
    private void drawIndentedLine(Canvas canvas, String line, float _canvasDrawY) {
        if (line != null && !line.isEmpty()) {
            if (line.length() >= 2) {
                String indent = line.substring(0, 2);
                String content = line.substring(2);

                float canvasDrawX = 0.0F;
                canvas.drawText(indent, canvasDrawX, _canvasDrawY, getPaint());

                canvasDrawX += StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint());

                canvasDrawX += StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

                if(doesNotEndWithNewline(content) && lineIndex != lineCount - 1) {
                    charGap = drawJustified(canvas, content, lastLineWidth, baseY, canvasDrawX);
                }
                else{
                    drawSpaced(canvas, content, canvasDrawX);
                }
            }
        }
    }

    /**
     * Draws _content using the gap carried over from the last justified line. A negative gap, left
     * when a line was wider than viewWidth, is clamped to 0. shrinkGap may then reduce it to keep
     * the text inside viewWidth, and the result is stored back in charGap.
     */
    private void drawSpaced(Canvas canvas, String _content, float canvasDrawX){
        if(charGap  < 0) {
            charGap = 0;
        }
        charGap = shrinkGap(_content, canvasDrawX, charGap);
        for (int i = 0; i < _content.length(); i++) {

            String s = String.valueOf(_content.charAt(i));
            float _measure = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, canvasDrawX, baseY, getPaint());
            canvasDrawX += (_measure + charGap);
        }
    }

    /**
     * True when content has more than two characters and starts with a single digit followed by a
     * period, e.g. "1. Item"; "10. Item" does not match.
     */
    private boolean isNumbered(String content){
        if (content == null) {
            return false;
        }
        boolean isNumbered = !content.isEmpty() &&
                content.length() > 2 &&
                Character.isDigit(content.charAt(0)) && content.charAt(1) == '.';
        return isNumbered;
    }

    /**
     * Callers draw lines that end in a newline, the last line of a paragraph, spaced rather than
     * stretched; null or empty gives false.
     */
    private boolean doesNotEndWithNewline(String _content){
        return _content != null && _content.length() != 0 && _content.charAt(_content.length() - 1) != '\n';
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        resetState();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        // baseY was just reset to 0, so the first baseline sits one text size below the top of the
        // content area.
        baseY = (int) (baseY + getTextSize());

        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 159),
                StringDecryptor.decrypt(new byte[]{}, 138)
                        + (text != null ? "" + text.length() : StringDecoder.decode(new byte[]{}, 172)));

        Layout layout = getLayout();
        // Returning before the translate means no reverse translate is needed on this path.
        if (layout == null) { return;}
        // Lines are drawn from 0,0 of the content area, inside the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Height is the font's ascent-to-descent span, scaled by the spacing multiplier plus the
        // extra spacing; e.g. 20 px at 1.2 plus 4 gives 28.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        lineCount = layout.getLineCount();
        String lineCountString = StringDecryptor.decrypt(new byte[]{}, 82) + lineCount;
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 38), lineCountString);

        // A single line is drawn as the whole text, without justification.
        if(lineCount == 1){
            canvas.drawText(text, 0, baseY, getPaint());
        }
        else if(lineCount > 1){

            boolean onlyTwoLines = lineCount == 2;

            for(lineIndex = 0; lineIndex < lineCount; lineIndex++){
                nextLineIndex = lineIndex + 1;

                // When the next line is the last, this line and the last are drawn here and the
                // loop breaks, so the final line never takes the regular path below.
                if(nextLineIndex == lineCount - 1){
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 235),
                            StringDecoder.decode(new byte[]{}, 21));

                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);

                    String lenInfo = StringDecoder.decode(new byte[]{}, 42) + lineStart
                            + StringDecoder.decode(new byte[]{}, 122) + lineEnd;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 130), lenInfo);

                    lenInfo = StringDecoder.decode(new byte[]{}, 111) + nextLineStart
                            + StringDecoder.decode(new byte[]{}, 122) + nextLineEnd
                            + StringDecryptor.decrypt(new byte[]{}, 253) + (nextLineEnd - nextLineStart);
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 240), lenInfo);

                    String lenTag;
                    // If the last line has fewer than three characters, the current line's final
                    // character moves onto it. Example: "abcdefg" and "hi" become "abcdef" and
                    // "ghi", so a very short last line doesn't stand alone.
                    if((nextLineEnd - nextLineStart) < 3){

                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 203),
                                StringDecoder.decode(new byte[]{}, 103));
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        lastLine = text.substring(lineStart, lineEnd - 1);
                        nextLine = text.substring(nextLineStart - 1, nextLineEnd);

                        lenInfo = StringDecryptor.decrypt(new byte[]{}, 135) + nextLine
                                + StringDecoder.decode(new byte[]{}, 190) + lastLine
                                + StringDecryptor.decrypt(new byte[]{}, 103) + lastLineWidth;
                        lenTag = StringDecoder.decode(new byte[]{}, 189);
                    }
                    else{
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 66),
                                StringDecryptor.decrypt(new byte[]{}, 253));
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lastLine = text.substring(lineStart, lineEnd);
                        nextLine = text.substring(nextLineStart, nextLineEnd);
                        lenInfo = StringDecoder.decode(new byte[]{}, 222) + nextLine
                                + StringDecryptor.decrypt(new byte[]{}, 187) + lastLine
                                + StringDecryptor.decrypt(new byte[]{}, 182) + lastLineWidth;
                        lenTag = StringDecryptor.decrypt(new byte[]{}, 216);
                    }
                    Logger.logTrace(lenTag, lenInfo);

                    // With exactly two lines, a numbered first line keeps its two-character prefix
                    // at natural width.
                    if(onlyTwoLines && isNumbered(lastLine)) {
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 213),
                                StringDecryptor.decrypt(new byte[]{}, 158));
                        String numberedString = StringDecryptor.decrypt(new byte[]{}, 121) + lastLine
                                + StringDecryptor.decrypt(new byte[]{}, 125) + lastLineWidth
                                + StringDecryptor.decrypt(new byte[]{}, 194) + baseY;
                        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 100), numberedString);

                        drawIndentedLine(canvas, lastLine, baseY);
                    }
                    else {
                        charGap = drawJustified(canvas, lastLine, lastLineWidth, baseY, 0);
                    }
                    baseY += lineHeight;
                    // The final line is always spaced, never stretched, using the gap from the
                    // line above.
                    drawSpaced(canvas, nextLine, 0);
                    break;
                }

                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);

                lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String lineInfo = StringDecoder.decode(new byte[]{}, 250) + (lineEnd - lineStart)
                        + StringDecoder.decode(new byte[]{}, 18) + lineStart
                        + StringDecoder.decode(new byte[]{}, 141) + lineEnd;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 176), lineInfo);

                //a regular line - between first and last
                lastLine = text.substring(lineStart, lineEnd);

                // On this path only the first line can be drawn as numbered.
                if (lineIndex == 0 && isNumbered(lastLine)) {
                    Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 23),
                            StringDecoder.decode(new byte[]{}, 26));
                    String numberedString = StringDecoder.decode(new byte[]{}, 214) + lastLine
                            + StringDecryptor.decrypt(new byte[]{}, 161) + lastLineWidth
                            + StringDecoder.decode(new byte[]{}, 83) + baseY;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 12), numberedString);
                    drawIndentedLine(canvas, lastLine, baseY);
                }
                else if (doesNotEndWithNewline(lastLine) && lineIndex != lineCount - 1) {
                    charGap = drawJustified(canvas, lastLine, lastLineWidth, baseY, 0);
                }
                else{
                    drawSpaced(canvas, lastLine, 0);
                }
                baseY += lineHeight;
            }
        }
        // Reverses the padding translation so later drawing on this canvas uses the original
        // offset.
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }
}
