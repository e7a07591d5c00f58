/*
 * Lays the puzzle's letters out evenly on a circle and draws each one as centred text, without
 * handling touches. initWithPuzzle builds the paints and path and posts the layout step that fills
 * textPoints once the view has a size. onDraw then draws the path, a circle behind each index held
 * in dumpedCookies, and each letter at its stored point. onDraw reads the paints and path created
 * in initWithPuzzle, so that method has to be called first.
 */
package com.fenvidor.games.word.hunt.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.beans.Cookie;
import com.fenvidor.games.word.hunt.listeners.OnCookieEventListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CookiePlateViewS extends View
{
    private List<Cookie> textPoints = new ArrayList<>();
    private String puzzleString;
    private Paint mPointPaint, mCirclePaint;
    private TextPaint mPaint;
    private Path mCookiePath;
    private float touchX, touchY, startX, startY;
    private static final int TOUCH_TOLERANCE_DP = 30;

    private static final int X_DIVIDING_FACTOR = 16;
    private static final int Y_DIVIDING_FACTOR = 2;

    private int screenSize;

    private boolean isCookieFound = false;
    private Rect textBoundRect = new Rect();

    private LinkedHashSet<Integer> dumpedCookies = new LinkedHashSet<>();
    private OnCookieEventListener onCookieEventListener;

    public CookiePlateViewS(Context context)
    {
        super(context);
    }

    public CookiePlateViewS(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CookiePlateViewS(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears earlier points and selection so a reused view starts fresh. Text size scales with
     * display density, so a non-large screen at density 3 gets 12 dp, which is 36 pixels.
     */
    public void initWithPuzzle(final String puzzleString)
    {

        screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        textPoints.clear();
        dumpedCookies.clear();
        this.puzzleString = puzzleString;
        setWillNotDraw(false);
        mCookiePath = new Path();
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.cookie_font_color));
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 14F);
        else
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 12F);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(getResources().getColor(R.color.transparent));
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeJoin(Paint.Join.ROUND);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointPaint.setStrokeWidth(8);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(getResources().getColor(R.color.transparent));
        mCirclePaint.setStyle(Paint.Style.FILL);

        // lay the letters out evenly on a circle around the view centre once the size is known
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs through post so that getWidth and getHeight hold the laid-out size. The
                // radius is the smaller side divided by 3.5 and truncated, so a view 700 wide and
                // 1000 high gets radius 200.
                float rectWidth = getWidth();
                float rectHeight = getHeight();
                float radius;
                if (rectWidth > rectHeight)
                {
                    radius = (int) (rectHeight / 3.5);
                } else
                {
                    radius = (int) (rectWidth / 3.5);
                }
                float centerX = rectWidth / 2;
                float centerY = rectHeight / 2;

                char[] puzzleCharArray = puzzleString.toCharArray();
                int textPointCount = puzzleCharArray.length;
                // Equal angles starting at 0, to the right of centre, running clockwise because
                // screen y grows downward; 5 letters end up 72 degrees apart.
                double interval = 2.0 * Math.PI / textPointCount;
                double currAngle;
                String c;
                for (int textPointIndex = 0; textPointIndex < puzzleCharArray.length; textPointIndex++)
                {
                    currAngle = textPointIndex * interval;
                    c = String.valueOf(puzzleCharArray[textPointIndex]);
                    System.out.println(String.valueOf(puzzleCharArray[textPointIndex]) + " : " + "(x = " + (centerX + radius * Math.cos(currAngle)) + ", y = " + (centerY + radius * Math.sin(currAngle)) + ")");
                    // The glyph is measured so that its baseline can be lowered by half its
                    // height, which, with centre alignment in onDraw, centres each letter on its
                    // circle point.
                    mPaint.getTextBounds(c, 0, c.length(), textBoundRect);
                    textPoints.add(new Cookie(textPointIndex, new PointF((float) (centerX + radius * Math.cos(currAngle)), (float) (centerY + radius * Math.sin(currAngle) + (textBoundRect.height() / Y_DIVIDING_FACTOR))), c));
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(mCookiePath, mPointPaint);

        for (int textPointIndex = 0; textPointIndex < textPoints.size(); textPointIndex++)
        {
            if (dumpedCookies.contains(textPointIndex))
            {
                mPaint.getTextBounds(String.valueOf(puzzleString.charAt(textPointIndex)), 0, String.valueOf(puzzleString.charAt(textPointIndex)).length(), textBoundRect);
                // The circle's centre moves back up by half the glyph height and right by a
                // sixteenth of its width, so it sits behind the letter with a radius of 45 pixels.
                canvas.drawCircle(textPoints.get(textPointIndex).getX() + textBoundRect.width() / X_DIVIDING_FACTOR, textPoints.get(textPointIndex).getY() - textBoundRect.height() / Y_DIVIDING_FACTOR, 45, mCirclePaint);
            }
            // With Paint.Align.CENTER, x is the horizontal centre of the text and y is its
            // baseline.
            canvas.drawText(String.valueOf(puzzleString.charAt(textPointIndex)), textPoints.get(textPointIndex).getX(), textPoints.get(textPointIndex).getY(), mPaint);
        }
    }
}
