/*
 * Shows the puzzle's letters as images spaced evenly on a circle and lets the player drag a finger
 * across them to spell a word. initWithPuzzle builds the paints and path that onDraw and
 * onTouchEvent read, and posts the layout step that fills textPoints once the view has a size.
 * onTouchEvent hit-tests those points with checkCookie, records chosen indexes in dumpedCookies
 * and extends mCookiePath. onDraw renders the path, a line from the last chosen letter to the
 * finger, a filled circle behind each chosen letter, and the letter images. Each newly chosen
 * letter is reported through onCookieFound, and lifting the finger clears the selection and
 * reports onPlateDispose.
 */
package com.fenvidor.games.word.hunt.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.games.word.hunt.MainActivity;
import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.beans.Cookie;
import com.fenvidor.games.word.hunt.listeners.OnCookieEventListener;
import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.ScreenDensity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class CookiePlateView extends View
{
    /**
     * Letter positions in puzzle order, one per character: index i holds the character at position
     * i of puzzleString, which onDraw relies on when it indexes both with the same counter. The
     * list stays empty until the posted layout runnable has run.
     */
    private List<Cookie> textPoints = new ArrayList<>();
    private String puzzleString;
    private Paint mPointPaint, mCirclePaint;
    private TextPaint mPaint;
    private Path mCookiePath;
    private float touchX, touchY, startX, startY;
    /**
     * Half the side of the square hit area around each letter, compared directly with touch
     * coordinates, which are in pixels.
     */
    private static final int TOUCH_TOLERANCE_DP = 50;

    /**
     * Divisors for the glyph bounds: the anchor that lines and circles use is the stored point
     * shifted right by a sixteenth of the glyph width and up by half its height, with integer
     * division.
     */
    private static final int X_DIVIDING_FACTOR = 16;
    private static final int Y_DIVIDING_FACTOR = 2;

    private int screenSize;

    private boolean isCookieFound = false;
    private Rect textBoundRect = new Rect();

    /**
     * Indexes of letters chosen during the current drag; being a set, it lets a letter be picked
     * at most once per gesture, and it is emptied when the finger lifts.
     */
    private LinkedHashSet<Integer> dumpedCookies = new LinkedHashSet<>();
    private OnCookieEventListener onCookieEventListener;
    private MediaPlayer touchSound;
    private Context context;
    /**
     * Letter images keyed by the upper-case letters A to Z; a character with no key gives null on
     * lookup.
     */
    private LinkedHashMap<String, Bitmap> wordImageMap;
    /**
     * Letter count taken from MainActivity.strSize rather than from the puzzle string; it selects
     * the text size, the highlight radius and the image scale.
     */
    private int strLength;

    public CookiePlateView(Context context)
    {
        super(context);
        this.context = context;
        wordImageMap = getWordImageMap();
    }

    /**
     * Decodes one bitmap resource per letter; every constructor calls this, so each view instance
     * holds its own 26 bitmaps.
     */
    private LinkedHashMap<String, Bitmap> getWordImageMap() {
        LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>();
        map.put("A", BitmapFactory.decodeResource(context.getResources(), R.mipmap.a));
        map.put("B", BitmapFactory.decodeResource(context.getResources(), R.mipmap.b));
        map.put("C", BitmapFactory.decodeResource(context.getResources(), R.mipmap.c));
        map.put("D", BitmapFactory.decodeResource(context.getResources(), R.mipmap.d));
        map.put("E", BitmapFactory.decodeResource(context.getResources(), R.mipmap.e));
        map.put("F", BitmapFactory.decodeResource(context.getResources(), R.mipmap.f));
        map.put("G", BitmapFactory.decodeResource(context.getResources(), R.mipmap.g));
        map.put("H", BitmapFactory.decodeResource(context.getResources(), R.mipmap.h));
        map.put("I", BitmapFactory.decodeResource(context.getResources(), R.mipmap.i));
        map.put("J", BitmapFactory.decodeResource(context.getResources(), R.mipmap.j));
        map.put("K", BitmapFactory.decodeResource(context.getResources(), R.mipmap.k));
        map.put("L", BitmapFactory.decodeResource(context.getResources(), R.mipmap.l));
        map.put("M", BitmapFactory.decodeResource(context.getResources(), R.mipmap.m));
        map.put("N", BitmapFactory.decodeResource(context.getResources(), R.mipmap.n));
        map.put("O", BitmapFactory.decodeResource(context.getResources(), R.mipmap.o));
        map.put("P", BitmapFactory.decodeResource(context.getResources(), R.mipmap.p));
        map.put("Q", BitmapFactory.decodeResource(context.getResources(), R.mipmap.q));
        map.put("R", BitmapFactory.decodeResource(context.getResources(), R.mipmap.r));
        map.put("S", BitmapFactory.decodeResource(context.getResources(), R.mipmap.s));
        map.put("T", BitmapFactory.decodeResource(context.getResources(), R.mipmap.t));
        map.put("U", BitmapFactory.decodeResource(context.getResources(), R.mipmap.u));
        map.put("V", BitmapFactory.decodeResource(context.getResources(), R.mipmap.v));
        map.put("W", BitmapFactory.decodeResource(context.getResources(), R.mipmap.w));
        map.put("X", BitmapFactory.decodeResource(context.getResources(), R.mipmap.x));
        map.put("Y", BitmapFactory.decodeResource(context.getResources(), R.mipmap.y));
        map.put("Z", BitmapFactory.decodeResource(context.getResources(), R.mipmap.z));
        return map;
    }

    public CookiePlateView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        wordImageMap = getWordImageMap();
    }

    public CookiePlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        wordImageMap = getWordImageMap();
    }

    /**
     * Clears earlier letter points and any selection, so a reused view starts fresh for a new
     * puzzle.
     */
    public void initWithPuzzle(final String puzzleString)
    {
        strLength = MainActivity.strSize;
        screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        textPoints.clear();
        dumpedCookies.clear();
        this.puzzleString = puzzleString;
        setWillNotDraw(false);
        mCookiePath = new Path();
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.cookie_font_color));

        // setting the text size according to the puzzle String length and screen size
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 60F);
        } else if (strLength >= 3 && strLength <= 5) {
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 40F);
        } else if (strLength >= 6 && strLength <= 8) {
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 30F);
        }

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "Cookie Dough.otf"));

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(getResources().getColor(R.color.circle_color));
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeJoin(Paint.Join.ROUND);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);

        // Screens whose ScreenDensity.Height is under 900 get a thinner stroke for the path and
        // the drag line.
        if(ScreenDensity.Height(context) < 900)
        mPointPaint.setStrokeWidth(6);
        else
        mPointPaint.setStrokeWidth(8);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(getResources().getColor(R.color.circle_color));
        mCirclePaint.setStyle(Paint.Style.FILL);

        // lay the letters out evenly on a circle around the view centre once the size is known
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs through post so that getWidth and getHeight hold the laid-out size. The
                // radius is the smaller side divided by 3, or by 3.2 on large screens, then
                // truncated; e.g. a 900 by 1200 view gets radius 300 around centre (450, 600).
                float rectWidth = getWidth();
                float rectHeight = getHeight();
                float radius;
                if (rectWidth > rectHeight)
                {
                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        radius = (int) (rectHeight / 3.2);
                    } else {
                        radius = (int) (rectHeight / 3);
                    }
                } else
                {
                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        radius = (int) (rectWidth / 3.2);
                    } else {
                        radius = (int) (rectWidth / 3);
                    }
                }
                float centerX = rectWidth / 2;
                float centerY = rectHeight / 2;

                char[] puzzleCharArray = puzzleString.toCharArray();
                int textPointCount = puzzleCharArray.length;
                // Letters get equal angles starting at 0, to the right of centre, and run
                // clockwise because screen y grows downward; with 4 letters the step is pi/2, so
                // in the example above letter 0 sits at (750, 600) and letter 1 at (450, 900).
                double interval = 2.0 * Math.PI / textPointCount;
                double currAngle;
                String c;
                for (int textPointIndex = 0; textPointIndex < puzzleCharArray.length; textPointIndex++)
                {
                    currAngle = textPointIndex * interval;
                    c = String.valueOf(puzzleCharArray[textPointIndex]);
                    System.out.println(String.valueOf(puzzleCharArray[textPointIndex]) + " : " + "(x = " + (centerX + radius * Math.cos(currAngle)) + ", y = " + (centerY + radius * Math.sin(currAngle)) + ")");
                    // The stored y is pushed down by half the glyph height measured with the text
                    // paint; the anchors used for touch and drawing subtract that half again.
                    mPaint.getTextBounds(c, 0, c.length(), textBoundRect);
                    textPoints.add(new Cookie(textPointIndex, new PointF((float) (centerX + radius * Math.cos(currAngle)), (float) (centerY + radius * Math.sin(currAngle) + (textBoundRect.height() / Y_DIVIDING_FACTOR))), c));

                }
                // Triggers a redraw so the letters appear once their points exist.
                invalidate();
            }
        });
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of a gesture after
     * ACTION_DOWN. touchX and touchY start as the raw finger position and are replaced by a
     * letter's anchor when a letter is hit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Cookie currCookie = checkCookie(touchX, touchY);
                if (currCookie != null)
                {
                    // Each click sound releases the previously held player before creating a new
                    // one, so the view holds at most one player.
                    if (Preferences.getBoolean(context, "MUSIC", false)) {
                        if (touchSound != null) touchSound.release();
                        touchSound = MediaPlayer.create(context, R.raw.btn_click);
                        touchSound.start();
                    }

                    if (Preferences.getBoolean(context, "VIBRATE", false))
                    {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    }

                    // A press on a letter starts a fresh selection: its anchor becomes the first
                    // point of the path and the start of the drag line.
                    dumpedCookies.add(currCookie.getPointIndex());
                    mPaint.getTextBounds(currCookie.getCookieName(), 0, currCookie.getCookieName().length(), textBoundRect);

                    // For example, a glyph 32 wide and 40 high gives an anchor 2 to the right of
                    // and 20 above the stored point, undoing the downward shift from layout.
                    touchX = currCookie.getX() + textBoundRect.width() / X_DIVIDING_FACTOR;
                    touchY = currCookie.getY() - textBoundRect.height() / Y_DIVIDING_FACTOR;

                    startX = touchX;
                    startY = touchY;

                    isCookieFound = true;

                    mCookiePath.reset();
                    mCookiePath.moveTo(touchX, touchY);

                    invalidate();

                    if (onCookieEventListener != null)
                        onCookieEventListener.onCookieFound(currCookie);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only letters not yet chosen in this gesture count, so sliding back over a chosen
                // letter adds nothing.
                Cookie currCookie2 = checkCookie(touchX, touchY);
                if ((currCookie2 != null) && !dumpedCookies.contains(currCookie2.getPointIndex()))
                {
                    if (Preferences.getBoolean(context, "MUSIC", false)) {
                        if (touchSound != null) touchSound.release();
                        touchSound = MediaPlayer.create(context, R.raw.btn_click);
                        touchSound.start();
                    }

                    if (Preferences.getBoolean(context, "VIBRATE", false))
                    {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    }

                    mPaint.getTextBounds(currCookie2.getCookieName(), 0, currCookie2.getCookieName().length(), textBoundRect);

                    touchX = currCookie2.getX() + textBoundRect.width() / X_DIVIDING_FACTOR;
                    touchY = currCookie2.getY() - textBoundRect.height() / Y_DIVIDING_FACTOR;

                    startX = touchX;
                    startY = touchY;

                    // When the press began away from every letter, the first letter reached by
                    // dragging opens the path instead of joining it.
                    if (!isCookieFound)
                    {
                        isCookieFound = true;
                        mCookiePath.reset();
                        mCookiePath.moveTo(touchX, touchY);
                    }
                    // Connects the previous anchor to this letter's anchor; the drag line then
                    // restarts from this letter.
                    mCookiePath.lineTo(touchX, touchY);
                    dumpedCookies.add(currCookie2.getPointIndex());

                    if (onCookieEventListener != null)
                        onCookieEventListener.onCookieFound(currCookie2);
                }
                // Redraws on every move, hit or not, so the line from the last anchor follows the
                // finger.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Resets all gesture state so the next press starts with no letters chosen and an
                // empty path.
                isCookieFound = false;
                mCookiePath.reset();
                dumpedCookies.clear();
                touchX = touchY = startX = startY = -1;
                invalidate();
                if (onCookieEventListener != null)
                    onCookieEventListener.onPlateDispose();
                break;
        }
        return true;
    }

    /**
     * Returns the first letter in list order whose square around its stored point contains the
     * touch, with the edges excluded, so overlapping squares resolve to the lower index. Gives
     * null when nothing matches or when layout has not yet filled the list.
     */
    private Cookie checkCookie(float touchX, float touchY)
    {
        Cookie currCookie;

        for (int cookiePointIndex = 0; cookiePointIndex < textPoints.size(); cookiePointIndex++)
        {
            currCookie = textPoints.get(cookiePointIndex);
            if ((touchX > (currCookie.getX() - TOUCH_TOLERANCE_DP)) && (touchX < (currCookie.getX() + TOUCH_TOLERANCE_DP)) && (touchY > (currCookie.getY() - TOUCH_TOLERANCE_DP)) && (touchY < (currCookie.getY() + TOUCH_TOLERANCE_DP)))
                return currCookie;
        }

        return null;
    }

    /**
     * Draws back to front: the path, the drag line, the highlight circles, then the letter images
     * on top.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(mCookiePath, mPointPaint);

        // startX and startY hold the last chosen anchor, and touchX and touchY hold the finger.
        if (isCookieFound)
        {
            canvas.drawLine(startX, startY, touchX, touchY, mPointPaint);
        }

        Bitmap b;
        for (int textPointIndex = 0; textPointIndex < textPoints.size(); textPointIndex++)
        {
            if (dumpedCookies.contains(textPointIndex))
            {
                mPaint.getTextBounds(String.valueOf(puzzleString.charAt(textPointIndex)), 0, String.valueOf(puzzleString.charAt(textPointIndex)).length(), textBoundRect);
                float x = textPoints.get(textPointIndex).getX() + textBoundRect.width() / X_DIVIDING_FACTOR;
                float y = textPoints.get(textPointIndex).getY() - textBoundRect.height() / Y_DIVIDING_FACTOR;
                // Highlight radius is 30 for 3 to 5 letters and 25 for 6 to 8 when
                // ScreenDensity.Height is under 900, and 45 otherwise; other lengths get no circle
                // on those shorter screens.
                if (ScreenDensity.Height(context) < 900) {
                    if (strLength >= 3 && strLength <= 5) {
                        canvas.drawCircle(x, y, 30, mCirclePaint);
                    } else if (strLength >= 6 && strLength <= 8) {
                        canvas.drawCircle(x, y, 25, mCirclePaint);
                    }
                } else {
                    canvas.drawCircle(x, y, 45, mCirclePaint);
                }
            }

            b = wordImageMap.get(String.valueOf(puzzleString.charAt(textPointIndex)));
            // The image is rescaled from the decoded bitmap on every draw: width/9 by width/10 for
            // 3 to 5 letters and width/11 by width/12 for 6 to 8, so a width of 1080 gives 120 by
            // 108. Other lengths draw the bitmap at its decoded size.
            if (strLength >= 3 && strLength <= 5) {
                b = Bitmap.createScaledBitmap(b, ScreenDensity.Width(context)/9, ScreenDensity.Width(context)/10, false);
            } else if (strLength >= 6 && strLength <= 8) {
                b = Bitmap.createScaledBitmap(b, ScreenDensity.Width(context)/11, ScreenDensity.Width(context)/12, false);
            }
            // When no image is available the method returns, so later letters are not drawn in
            // this frame.
            if (b == null) return;
            // Centres the image horizontally on the stored point and places its top height/1.2
            // above it, so a 108-high image runs from 90 above the point to 18 below it.
            canvas.drawBitmap(b, textPoints.get(textPointIndex).getX() - b.getWidth()/2, (float) (textPoints.get(textPointIndex).getY() - b.getHeight()/1.2), mPaint);
        }
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setOnCookieFindListener(OnCookieEventListener onCookieEventListener)
    {
        this.onCookieEventListener = onCookieEventListener;
    }
}
