/*
 * Lays out child views as a rotating tag sphere: a TagCloud computes each tag's projected 2D
 * location, and the view turns that location into the left and top margins of the child at the
 * same index. Each tag's paramNo is the index into the parallel mViews and mParams lists, so both
 * lists must grow and clear together. Drags, trackball moves and timer ticks all set new rotation
 * angles, call mTagCloud.update(), then move every child. A fling or construction starts a Timer
 * whose ticks slow the spin down to a floor speed and post each update to the UI thread.
 */
package com.zennorix.widget.tagcloud;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.app.AppConfig;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TagCloudViewGone extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final float MIN_VX = 200;

    private static final float MIN_VY = 200;

    /**
     * Floor speed for auto-scroll; a tick never lowers vt below this, so the cloud keeps spinning
     * until stopped.
     */
    private static final float MIN_V = 300;

    /**
     * Timer period in milliseconds, also used as the time step in the deceleration per tick.
     */
    private static final int MIN_TIME = 100;

    private Activity mContext;

    private GestureDetector mDetector;

    private int textSizeMax;

    private int textSizeMin;

    private float mAngleY;

    private float mAngleX;

    private float centerX;

    private float centerY;

    private float radius;

    private float tspeed = 1; //scroll speed

    private int shiftLeft;

    /**
     * Current auto-scroll speed, written on the Timer thread; its direction is kept apart in
     * atanArc plus the per-task signs.
     */
    private float vt;

    private Timer mTimer;

    /**
     * Direction of the fling folded into the first quadrant (0 to pi/2); the task's signX and
     * signY put the quadrant back.
     */
    private double atanArc;

    private float vtX;

    private float vtY;

    /**
     * Deceleration per millisecond; with MIN_TIME of 100 each tick takes 120 off vt.
     */
    private float k = 1.2f;

    /**
     * Last per-tick offsets from the timer; the posted Runnable reads these fields when it runs,
     * not the values current when it was posted.
     */
    private float dx;

    private float dy;


    private TagCloud<ArticleDetailData> mTagCloud;

    /**
     * Children indexed by each tag's paramNo, parallel to mParams.
     */
    private List<View> mViews;

    private List<LayoutParams> mParams;

    public TagCloudViewGone(Activity context, int screenWidth, int screenHeight, List<? extends Tag> tagList) {
        this(context, screenWidth, screenHeight, tagList, 6, 10, 1);
    }

    public TagCloudViewGone(Activity context,
                            int screenWidth,
                            int screenHeight,
                            List<? extends Tag> tagList,
                            int textSizeMin,
                            int textSizeMax,
                            int scrollSpeed) {
        super(context);
        this.mContext = context;

        mDetector = new GestureDetector(context, this);
        this.textSizeMin = textSizeMin;
        this.textSizeMax = textSizeMax;
        this.setOnTouchListener(this);
        this.tspeed = scrollSpeed;
        this.setBackgroundColor(Color.GRAY);

        // Uses the AppConfig screen size rather than the screenWidth and screenHeight arguments.
        // With 1080x1920, centerX is 540, centerY 960, radius 1620 and shiftLeft 81.
        int width = AppConfig.SCREEN_WIDTH;
        int height = AppConfig.SCREEN_HEIGHT;

        centerX = width / 2;
        centerY = height / 2;
        radius = Math.min(centerX * 3f, centerY * 3f);

        shiftLeft = (int) Math.min(centerX * 0.15f, centerY * 0.15f);

        // Tags whose text matches case-insensitively are collapsed to the first before the cloud
        // is built.
        mTagCloud = new TagCloud<ArticleDetailData>(filter(tagList), (int) radius, textSizeMin, textSizeMax);
        mTagCloud.setTagColor1(new float[]{0.9412f, 0.7686f, 0.2f, 1.0f});
        mTagCloud.setTagColor2(new float[]{255 / 255f, 0, 0, 1.0f});

        mTagCloud.setRadius((int) radius);
        mTagCloud.create(true);

        mAngleX = 0;
        mAngleY = 0;
        mTagCloud.setAngleX(mAngleX);
        mTagCloud.setAngleY(mAngleY);
        mTagCloud.update();

        mViews = new ArrayList<>();
        mParams = new ArrayList<>();

        //display the tags in the center of the screen
        int i = 0;
        for (Tag tempTag : mTagCloud) {

            tempTag.setParamNo(i);
            mViews.add(new TextView(mContext));
            mParams.add(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Left margin is centerX - shiftLeft + projected x; for the sizes above and a tag at x
            // = 100 that is 540 - 81 + 100 = 559.
            mParams.get(i).setMargins((int) (centerX - shiftLeft + tempTag.getLoc2DX()), (int) (centerY + tempTag.getLoc2DY()), 0, 0);
            mViews.get(i).setLayoutParams(mParams.get(i));
            ((TextView) mViews.get(i)).setText(tempTag.getText());
            ((TextView) mViews.get(i)).setTextColor(Color.argb((int) (tempTag.getAlpha() * 255), (int) (tempTag.getColorR() * 255),
                    (int) (tempTag.getColorG() * 255), (int) (tempTag.getColorB() * 255)));
            mViews.get(i).setAlpha(tempTag.getAlpha());

            this.addView(mViews.get(i));
            mViews.get(i).setOnClickListener(OnTagClickListener(tempTag.getText()));
            i++;
        }
        // Starts spinning at once: 300 on both axes gives vt of about 424 at a 45 degree angle.
        autoScroll(MIN_V, MIN_V);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replaces the whole cloud: clear() drops every existing child before each item is added in
     * list order.
     */
    public void addAllTag(List<ArticleDetailData> list) {
        clear();
        for(ArticleDetailData articleDetailData : list){
            addTag(articleDetailData);
        }
    }

    public void addTag(ArticleDetailData newTag) {
        mTagCloud.add(newTag);
        // The new view's index is the list size before adding, which keeps paramNo equal to its
        // position in mViews and mParams.
        int i = mViews.size();

        newTag.setParamNo(i);

        TalkInfoBlockViewHolder block = TalkInfoBlockViewHolder.create(mContext, -1, false, null, null, null, null);
        block.setData(newTag);
        mViews.add(block.getContentView());

        // These children are fixed at four fifths of the screen width, unlike the wrap_content
        // TextViews built in the constructor.
        mParams.add(new LayoutParams(AppConfig.SCREEN_WIDTH*4/5, LayoutParams.WRAP_CONTENT));
        mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mParams.get(i).setMargins((int) (centerX - shiftLeft + newTag.getLoc2DX()), (int) (centerY + newTag.getLoc2DY()), 0, 0);
        mViews.get(i).setLayoutParams(mParams.get(i));
        mViews.get(i).setAlpha(newTag.getAlpha());

        this.addView(mViews.get(i));
        mViews.get(i).setOnClickListener(OnTagClickListener(newTag.getText()));
    }

    public boolean replace(Tag newTag, String oldTagText) {
        boolean result = false;
        // A negative index from the cloud means no tag had oldTagText; then nothing moves and
        // false is returned.
        int j = mTagCloud.replace(newTag, oldTagText);
        if (j >= 0) {

            for (Tag tempTag : mTagCloud) {
                mParams.get(tempTag.getParamNo()).setMargins(
                        (int) (centerX - shiftLeft + tempTag.getLoc2DX()), (int) (centerY + tempTag.getLoc2DY()), 0, 0);
                // Bringing each view to front in iteration order leaves the last-iterated tag
                // drawn on top.
                mViews.get(tempTag.getParamNo()).bringToFront();
            }
            result = true;
        }
        return result;
    }

    public void reset() {

        mTagCloud.reset();

        for (Tag tempTag : mTagCloud) {
            mParams.get(tempTag.getParamNo()).setMargins(
                    (int) (centerX - shiftLeft + tempTag.getLoc2DX()), (int) (centerY + tempTag.getLoc2DY()), 0, 0);
            mViews.get(tempTag.getParamNo()).bringToFront();
        }
    }

    /**
     * Lists are emptied together so later adds start paramNo at 0 again.
     */
    public void clear() {
        mViews.clear();
        mParams.clear();
        mTagCloud.reset();
        this.removeAllViews();
    }


    @Override
    public boolean onTrackballEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        // Trackball deltas are small, so they are scaled up ten times before becoming rotation
        // angles.
        final float TRACKBALL_SCALE_FACTOR = 10.0f;
        mAngleX = y * this.tspeed * TRACKBALL_SCALE_FACTOR;
        mAngleY = -x * this.tspeed * TRACKBALL_SCALE_FACTOR;

        mTagCloud.setAngleX(mAngleX);
        mTagCloud.setAngleY(mAngleY);
        mTagCloud.update();

        /* Update item positions. */
        for (Tag tempTag : mTagCloud) {
            mParams.get(tempTag.getParamNo()).setMargins(
                    (int) (centerX - shiftLeft + tempTag.getLoc2DX()), (int) (centerY + tempTag.getLoc2DY()), 0, 0);
            mViews.get(tempTag.getParamNo()).bringToFront();
        }

        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DLog.v(TagCloud.class.getSimpleName(), "Action: ACTION_DOWN x:" + x + ", y:" + y);
                break;
            case MotionEvent.ACTION_UP:
                DLog.v(TagCloud.class.getSimpleName(), "Action: ACTION_UP x:" + x + ", y:" + y);
                break;
            default:
                break;
        }

        // Only reached when the onTouch listener returns false, since the listener sees touches on
        // this view first.
        return mDetector.onTouchEvent(e);

    }

    /**
     * Keeps the first tag of each text, compared case-insensitively, by scanning every kept tag
     * for each input. For "Java", "java", "Kotlin" the result is "Java", "Kotlin". A tag with null
     * text throws.
     */
    List<? extends Tag> filter(List<? extends Tag> tagList) {
        List<Tag> tempTagList = new ArrayList<Tag>();
        Iterator<? extends Tag> itr = tagList.iterator();

        while (itr.hasNext()) {
            Tag tempTag1 = itr.next();
            boolean found = false;
            Iterator<Tag> itrInternal = tempTagList.iterator();
            while (itrInternal.hasNext()) {
                Tag tempTag2 = itrInternal.next();
                if (tempTag2.getText().equalsIgnoreCase(tempTag1.getText()) == true) {
                    found = true;
                    break;
                }
            }

            if (found == false)
                tempTagList.add(tempTag1);
            else
                continue;
        }
        return tempTagList;
    }

    /**
     * Each child's click shows a short toast with its tag text.
     */
    View.OnClickListener OnTagClickListener(final String url) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TagCloudViewGone.this.mContext, "click:" + url, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public boolean onDown(MotionEvent event) {
        DLog.v(TagCloudViewGone.class.getSimpleName(), "onDown");
        stopTagCloudScroll();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

        DLog.v(TagCloudViewGone.class.getSimpleName(), "onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        DLog.v(TagCloudViewGone.class.getSimpleName(), "onSingleTapUp");

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        DLog.v(TagCloudViewGone.class.getSimpleName(), "onScroll");

        // The offset is measured from the gesture's first down event, not the incremental
        // distanceX/distanceY, so the angle grows with total drag length.
        float startx = e1.getX();
        float starty = e1.getY();
        float endx = e2.getX();
        float endy = e2.getY();
        float dx = endx - startx;
        float dy = endy - starty;
        updateTagCloud(dx, dy);

        return false;
    }

    /**
     * Angles are offsets over radius, scaled by tspeed and 0.8. With radius 1620, dx = 212 gives
     * mAngleY of about -0.105. Unlike the other reposition loops, this one also refreshes each
     * child's alpha.
     */
    private void updateTagCloud(float dx, float dy) {
        final float TOUCH_SCALE_FACTOR = 0.8f;

        mAngleX = dy / radius * tspeed * TOUCH_SCALE_FACTOR;
        mAngleY = -dx / radius * tspeed * TOUCH_SCALE_FACTOR;
        mTagCloud.setAngleX(mAngleX);
        mTagCloud.setAngleY(mAngleY);
        mTagCloud.update();

        for (Tag tempTag : mTagCloud) {
            mParams.get(tempTag.getParamNo()).setMargins(
                    (int) (centerX - shiftLeft + tempTag.getLoc2DX()), (int) (centerY + tempTag.getLoc2DY()), 0, 0);
            mViews.get(tempTag.getParamNo()).setAlpha(tempTag.getAlpha());
            mViews.get(tempTag.getParamNo()).bringToFront();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        DLog.v(TagCloudViewGone.class.getSimpleName(), "onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        DLog.v(TagCloudViewGone.class.getSimpleName(), "onFling, velocityX:" + velocityX + "velocityY:" + velocityY);
        // The fling velocity seeds a new auto-scroll that decays from this speed.
        autoScroll(velocityX, velocityY);
        return false;
    }

    private void autoScroll(float v0X, float v0Y) {
        // A cancelled Timer cannot be rescheduled, so any running one is cancelled and a fresh
        // Timer made.
        stopTagCloudScroll();
        mTimer = new Timer();
        final int signXInit = (v0X < 0) ? -1 : 1;
        final int signYInit = (v0Y < 0) ? -1 : 1;
        vtX = v0X;
        vtY = v0Y;
        vt = (float) Math.sqrt(Math.pow(v0X, 2) + Math.pow(v0Y, 2));
        // For a fling of (1000, 0), atanArc is 0 and the ticks go 880, 760, and on down to 300 on
        // the x axis only. A pure vertical fling gives atan of infinity, which is pi/2.
        atanArc = Math.atan(Math.abs(vtY) / Math.abs(vtX));
        mTimer.schedule(new TimerTask() {

            int signX = signXInit;
            int signY = signYInit;

            @Override
            public void run() {
                // decelerate each tick, but never below the minimum speed
                double dv = vt - k * MIN_TIME;
                // From the start speed of 424, the first tick gives 304 and every later tick
                // clamps to 300, so each axis moves by about 212.
                vt = dv < MIN_V ? MIN_V : (float) dv;
                vtX = (float) (signX * vt * Math.cos(atanArc));
                vtY = (float) (signY * vt * Math.sin(atanArc));
                dx = vtX;
                dy = vtY;
                DLog.v(TagCloudViewGone.class.getSimpleName(), "atanArc:" + atanArc + ", vtX:" + dx + ", vtY:" + dy);
                // TimerTask runs off the UI thread, so the view update is posted to run where
                // touching views is allowed.
                TagCloudViewGone.this.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTagCloud(dx, dy);
                    }
                });
            }
        }, 0, MIN_TIME);
    }

    public void startTagCloudScroll() {
        // Resumes with the last per-tick velocity, which after any tick has a speed of at least
        // MIN_V.
        autoScroll(vtX, vtY);
    }

    public void stopTagCloudScroll() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds the detector, whose result decides whether onTouchEvent also gets the event.
        return mDetector.onTouchEvent(event);
    }
}
