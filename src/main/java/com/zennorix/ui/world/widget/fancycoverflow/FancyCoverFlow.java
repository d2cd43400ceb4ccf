/*
 * Gallery subclass that draws covers with effects that grow with their distance from the centre.
 * init enables two hooks. Gallery calls getChildStaticTransformation for each child when it draws,
 * and that method turns the child's offset into a factor from -1 to 1 that drives alpha,
 * saturation, Y rotation and scale. getChildDrawingOrder moves the selected child to the end so it
 * is drawn last. The setters only store values, so a change shows on the next redraw. One Camera
 * and one ColorMatrix are reused for all children, and a weak map remembers the saturation applied
 * to each child.
 */
package com.zennorix.ui.world.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.WeakHashMap;

/**
 * Horizontal cover flow built on Gallery. The centred cover is drawn as is; the further another
 * cover is from the centre (up to the action distance), the more it is scaled down
 * (unselectedScale), faded (unselectedAlpha), desaturated (unselectedSaturation) and turned
 * around the Y axis (maxRotation degrees). scaleDownGravity places the scaled cover vertically:
 * 0 keeps its top edge, 0.5 its centre, 1 its bottom edge.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Action distance that means "half the width of the cover flow".
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    /**
     * With the default 0.3, a cover at the full action distance is drawn at 30% opacity.
     */
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    private final Camera transformationCamera = new Camera();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Weak keys let dropped child views leave the map without explicit removal.
     */
    private final WeakHashMap<View, Float> appliedSaturation = new WeakHashMap<>();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without these two flags Gallery never calls getChildStaticTransformation or
        // getChildDrawingOrder.
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        super.setUnselectedAlpha(unselectedAlpha);
    }

    public float getUnselectedAlpha() {
        return unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public float getUnselectedSaturation() {
        return unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public float getUnselectedScale() {
        return unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public int getMaxRotation() {
        return maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public float getScaleDownGravity() {
        return scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    public int getActionDistance() {
        return actionDistance;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected cover is drawn last, so it lies on top of its neighbours.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // When the selected item is not among the visible children, the default order is kept.
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        // Indices from the selected slot on shift up by one to skip it: with childCount 5 and
        // selected 2, the drawing order is 0, 1, 3, 4, 2.
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The centre is measured inside the padding, so covers are centred in the content area.
        int coverFlowCenter = getPaddingLeft() + coverFlowWidth / 2;
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        int childCenter = child.getLeft() + childWidth / 2;

        // The auto distance is half of flow width plus cover width, the offset at which a cover
        // lies just outside the content area. With width 1000 and cover 200 it is 600, and a cover
        // centred 300 px right of centre gets effectsAmount 0.5.
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? (coverFlowWidth + childWidth) / 2 : actionDistance;
        if (distance <= 0) {
            // A zero or negative distance is raised to 1 so the division below cannot divide by
            // zero; then a cover one pixel off centre already gets the full effect.
            distance = 1;
        }
        // -1 .. 1: how far the cover is from the centre, relative to the action distance.
        float effectsAmount = Math.min(1.0f, Math.max(-1.0f, (float) (childCenter - coverFlowCenter) / distance));
        // effectsAmount keeps its sign, which sets the turning direction; alpha, saturation and
        // scale use only the magnitude.
        float amount = Math.abs(effectsAmount);

        // The same Transformation is reused for every child, so clear drops the previous child's
        // values; TYPE_BOTH makes both the alpha and the matrix apply.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        // Alpha
        if (unselectedAlpha != 1) {
            // Linear blend: amount 0.5 with unselectedAlpha 0.3 gives 1 - 0.7 * 0.5 = 0.65.
            t.setAlpha(1 - (1 - unselectedAlpha) * amount);
        }

        // Saturation, drawn through a colour-filtered layer. The layer is only replaced when the
        // value changed, because setting it redraws the child.
        if (unselectedSaturation != 1) {
            // The same blend for saturation: the default 0 makes a cover at amount 1 fully grey
            // and one at 0.5 half-saturated.
            float saturation = 1 - (1 - unselectedSaturation) * amount;
            Float applied = appliedSaturation.get(child);
            if (applied == null || applied != saturation) {
                appliedSaturation.put(child, saturation);
                colorMatrix.setSaturation(saturation);
                // Each change builds a new Paint with the colour filter, and the hardware layer
                // applies that filter when the child is drawn.
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }

        Matrix imageMatrix = t.getMatrix();

        // Rotation around the Y axis.
        if (maxRotation != 0) {
            // A cover right of centre turns by a negative angle and one on the left by a positive
            // angle; with the defaults, a cover at full distance turns by -75 degrees. The int
            // cast drops fractional degrees.
            int rotationAngle = (int) (-effectsAmount * maxRotation);
            // save and restore leave the shared Camera unrotated for the next child.
            transformationCamera.save();
            transformationCamera.rotateY(rotationAngle);
            transformationCamera.getMatrix(imageMatrix);
            transformationCamera.restore();
            // The camera rotates around the origin, so moving the child's centre to the origin
            // before and back after turns it around its own vertical centre line.
            imageMatrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
            imageMatrix.postTranslate(childWidth / 2f, childHeight / 2f);
        }

        // Scale, anchored horizontally at the centre and vertically by scaleDownGravity.
        if (unselectedScale != 1) {
            // Example: unselectedScale 0.75 at amount 0.5 gives a zoom of 0.875.
            float zoomAmount = 1 - (1 - unselectedScale) * amount;
            float translateX = childWidth / 2.0f;
            // The vertical anchor is height times gravity: for a 400 px cover, 0.5 puts it at 200
            // and 1 at 400, the bottom edge.
            float translateY = childHeight * scaleDownGravity;
            imageMatrix.preTranslate(-translateX, -translateY);
            imageMatrix.postScale(zoomAmount, zoomAmount);
            imageMatrix.postTranslate(translateX, translateY);
        }

        // Returning true makes the parent apply t when it draws the child.
        return true;
    }

    /**
     * Layout parameters of a cover inside a FancyCoverFlow.
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
