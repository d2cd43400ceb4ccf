/*
 * Parcelable holder for one draft paragraph: a sub title, its text and an illustration of type
 * GridViewImageAdapter.GridViewImageBean. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order: sub title, paragraph, illustration. CREATOR is the entry point
 * Android uses to rebuild single instances and arrays when a list of them travels through an
 * Intent.
 */
package com.zennorix.ui.article.expression.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

/**
 * One paragraph of an article being written: sub title, text and an optional illustration
 * (still a local or picked image, uploaded only when publishing). Passed to PreviewActivity in a
 * Parcelable list.
 */
public class ParagraphData implements Parcelable {
    //小标题
    private String subTitle;
    //段落内容
    private String paragraph;
    //插图
    private GridViewImageAdapter.GridViewImageBean illustration;

    public ParagraphData() {
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public GridViewImageAdapter.GridViewImageBean getIllustration() {
        return illustration;
    }

    public void setIllustration(GridViewImageAdapter.GridViewImageBean illustration) {
        this.illustration = illustration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ParagraphData(Parcel); a missing illustration is written as null.
        dest.writeString(this.subTitle);
        dest.writeString(this.paragraph);
        dest.writeParcelable(this.illustration, flags);
    }

    /**
     * Protected, so outside code rebuilds instances only through CREATOR.
     */
    protected ParagraphData(Parcel in) {
        this.subTitle = in.readString();
        this.paragraph = in.readString();
        // readParcelable needs the class loader of GridViewImageBean to find that class's CREATOR.
        // An illustration written as null reads back as null.
        this.illustration = in.readParcelable(GridViewImageAdapter.GridViewImageBean.class.getClassLoader());
    }

    /**
     * Must stay public, static, final and named CREATOR, or Parcel cannot find it when
     * unmarshalling.
     */
    public static final Creator<ParagraphData> CREATOR = new Creator<ParagraphData>() {
        @Override
        public ParagraphData createFromParcel(Parcel source) {
            return new ParagraphData(source);
        }

        @Override
        public ParagraphData[] newArray(int size) {
            return new ParagraphData[size];
        }
    };
}
