/*
 * Form for adding or editing one work-experience entry (company, industry, department, start and
 * end dates, province and city), and for deleting it. When the launching intent carries extras,
 * the entry at the index stored under "INT_WORK" is read from the cached "WorkExperience" JSON and
 * filled into the form, and the screen edits or deletes that entry. With no extras the same form
 * adds a new entry. Dates and the address are picked from wheel dialogs. On success the server's
 * data is returned to the caller under result code 1 and the screen closes.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.zennorix.bean.GResult;
import com.zennorix.bean.WorkAddExperienceBlock;
import com.zennorix.bean.WorkCheckListBlock;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.WheelDialog;

import java.util.ArrayList;
import java.util.List;

public class WorkInfoActivity extends GBaseActivity implements View.OnClickListener {
    private View fragmentView;
    private LinearLayout cancleButton ;
    private EditText editCompany;
    private EditText editDepartment;
    private EditText editIndustry;
    private TextView editWorkStartTime;
    private TextView editWorkEndTime;
    private TextView editAddr;
    private TextView headText;
    private TextView endText;
    private ImageView leftArrow;
    private LoadingDialog loadingDialog;

    private String itemTAG;
    private Intent intent ;
    /**
     * An empty bundle means add mode and a non-empty one means edit mode; initData and
     * gotoWorkInfo both branch on it.
     */
    private Bundle workBundle ;
    private Bundle bunde ;

    private List<WorkAddExperienceBlock> workList = new ArrayList<>();
    /**
     * Sent to the server as separate values while the address field shows them joined, so they are
     * kept apart from that text.
     */
    private String province ;
    private String city ;
    /**
     * Only set in edit mode, from the cached entry; the edit and delete requests send it as text.
     */
    private long workId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_info);
        initView();
        initData();
    }

    public void initView(){
        cancleButton = (LinearLayout) findViewById(R.id.cancel_work);
        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        editCompany = (EditText) findViewById(R.id.ed_company);
        editIndustry = (EditText) findViewById(R.id.ed_industry);
        editDepartment = (EditText) findViewById(R.id.ed_department);
        editWorkStartTime = (TextView) findViewById(R.id.ed_work_start_time);
        editWorkEndTime = (TextView) findViewById(R.id.ed_work_end_time);
        editAddr = (TextView) findViewById(R.id.ed_identity_addr);

        headText.setText(getResources().getString(R.string.identity_edit_work_info));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);
        cancleButton.setOnClickListener(this);
        editWorkStartTime.setOnClickListener(this);
        editWorkEndTime.setOnClickListener(this);
        editAddr.setOnClickListener(this);

    }
    public void initData(){
        intent = getIntent();
        workBundle = intent.getExtras();
        // This mode also shows the delete button, so deleting is only offered for an existing
        // entry.
        if(!workBundle.isEmpty()){
            cancleButton.setVisibility(View.VISIBLE);
            int position = workBundle.getInt("INT_WORK");
            // The cached list must contain an entry at the given index; its stored timestamps are
            // shown as text in dateFormatYMD.
            WorkCheckListBlock workCheckListBlock = JSON.parseObject(SPUtil.getString(getActivity(), "WorkExperience"), WorkCheckListBlock.class);
            List<WorkCheckListBlock.WorksEntity> worksEntityList = workCheckListBlock.getWorks();
            workId = worksEntityList.get(position).getWorkId();
            editCompany.setText(worksEntityList.get(position).getOrgName());
            editIndustry.setText(worksEntityList.get(position).getIndustry());
            editDepartment.setText(worksEntityList.get(position).getDepartment());
            final String fromTime = DateUtil.getStringByFormat(worksEntityList.get(position).getWorkTimeFrom(), DateUtil.dateFormatYMD);
            final String toTime = DateUtil.getStringByFormat(worksEntityList.get(position).getWorkTimeTo(), DateUtil.dateFormatYMD);
            editWorkStartTime.setText(fromTime);
            editWorkEndTime.setText(toTime);
            province = worksEntityList.get(position).getProvince();
            city = worksEntityList.get(position).getCity();
            // Province "X" and city "Y" show as "XY", the same way the address wheel fills the
            // field.
            editAddr.setText(province+city);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end:
                // All six fields must be non-empty. The date and address fields are filled only by
                // the wheels or by the edit-mode prefill.
                if(!editCompany.getText().toString().isEmpty() &&
                        !editIndustry.getText().toString().isEmpty() &&
                        !editDepartment.getText().toString().isEmpty() &&
                        !editWorkStartTime.getText().toString().isEmpty() &&
                        !editWorkEndTime.getText().toString().isEmpty() &&
                        !editAddr.getText().toString().isEmpty()){
                    gotoWorkInfo();
                }else {
                    ToastUitl.showLong(getActivity(), "你所填写的信不能为空");
                }
                break;
            case R.id.ed_work_start_time:
                editWorkStartTime.setFocusable(false);
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] date) {
                        // Joins the year, month and day parts with hyphens, which is the form
                        // gotoWorkInfo later parses with dateFormatYMD.
                        editWorkStartTime.setText(date[0]+"-"+date[1]+"-"+date[2]);
                    }
                }).show();
                break;
            case R.id.ed_work_end_time:
                editWorkEndTime.setFocusable(false);
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] date) {
                        editWorkEndTime.setText(date[0]+"-"+date[1]+"-"+date[2]);
                    }
                }).show();
                break;
            case R.id.ed_identity_addr:
                WheelDialog.createWheelForAddress(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] address) {
                        // Keeps province and city apart for the request while the field shows them
                        // joined.
                        editAddr.setText(address[0]+address[1]);
                        province = address[0];
                        city = address[1];
                    }
                }).show();
                break;
            case R.id.cancel_work:
                // This case has no break, so it runs on into default, which only breaks.
                deleteWorkfo();
            default:
                break;
        }
    }

    /**
     * Turns the date texts back into epoch milliseconds and sends them as strings with the form
     * fields. The empty-string arguments are passed as given in both calls.
     */
    private void gotoWorkInfo(){
        loadingDialog = LoadingDialog.create(getActivity(),"提交数据...",true);
        loadingDialog.show() ;

        String dateFormatStart = editWorkStartTime.getText().toString();
        String dateFormatEnd = editWorkEndTime.getText().toString();
        final long workStartTime = DateUtil.getDateByFormat(dateFormatStart,DateUtil.dateFormatYMD).getTime();
        final long workEndTime = DateUtil.getDateByFormat(dateFormatEnd,DateUtil.dateFormatYMD).getTime();

        // The bundle does not change while the screen is open, so only one of these two blocks
        // runs per submit.
        if(!workBundle.isEmpty()){
            GRequest.editWorkExperience(getActivity(), workId+"", editDepartment.getText().toString(), "", editIndustry.getText().toString(),
                    province, city, editCompany.getText().toString(), "", workStartTime + "", workEndTime + "", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            Intent eIntent = new Intent();
                            eIntent.putExtra("WorkExperience",result.getData());
                            // The caller gets result code 1 and the server's response data under
                            // "WorkExperience".
                            setResult(1, eIntent);
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }


        if(workBundle.isEmpty()){
            // The add call has the same fields as the edit call, minus the work id.
            GRequest.addWorkExperience(getActivity(), editDepartment.getText().toString(), "", editIndustry.getText().toString(),
                    province, city, editCompany.getText().toString(), "", workStartTime + "", workEndTime + "", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            Intent eIntent = new Intent();
                            eIntent.putExtra("WorkExperience",result.getData());
                            setResult(1, eIntent);
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }

        // This runs right after the request call is issued, not from inside its callbacks.
        loadingDialog.dismiss();

    }

    /**
     * The caller is told of the delete with result code 1 and an empty "WorkExperience" string
     * instead of server data; on failure the screen stays open.
     */
    private void deleteWorkfo(){

        String workIdStr = workId+"";
        GRequest.deleteWorkExperience(getActivity(), workIdStr, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "删除成功");
                Intent eIntent = new Intent();
                eIntent.putExtra("WorkExperience","");
                setResult(1, eIntent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "删除不成功");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // A first back press closes the screen and returns true so the key is consumed; repeated
        // presses and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        } else

        {
            return super.onKeyDown(keyCode, event);
        }

    }

}
