/*
 * Arranges tags on a sphere and turns it. create() places every tag, evenly on a spiral or at
 * random. It then fixes the popularity range and gives each tag a colour and text size. update()
 * applies the angleX/angleY rotation again to the stored 3D points, so repeated calls keep the
 * sphere turning. After each rotation updateAll projects each point, writes scale and alpha into
 * the tag and sorts the list by scale. add and replace reuse the popularity range from the last
 * create().
 */
package com.zennorix.widget.tagcloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 球面标签云：把标签均匀分布在半径为 radius 的球面上，按 angleX/angleY 旋转后投影到平面，
 * 并由深度计算每个标签的缩放、透明度和颜色（在 tagColor1 与 tagColor2 之间按热度插值）。
 */
public class TagCloud<T extends Tag> implements Iterable<T> {

    /**
     * Coordinates are computed as radius / 2 and cut to int, so the default radius of 3 gives
     * starting coordinates from -1 to 1.
     */
    private static final int DEFAULT_RADIUS = 3;
    private static final int TEXT_SIZE_MAX = 30, TEXT_SIZE_MIN = 4;
    /**
     * Colours are RGBA floats in 0..1. Colour 1 goes to the most popular tags and colour 2 to the
     * least.
     */
    private static final float[] DEFAULT_COLOR1 = {0.886f, 0.725f, 0.188f, 1f};
    private static final float[] DEFAULT_COLOR2 = {0.3f, 0.3f, 0.3f, 1f};

    private List<T> tagCloud;
    private int radius;
    private float[] tagColor1;
    private float[] tagColor2;
    private int textSizeMax, textSizeMin;
    /**
     * Sines and cosines of the angles in degrees, refreshed by sineCosine before each updateAll.
     */
    private float sin_mAngleX, cos_mAngleX, sin_mAngleY, cos_mAngleY, sin_mAngleZ, cos_mAngleZ;
    /**
     * Nothing in this class changes mAngleZ, so the Z rotation uses sin 0 and cos 1.
     */
    private float mAngleZ = 0;
    private float mAngleX = 0;
    private float mAngleY = 0;
    private int smallest, largest;
    /**
     * Remembered so that reset() and add() use the same distribution as the last create().
     */
    private boolean distrEven = true;

    public TagCloud() {
        this(new ArrayList<T>());
    }

    public TagCloud(List<? extends Tag> tags) {
        this(tags, DEFAULT_RADIUS);
    }

    public TagCloud(List<? extends Tag> tags, int radius) {
        this(tags, radius, DEFAULT_COLOR1, DEFAULT_COLOR2, TEXT_SIZE_MIN, TEXT_SIZE_MAX);
    }

    public TagCloud(List<? extends Tag> tags, int radius, int textSizeMin, int textSizeMax) {
        this(tags, radius, DEFAULT_COLOR1, DEFAULT_COLOR2, textSizeMin, textSizeMax);
    }

    @SuppressWarnings("unchecked")
    public TagCloud(List<? extends Tag> tags, int radius, float[] tagColor1, float[] tagColor2,
                    int textSizeMin, int textSizeMax) {
        // The tags are copied into a new list, with an unchecked cast to T. The colour arrays are
        // kept by reference, so later changes to them show up here.
        this.tagCloud = new ArrayList<T>();
        for (Tag tag : tags) {
            this.tagCloud.add((T) tag);
        }
        this.radius = radius;
        this.tagColor1 = tagColor1;
        this.tagColor2 = tagColor2;
        this.textSizeMax = textSizeMax;
        this.textSizeMin = textSizeMin;
    }

    /**
     * 计算初始位置
     *
     * @param distrEven true 时在球面上均匀分布，否则随机分布
     */
    public void create(boolean distrEven) {
        this.distrEven = distrEven;
        positionAll(distrEven);
        sineCosine(mAngleX, mAngleY, mAngleZ);
        updateAll();
        // The range must be set before the initTag loop, because getPercentage reads it.
        smallest = 9999;
        largest = 0;
        for (int i = 0; i < tagCloud.size(); i++) {
            int j = tagCloud.get(i).getPopularity();
            largest = Math.max(largest, j);
            smallest = Math.min(smallest, j);
        }
        for (int i = 0; i < tagCloud.size(); i++) {
            initTag(tagCloud.get(i));
        }
    }

    /**
     * 恢复初始角度并重新分布
     */
    public void reset() {
        create(distrEven);
    }

    /**
     * 按当前角度旋转一步
     */
    public void update() {
        // Rotation runs only while angleX or angleY is larger than 0.1 degrees in size; smaller
        // angles leave the cloud still.
        if (Math.abs(mAngleX) > .1 || Math.abs(mAngleY) > .1) {
            sineCosine(mAngleX, mAngleY, mAngleZ);
            updateAll();
        }
    }

    public void add(T newTag) {
        // Colour and size are taken from the range of the last create(), not widened for this tag.
        // The position counts the cloud as one tag larger.
        initTag(newTag);
        position(distrEven, newTag);
        tagCloud.add(newTag);
        updateAll();
    }

    /**
     * 用 newTag 替换文字为 oldTagText 的标签
     *
     * @return 被替换的下标，没有找到时为 -1
     */
    @SuppressWarnings("unchecked")
    public int replace(Tag newTag, String oldTagText) {
        int result = -1;
        for (int i = 0; i < tagCloud.size(); i++) {
            T old = tagCloud.get(i);
            // A null oldTagText matches nothing. Matching ignores case and stops at the first hit.
            if (oldTagText != null && oldTagText.equalsIgnoreCase(old.getText())) {
                result = i;
                // The new tag inherits popularity, 3D location and paramNo, so it takes the old
                // tag's place; initTag then recolours it.
                newTag.setPopularity(old.getPopularity());
                newTag.setLocX(old.getLocX());
                newTag.setLocY(old.getLocY());
                newTag.setLocZ(old.getLocZ());
                newTag.setParamNo(old.getParamNo());
                tagCloud.set(i, (T) newTag);
                initTag(newTag);
                break;
            }
        }
        if (result >= 0) {
            updateAll();
        }
        return result;
    }

    @Override
    public Iterator<T> iterator() {
        return tagCloud.iterator();
    }

    public T get(int position) {
        return tagCloud.get(position);
    }

    public int indexOf(T tag) {
        return tagCloud.indexOf(tag);
    }

    public List<T> getTags() {
        // Returns the internal list itself, so changes to it change the cloud.
        return tagCloud;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float[] getTagColor1() {
        return tagColor1;
    }

    public void setTagColor1(float[] tagColor) {
        this.tagColor1 = tagColor;
    }

    public float[] getTagColor2() {
        return tagColor2;
    }

    public void setTagColor2(float[] tagColor2) {
        this.tagColor2 = tagColor2;
    }

    public float getAngleX() {
        return mAngleX;
    }

    public void setAngleX(float mAngleX) {
        this.mAngleX = mAngleX;
    }

    public float getAngleY() {
        return mAngleY;
    }

    public void setAngleY(float mAngleY) {
        this.mAngleY = mAngleY;
    }

    private void initTag(Tag tag) {
        float percentage = getPercentage(tag);
        float[] argb = getColorFromGradient(percentage);
        tag.setColorR(argb[0]);
        tag.setColorG(argb[1]);
        tag.setColorB(argb[2]);
        tag.setTextSize(getTextSizeGradient(percentage));
    }

    private float getPercentage(Tag tag) {
        int p = tag.getPopularity();
        // For example, with smallest 2 and largest 10 a popularity of 6 gives 0.5. When all
        // popularities are equal every tag gets 1, which means colour 1 and the largest text.
        return (smallest == largest) ? 1.0f : ((float) p - smallest) / ((float) largest - smallest);
    }

    private void position(boolean distrEven, Tag newTag) {
        double phi;
        double theta;
        int max = tagCloud.size() + 1;
        if (distrEven) {
            // Uses the first spiral point for a cloud of size + 1 tags. For example, with 3 tags
            // max is 4 and phi = acos(-0.75).
            phi = Math.acos(-1.0 + (2.0 * 1 - 1.0) / max);
            theta = Math.sqrt(max * Math.PI) * phi;
        } else {
            phi = Math.random() * (Math.PI);
            theta = Math.random() * (2 * Math.PI);
        }
        newTag.setLocX((int) ((radius * Math.cos(theta) * Math.sin(phi)) / 2));
        newTag.setLocY((int) ((radius * Math.sin(theta) * Math.sin(phi)) / 2));
        newTag.setLocZ((int) ((radius * Math.cos(phi)) / 2));
    }

    private void positionAll(boolean distrEven) {
        double phi;
        double theta;
        int max = tagCloud.size();
        for (int i = 1; i < max + 1; i++) {
            if (distrEven) {
                // Even mode steps cos(phi) evenly from -1 + 1/max to 1 - 1/max, and theta grows
                // with phi so the points wind around the sphere. For example, max 4 gives cos(phi)
                // = -0.75, -0.25, 0.25 and 0.75.
                phi = Math.acos(-1.0 + (2.0 * i - 1.0) / max);
                theta = Math.sqrt(max * Math.PI) * phi;
            } else {
                phi = Math.random() * (Math.PI);
                theta = Math.random() * (2 * Math.PI);
            }
            Tag tag = tagCloud.get(i - 1);
            // The int cast truncates toward zero. For example, radius 3 with phi = π/2 and theta =
            // 0 gives x = (int) 1.5 = 1.
            tag.setLocX((int) ((radius * Math.cos(theta) * Math.sin(phi)) / 2));
            tag.setLocY((int) ((radius * Math.sin(theta) * Math.sin(phi)) / 2));
            tag.setLocZ((int) ((radius * Math.cos(phi)) / 2));
        }
    }

    private void updateAll() {
        int max = tagCloud.size();
        for (int j = 0; j < max; j++) {
            Tag tag = tagCloud.get(j);
            // 绕 X 轴
            float rx1 = tag.getLocX();
            // The results are written back into the tag, so each call rotates the last rotated
            // position and the turns add up.
            float ry1 = tag.getLocY() * cos_mAngleX + tag.getLocZ() * -sin_mAngleX;
            float rz1 = tag.getLocY() * sin_mAngleX + tag.getLocZ() * cos_mAngleX;
            // 绕 Y 轴
            float rx2 = rx1 * cos_mAngleY + rz1 * sin_mAngleY;
            float ry2 = ry1;
            float rz2 = rx1 * -sin_mAngleY + rz1 * cos_mAngleY;
            // 绕 Z 轴
            float rx3 = rx2 * cos_mAngleZ + ry2 * -sin_mAngleZ;
            float ry3 = rx2 * sin_mAngleZ + ry2 * cos_mAngleZ;
            float rz3 = rz2;
            tag.setLocX(rx3);
            tag.setLocY(ry3);
            tag.setLocZ(rz3);

            // 透视投影
            int diameter = 2 * radius;
            // Perspective uses a viewer at distance 2 * radius. For example, with radius 3, rz3 =
            // 0 gives per = 1 and alpha 0.5, and rz3 = -1.5 gives per ≈ 1.33 and alpha ≈ 0.67.
            float per = diameter / (diameter + rz3);
            tag.setLoc2DX(rx3 * per);
            tag.setLoc2DY(ry3 * per);
            tag.setScale(per);
            float alpha = per / 2;
            tag.setAlpha(Math.max(0f, Math.min(1f, alpha)));
        }
        // The sort is ascending, so iteration yields the farthest, smallest tags first.
        sortTagByScale();
    }

    private float[] getColorFromGradient(float perc) {
        float[] tempRGB = new float[4];
        // The colour is interpolated linearly: perc 1 gives exactly tagColor1 and perc 0 gives
        // tagColor2. The fourth value is always 1.
        tempRGB[0] = (perc * (tagColor1[0])) + ((1 - perc) * (tagColor2[0]));
        tempRGB[1] = (perc * (tagColor1[1])) + ((1 - perc) * (tagColor2[1]));
        tempRGB[2] = (perc * (tagColor1[2])) + ((1 - perc) * (tagColor2[2]));
        tempRGB[3] = 1;
        return tempRGB;
    }

    private int getTextSizeGradient(float perc) {
        // For example, perc 0.5 with sizes 4 and 30 gives (int) 17.0 = 17.
        return (int) (perc * textSizeMax + (1 - perc) * textSizeMin);
    }

    private void sineCosine(float mAngleX, float mAngleY, float mAngleZ) {
        double degToRad = (Math.PI / 180);
        sin_mAngleX = (float) Math.sin(mAngleX * degToRad);
        cos_mAngleX = (float) Math.cos(mAngleX * degToRad);
        sin_mAngleY = (float) Math.sin(mAngleY * degToRad);
        cos_mAngleY = (float) Math.cos(mAngleY * degToRad);
        sin_mAngleZ = (float) Math.sin(mAngleZ * degToRad);
        cos_mAngleZ = (float) Math.cos(mAngleZ * degToRad);
    }

    private void sortTagByScale() {
        Collections.sort(tagCloud, new Comparator<T>() {
            @Override
            public int compare(T tag1, T tag2) {
                return Float.compare(tag1.getScale(), tag2.getScale());
            }
        });
    }
}
