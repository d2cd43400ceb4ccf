/*
 * Lets the user add a new education entry, or edit or delete an existing one, depending on whether
 * the launch extras are empty. In edit mode, initData reads the list that SPUtil stored under
 * "EducationExperience", picks the entry at the passed index and fills the fields, keeping its
 * experienceId for the later edit or delete request. The start and graduation dates come from
 * wheel dialogs. The finish button checks that all four fields hold text before gotoExperience
 * converts the dates to milliseconds and sends an add or edit request. Each successful request
 * returns result code 2 to the caller and closes the screen.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AddEducationExperience;
import com.zennorix.bean.EducationExperienceListBlock;
import com.zennorix.bean.GResult;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.WheelDialog;

import java.util.ArrayList;
import java.util.List;

public class EducationInfoActivity extends GBaseActivity implements View.OnClickListener {
    private View fragmentView;
    private Intent intent;
    private String itemTAG;

    private TextView headText, endText;
    private ImageView leftArrow;

    private EditText editCollege, editSys;

    private TextView editEnterTime, editGraduate;

    private List<AddEducationExperience> educationList = new ArrayList<>();
    private LinearLayout cancleButton;


    /**
     * Id of the entry being edited; only initData sets it, in edit mode, and otherwise it stays 0.
     * Both the edit and the delete request send this id.
     */
    private long experienceId;//经历id
    /**
     * Launch extras: an empty bundle means add mode and a non-empty one means edit mode; both
     * initData and gotoExperience branch on this.
     */
    private Bundle educateBundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_education_info);

        // initView must run first, because initData writes into the views that it looks up.
        initView();
        initData();
    }

    public void initView() {
        cancleButton = (LinearLayout) findViewById(R.id.cancel_education);

        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);

        editCollege = (EditText) findViewById(R.id.ed_college);
        editSys = (EditText) findViewById(R.id.ed_sys);

        editEnterTime = (TextView) findViewById(R.id.ed_enter_time);
        editGraduate = (TextView) findViewById(R.id.ed_graduate_time);

        headText.setText("编辑教育信息");
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);
        cancleButton.setOnClickListener(this);


        editEnterTime.setOnClickListener(this);
        editGraduate.setOnClickListener(this);

    }

    public void initData() {
        intent = getIntent();
        educateBundle = intent.getExtras();
        // Edit mode: the caller passes the list position in "INT_EDUCATION", and getInt yields 0
        // if that key is absent.
        if (!educateBundle.isEmpty()) {
            int position = educateBundle.getInt("INT_EDUCATION");

            // The delete button is made visible only when an existing entry is being edited.
            cancleButton.setVisibility(View.VISIBLE);
            // The list is parsed from the JSON string saved under "EducationExperience", so the
            // passed position must index that same saved list.
            EducationExperienceListBlock eduExperience = JSON.parseObject(SPUtil.getString(getActivity(), "EducationExperience"),
                    EducationExperienceListBlock.class);

            List<EducationExperienceListBlock.EducationsEntity> eduExperienceList = eduExperience.getEducations();

            experienceId = eduExperienceList.get(position).getExperienceId();

            editCollege.setText(eduExperienceList.get(position).getSchoolName());
            editSys.setText(eduExperienceList.get(position).getFaculty());
            // The stored start and end times are formatted with DateUtil.dateFormatYMD for
            // display, and gotoExperience parses the text back with the same format.
            String fromTime = DateUtil.getStringByFormat(eduExperienceList.get(position).getStudyTimeFrom(), DateUtil.dateFormatYMD);
            String toTime = DateUtil.getStringByFormat(eduExperienceList.get(position).getStudyTimeTo(), DateUtil.dateFormatYMD);
            editEnterTime.setText(fromTime);
            editGraduate.setText(toTime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end:
                // All four fields must be non-empty; otherwise only a toast is shown and no
                // request is sent.
                if (!TextUtils.isEmpty(editCollege.getText()) && !TextUtils.isEmpty(editSys.getText())
                        && !TextUtils.isEmpty(editEnterTime.getText()) && !TextUtils.isEmpty(editGraduate.getText())) {
                    gotoExperience();
                } else {
                    ToastUitl.showLong(getActivity(), "你还没填写完整信息");
                }
                break;
            case R.id.ed_enter_time:
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        ToastUitl.showShort(getActivity(), result[0] + "," + result[1] + "," + result[2]);
                        // The three picked parts are joined with dashes into the text that
                        // gotoExperience later parses as a date.
                        editEnterTime.setText(result[0] + "-" + result[1] + "-" + result[2]);
                    }
                }).show();
                break;
            case R.id.ed_graduate_time:
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        ToastUitl.showShort(getActivity(), result[0] + "," + result[1] + "," + result[2]);
                        editGraduate.setText(result[0] + "-" + result[1] + "-" + result[2]);
                    }
                }).show();
                break;
            case R.id.cancel_education:
                // Deletes by experienceId, so it relies on the edit-mode data loaded by initData.
                deleteEducationInfo();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without setting a result, and repeated key events fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//按两次会截获两个事件，只处理按下
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 编辑教育经历
     */
    private void gotoExperience() {
        // Both date texts are parsed back to epoch milliseconds for the request.
        long timeFrom = DateUtil.getDateByFormat(editEnterTime.getText().toString(), DateUtil.dateFormatYMD).getTime();
        long timeTo = DateUtil.getDateByFormat(editGraduate.getText().toString(), DateUtil.dateFormatYMD).getTime();
        // The request does not change the mode check, so exactly one of the two branches runs.
        if (!educateBundle.isEmpty()) {

            // The edit request also carries experienceId so that the server updates that entry;
            // the first text argument is passed empty.
            GRequest.editEducationExperience(getActivity(), "", editSys.getText().toString()
                    , editCollege.getText().toString(), timeFrom, timeTo, experienceId, new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {

                            Intent eIntent = new Intent();

                            // The response data string is handed back under "EducationExperience"
                            // with result code 2, the same code that the add and delete paths use.
                            eIntent.putExtra("EducationExperience", result.getData());
                            setResult(2, eIntent);
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }
        if (educateBundle.isEmpty()) {
            GRequest.addEducationExperience(getActivity(), "", editSys.getText().toString()
                    , editCollege.getText().toString(), timeFrom, timeTo, new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            Intent eIntent = new Intent();

                            eIntent.putExtra("EducationExperience", result.getData());
                            setResult(2, eIntent);
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }
    }

    /**
     * 删除一个教育经历
     */
    private void deleteEducationInfo() {
        // The long id is sent as its decimal string.
        String experienceIdStr = experienceId + "";
        GRequest.deleteEducationExperience(getActivity(), experienceIdStr, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "删除成功");
                Intent eIntent = new Intent();

                // A deletion returns an empty string under the same key with the same result code
                // 2, so the caller receives no entry data.
                eIntent.putExtra("EducationExperience", "");
                setResult(2, eIntent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {

                // On failure the screen stays open, and the server's message is replaced by a
                // fixed toast.
                ToastUitl.showShort(getActivity(), "删除不成功");
            }
        });
    }
}
