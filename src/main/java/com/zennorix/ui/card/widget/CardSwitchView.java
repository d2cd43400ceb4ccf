/*
 * Lets the user long-press the current card in the sender area and drag a slightly enlarged
 * snapshot of it in a floating window. The user then drops it into the receiver area or back onto
 * the sender. onInterceptTouchEvent arms a 700 ms timer on a card press. When the timer fires,
 * createDragImage adds the overlay, and later events flow to onTouchEvent, which moves the overlay
 * and starts one of two animations on release. Dropping in the receiver leaves a rotated copy
 * there and posts an EventBus event; a return or a send timeout flies the overlay back and tears
 * it down through onStopDrag.
 */
package com.zennorix.ui.card.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.ui.card.bean.SendMode;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UnitUtil;
import com.zennorix.utils.VibratorUtil;

import de.greenrobot.event.EventBus;

public class CardSwitchView extends RelativeLayout {
    /** 长按多久后才触发拖动效果。 **/
    private static final int DRAG_DELAY = 700; // ms
    /** 卡片放在编辑区的旋转角度(逆时针) **/
    private static final float CARD_ROTATION_ANGLE = -5f;
    /** switch sender 区域在屏幕上的顶部位置 **/
    private int mAreaSeparateLine;

    /**
     * Floating copy of the card shown in its own window while dragging and during the return
     * flight; null whenever no overlay is attached, which removeDragImage and the update listeners
     * check.
     */
    private ImageView mDragImageView;
    /**
     * Rotated copy of the card placed inside the receiver after a drop into it; null when absent.
     */
    private ImageView mReceiverAreaImageView;

    private WindowManager mWindowManager;
    /**
     * Overlay position in window pixels, rewritten on every move and animation frame and pushed
     * with updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;
    private RelativeLayout.LayoutParams mRelativeLayoutParams;

    /**
     * Screen position of the card at the press; every overlay coordinate is derived from it.
     */
    private int mCard2LocationLeft;// 被拖动cardview坐标
    private int mCard2LocationTop;

    private Bitmap mDragBitmap;// 被拖动的cardview图像
    /**
     * Enlarged snapshot whose size is used here only to derive the scale offsets.
     */
    private Bitmap mDragBitmapBig;
    private int mStatusHeight; // 状态栏高度
    private View mStartDragItemView = null; // 每次touch的view
    private Handler mHandler = new Handler();
    /**
     * Overwritten on every intercepted event, not just the press, so once interception starts it
     * holds that event's position and overlay movement is measured from there.
     */
    private int mDownX;
    private int mDownY;
    private boolean isDrag;
    private int mDragViewWidth;
    private int mDragViewHeight;
    /**
     * Overlay position when the drag began; the return animation heads back here.
     */
    private int mDragStartX;
    private int mDragStartY;
    /**
     * Half the size gained by enlarging: 300x180 becomes 315x189, giving (7, 4) after integer
     * division; subtracting these keeps the larger overlay centred over the original card.
     */
    private int mScaleOffsetX;
    private int mScaleOffsetY;
    /**
     * Runs DRAG_DELAY after a press on a card unless a release or a move off the card removes it
     * first; it enters drag mode, adds the overlay at the card's place, and 100 ms later calls
     * showMineCards(false) on the sender.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            VibratorUtil.vibrate(getContext(), 50);
            isDrag = true;
            createDragImage(mDragBitmap, mDownX, mDownY);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardSwitchSender.showMineCards(false);
                }
            }, 100);
        }
    };
    CardSwitchSender cardSwitchSender;
    CardSwitchReceiver cardSwitchReceiver;

    public CardSwitchView(Context context) {
        super(context);
        initView();
    }

    public CardSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mStatusHeight = UnitUtil.getStatusHeight(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.widget_card_switch, this);
        cardSwitchReceiver = (CardSwitchReceiver) this.findViewById(R.id.card_switch_receiver);
        cardSwitchSender = (CardSwitchSender) this.findViewById(R.id.card_switch_sender);

        int[] location = new int[2];
        cardSwitchSender.getLocationOnScreen(location);
        mAreaSeparateLine = location[1];
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this view and are recorded before the switch for every
        // action.
        mDownX = (int) ev.getX();
        mDownY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the sender's current card view arms the drag; any other press
                // clears drag mode.
                if (cardSwitchSender.isTouchCardView(mDownX, mDownY)) {
                    DLog.v(CardSwitchView.class.getSimpleName(), "intercept down");
                    // 每次touch的view
                    mStartDragItemView = cardSwitchSender.getCurrentCardView();
                    int[] location = new int[2];
                    mStartDragItemView.getLocationOnScreen(location);
                    mCard2LocationLeft = location[0];
                    mCard2LocationTop = location[1];
                    // The snapshot is copied out of the drawing cache so it outlives
                    // destroyDrawingCache below.
                    mStartDragItemView.setDrawingCacheEnabled(true);
                    mDragBitmap = Bitmap.createBitmap(mStartDragItemView.getDrawingCache());
                    mDragBitmapBig = big(mDragBitmap);
                    // 释放view的cache
                    mStartDragItemView.destroyDrawingCache();
                    mScaleOffsetX = (mDragBitmapBig.getWidth() - mDragBitmap.getWidth()) / 2;
                    mScaleOffsetY = (mDragBitmapBig.getHeight() - mDragBitmap.getHeight()) / 2;
                    // Removing first keeps at most one long-press timer pending.
                    mHandler.removeCallbacks(mLongClickRunnable);
                    mHandler.postDelayed(mLongClickRunnable, DRAG_DELAY);
                } else {
                    isDrag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                DLog.v(CardSwitchView.class.getSimpleName(), "intercept up");
                // A release before DRAG_DELAY cancels the drag; in drag mode the release goes to
                // onTouchEvent so the drop animation runs, and returning true keeps it from the
                // children.
                mHandler.removeCallbacks(mLongClickRunnable);
                if (isDrag) {
                    onTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                DLog.v(CardSwitchView.class.getSimpleName(), "intercept move");
                // Moving off the card during the wait cancels the long press; once in drag mode,
                // returning true takes the gesture so later events go straight to onTouchEvent.
                if (!cardSwitchSender.isTouchCardView(mDownX, mDownY)) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }
                if (isDrag) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Cancels a pending long press from outside; it does not end a drag already under way.
     */
    public void cancelLongClickRunnable() {
        mHandler.removeCallbacks(mLongClickRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A DOWN while dragging is just consumed; outside drag mode, or before the overlay exists,
        // events get the default handling.
        if (!isDrag || ev.getAction() != MotionEvent.ACTION_DOWN) {
            if (!isDrag || mDragImageView == null) {
                return super.onTouchEvent(ev);
            } else {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DLog.v(CardSwitchView.class.getSimpleName(), "touch down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        DLog.v(CardSwitchView.class.getSimpleName(), "touch move");
                        // The drop line is the sender's height in this view's coordinates. With a
                        // 400 px sender, a pointer at y 250 counts as over the receiver and one at
                        // y 450 does not.
                        cardSwitchReceiver.moveToReceiverArea(moveY < cardSwitchSender.getHeight());
                        DLog.v(CardSwitchView.class.getSimpleName(), "moveY:" + moveY + "mAreaSeparateLine:" + mAreaSeparateLine);
                        onDragItem(moveX, moveY);
                        break;
                    case MotionEvent.ACTION_UP:
                        DLog.v(CardSwitchView.class.getSimpleName(), "touch up");
                        DLog.v(CardSwitchView.class.getSimpleName(), String.format("switch sender width:%d, height:%d", cardSwitchSender.getWidth(), cardSwitchSender.getHeight()));

                        // The same test as on move chooses the drop target.
                        if (moveY < cardSwitchSender.getHeight()) {
                            // 放到了送名片区
                            animTranslationToReceiveArea();
                        } else {
                            // 放到了我的名片区，动画返回原始位置
                            animTranslationReturn();
                        }
                        // Drag mode ends here at once, while the animation started above is still
                        // running.
                        isDrag = false;
                        break;
                }
                return true;
            }
        } else {
            DLog.v(CardSwitchView.class.getSimpleName(), "action:ACTION_DOWN , isDrag:" + isDrag);
            return true;
        }
    }


    /**
     * Cleanup after a card returns: calls showMineCards(true) only in PENDING send mode and shows
     * the source card again. It also removes any receiver copy now and the overlay window 100 ms
     * later.
     */
    private void onStopDrag() {
        if (cardSwitchSender.getSendMode() == SendMode.PENDING) {
            cardSwitchSender.showMineCards(true);
        }
        if (mStartDragItemView != null) {
            mStartDragItemView.setVisibility(View.VISIBLE);
        }
        removeDragImageInLayout();


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeDragImage();
            }
        }, 100);
    }

    /**
     * 准备好要拖动的影像。
     *
     * @param bitmap
     * @param downX
     * @param downY
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {

        // The caller passes mDownX and mDownY, so the pointer terms below cancel and the overlay
        // starts at the card's screen position less the status bar and scale offsets.
        mDragViewWidth = bitmap.getWidth();
        mDragViewHeight = bitmap.getHeight();

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Card at screen (40, 300), status bar 60, offsets (7, 4): x = 40 - 7 = 33, y = 300 - 60 -
        // 4 = 236.
        mWindowLayoutParams.x = mCard2LocationLeft + downX - mDownX - mScaleOffsetX;
        mWindowLayoutParams.y = mCard2LocationTop + downY - mDownY - mStatusHeight - mScaleOffsetY;
        mWindowLayoutParams.alpha = 1f; // 透明度
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so touches keep arriving at this view, which moves the overlay in
        // response.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mDragImageView = new ImageView(getContext());
        // Shows the enlarged copy, which is what the scale offsets in the position account for.
        mDragImageView.setImageBitmap(big(bitmap));
        DLog.v(CardSwitchView.class.getSimpleName(), String.format("createDrag x:%d, y:%d", mWindowLayoutParams.x, mWindowLayoutParams.y));


        // Saved as the target of animCardReturn.
        mDragStartX = mWindowLayoutParams.x;
        mDragStartY = mWindowLayoutParams.y;


        // Attaches a separate window that stays until removeDragImage takes it off.
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * Returns a new filtered bitmap 1.05 times the size in both directions, e.g. 300x180 becomes
     * 315x189.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.05f, 1.05f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Uses the unscaled bitmap at its own size, centred in the receiver and inserted at index 0 so
     * it sits beneath the receiver's other children; the rotation that follows hides the overlay.
     */
    private void createDragImageInLayout(Bitmap bitmap, int width, int height, boolean isDrag) {
        // 相对布局，居中显示
        mRelativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mReceiverAreaImageView = new ImageView(getContext());
        mReceiverAreaImageView.setImageBitmap(bitmap);
        cardSwitchReceiver.addView(mReceiverAreaImageView, 0, mRelativeLayoutParams);
        rotationReceiverAreaImage();
    }

    /**
     * 移除拖动影像。
     */
    private void removeDragImage() {
        // The null check lets this run again after the overlay is gone without a second
        // removeView.
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    private void removeDragImageInLayout() {
        if (mReceiverAreaImageView != null) {
            cardSwitchReceiver.removeView(mReceiverAreaImageView);
            mReceiverAreaImageView= null;
        }
    }

    /**
     * 移动被拖动的Item
     *
     * @param moveX
     * @param moveY
     */
    private void onDragItem(int moveX, int moveY) {
        // Same formula as createDragImage: a pointer 25 px right of the last intercepted position
        // puts x at 33 + 25 = 58.
        mWindowLayoutParams.x = mCard2LocationLeft + moveX - mDownX - mScaleOffsetX;
        mWindowLayoutParams.y = mCard2LocationTop + moveY - mDownY - mStatusHeight - mScaleOffsetY;
        DLog.v(CardMine.class.getSimpleName(), "move x:" + mWindowLayoutParams.x + ", y:" + mWindowLayoutParams.y);
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    /**
     * Does nothing if the sender child was not found.
     */
    public void setCardListMine(CardList cardListMine) {
        if (cardSwitchSender != null) {
            cardSwitchSender.setCardList(cardListMine);
        }
    }

    /**
     * 为卡片接收区图片添加旋转动画
     */
    private void rotationReceiverAreaImage() {
        // Tilts the receiver copy to -5 degrees over 200 ms.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mReceiverAreaImageView, "rotation", CARD_ROTATION_ANGLE)
                .setDuration(200);
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Hides the overlay as the receiver copy starts turning, so only one card shows.
                mDragImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posts a plain string event on the default EventBus once the card rests tilted in
                // the receiver.
                EventBus.getDefault().post("ACTION_CARD_SWITCH_SEND");
            }
        });
        rotationAnim.start();
    }

    /**
     * Undoes the -5 degree tilt over 200 ms, then starts the overlay's return flight.
     */
    private void rotationReceiverAreaImageBack() {
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mReceiverAreaImageView, "rotation", 0f).setDuration(200);
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animTranslationReturn();
            }
        });
        rotationAnim.start();
    }

    private void animTranslationReturn() {
        // Nothing to animate if no drag has placed the overlay or it has already been removed.
        if (mWindowLayoutParams == null || mDragImageView == null) {
            return;
        }
        int dragX = mWindowLayoutParams.x;
        int dragY = mWindowLayoutParams.y;
        animCardReturn(dragX, dragY, mDragStartX, mDragStartY);
    }

    /**
     * The end point adds the scale offsets back because the return shows the unscaled bitmap:
     * start (33, 236) with offsets (7, 4) ends at (40, 240), the card's own place less the status
     * bar.
     */
    private void animCardReturn(float startX, float startY, float endX, float endY) {
        DLog.v(CardSwitchView.class.getSimpleName(), String.format("animCardReturn from (%f, %f) to (%f, %f)", startX, startY, endX, endY));
        // Linear interpolation between two points: fraction 0.5 from (100, 50) to (40, 240) gives
        // (70, 145).
        ValueAnimator returnAnimator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF point = new PointF();
                point.x = startValue.x + (endValue.x - startValue.x) * fraction;
                point.y = startValue.y + (endValue.y - startValue.y) * fraction;
                return point;
            }
        }, new PointF(startX, startY), new PointF(mScaleOffsetX + endX, mScaleOffsetY + endY)).setDuration(300);
        returnAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        returnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Switches the overlay to the unscaled image and shows it again after the drop hid
                // it. It also removes the receiver copy, so the card appears to fly back.
                mDragImageView.setImageBitmap(mDragBitmap);
                mDragImageView.setVisibility(View.VISIBLE);
                removeDragImageInLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The sender's status changes before onStopDrag runs its cleanup.
                cardSwitchSender.changeCardPendingStatus();
                onStopDrag();
            }
        });
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                mWindowLayoutParams.x = (int) (point.x);
                mWindowLayoutParams.y = (int) (point.y);
                // Fractional positions are truncated to whole pixels.
                mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
            }
        });
        returnAnimator.start();
    }

    /**
     * 拖动至编辑区域动画
     */
    private void animTranslationToReceiveArea() {
        // The target centres the unscaled card within the receiver's width and height, with
        // integer division before the float conversion: a 360x400 receiver and a 300x180 card give
        // (30, 110).
        float receiverAreaLeft = (cardSwitchReceiver.getWidth() - mDragViewWidth) / 2;
        float receiverAreaTop = (cardSwitchReceiver.getHeight() - mDragViewHeight) / 2;

        ValueAnimator translationAnim = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF point = new PointF();
                point.x = startValue.x + (endValue.x - startValue.x) * fraction;
                point.y = startValue.y + (endValue.y - startValue.y) * fraction;
                return point;
            }
        }, new PointF(mWindowLayoutParams.x, mWindowLayoutParams.y), new PointF(receiverAreaLeft, receiverAreaTop))
                .setDuration(300);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 拖动影像已移除时不再更新
                if (mDragImageView != null) {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    mWindowLayoutParams.x = (int) pointF.x;
                    mWindowLayoutParams.y = (int) pointF.y;
                    mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
                }
            }
        });
        translationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The receiver copy is added only after the overlay arrives; its rotation then
                // hides the overlay and posts the send event.
                createDragImageInLayout(mDragBitmap, mDragViewWidth, mDragViewHeight, isDrag);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationAnim.start();
    }

    public Card getCurrentCard() {
        return cardSwitchSender.getCurrentCard();
    }

    public Card getCurrentCardReceive() {
        return cardSwitchReceiver.getCurrentCardReceive();
    }

    /// 收名片

    public void startReceiver() {
        // Starts the receiver's listener and moves the sender into holding status.
        cardSwitchReceiver.startReceiverListener();
        cardSwitchSender.changeCardHoldingStatus();
    }

    public void receiveCard(Card data) {
        // After the new card is taken in, the sender's status follows the mode of the receiver's
        // current card.
        cardSwitchReceiver.receiverCardOrCardReconfirm(data);
        cardSwitchSender.changeCardDealStatus(cardSwitchReceiver.getCurrentCardReceiveMode());
    }

    public void setCardSwitchConfirmListener(CardSwitchConfirm.OnCardSwitchConfirmListener listener) {
        cardSwitchSender.setCardSwitchConfirmListener(listener);
    }

    /**
     * Removes the handled card, then picks the sender's status. With none left, it uses receiving
     * status while the receiver still listens and pending otherwise; with cards left, it uses the
     * deal status for the next card's mode.
     */
    public void dealCurrentCard(boolean isPass) {
        cardSwitchReceiver.removeCurrentCardReceive();
        if (cardSwitchReceiver.isEmpty()) {
            if (cardSwitchReceiver.isReceiving()) {
                cardSwitchSender.changeCardReceivingStatus(true);
            } else {
                cardSwitchSender.changeCardPendingStatus();
            }
        } else {
            cardSwitchSender.changeCardDealStatus(cardSwitchReceiver.getCurrentCardReceiveMode());
        }
    }

    public void cardSendTimeout() {
        // On timeout the receiver leaves its receive state and stops its timer; only with no
        // received cards does the dropped card tilt back and fly home.
        cardSwitchReceiver.moveToReceiverArea(false);
        cardSwitchReceiver.stopTimer();
        if (cardSwitchReceiver.isEmpty()) {
            rotationReceiverAreaImageBack();
        }
    }
}
