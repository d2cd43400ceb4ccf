/*
 * Compound header row that shows a day, a month label, a name and an avatar for one secret entry.
 * Every constructor inflates the same layout through initView and keeps its four child views in
 * fields. setData then fills those views from a timestamp, a name and an avatar URL, and makes the
 * avatar open the user's cover screen.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.utils.TimeUtils;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;

public class DateAndNameView extends LinearLayout {

    private SimpleDraweeView sdvPhoto;
    private TextView tvName;
    private TextView tvDay;
    private TextView tvMouth;

    public DateAndNameView(Context context) {
        super(context);
        initView();
    }

    public DateAndNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateAndNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DateAndNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The layout is inflated with a null parent and then added as this view's only child. The four
     * lookups must run here because setData uses the fields without null checks.
     */
    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.activity_secret_list_date_name_item, null);
        tvDay = (TextView) inflate.findViewById(R.id.tv_day);
        tvMouth = (TextView) inflate.findViewById(R.id.tv_month);
        tvName = (TextView) inflate.findViewById(R.id.tv_name);
        sdvPhoto = (SimpleDraweeView) inflate.findViewById(R.id.sdv_photo);
        addView(inflate);
    }

    /**
     * The day and month labels both come from the same time value through TimeUtils. secretDetail
     * is read only inside the click handler, when the avatar is tapped.
     */
    public void setData(final SecretDetail secretDetail, long time, final String name, final String imageUrl) {
        tvDay.setText(TimeUtils.dateToDay(time));
        tvMouth.setText(TimeUtils.dataToUpper(time));
        tvName.setText(name);
        sdvPhoto.setImageURI(FrescoUtil.uriHttpAvatarNormal(imageUrl));
        DLog.e("isNetUrl------>>>>>",""+imageUrl);
        // Each call replaces the previous listener, so a tap always uses the secretDetail, name
        // and imageUrl from the latest setData call.
        sdvPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCoverActivity.startAction(getContext(),secretDetail.getUserId(),name,imageUrl);
            }
        });
    }
}
