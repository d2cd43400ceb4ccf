/*
 * Builds picker dialogs from WheelView wheels: a two-entry year picker, a 0–100 score picker, a
 * province and city picker, and a year, month and day date picker. Each static factory inflates
 * its own layout, fills the wheels, and seeds a small String array with the starting selection.
 * Wheel listeners overwrite that array as the user scrolls. Tapping OK hands the same array to
 * OnClickOkListenter and then dismisses, while Cancel and touches that reach the root view only
 * dismiss. The factories return the dialog unshown, so callers must call show().
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 滚轮弹框
 */
public class WheelDialog extends Dialog {


    /**
     * Row i holds the city list for entry i of R.array.province, so this order must match that
     * array exactly. Entry 0 is the no-limit list shown before any scrolling.
     */
    private final static int[] CITYS = new int[]{
            R.array.city_no_limit, R.array.beijing_array, R.array.shanghai_array,
            R.array.guangdong_array, R.array.zhejiang_array, R.array.fujian_array,
            R.array.tianjin_array, R.array.chongqing_array, R.array.xianggang_array,
            R.array.aomen_array, R.array.jilin_array, R.array.liaoning_array,
            R.array.hebei_array, R.array.henan_array, R.array.shandong_array,
            R.array.shan1xi_array, R.array.jiangsu_array, R.array.anhui_array,
            R.array.shan3xi_array, R.array.hubei_array, R.array.hunan_array,
            R.array.jiangxi_array, R.array.hainan_array, R.array.guizhou_array,
            R.array.sichuan_array, R.array.guangxi_array, R.array.taiwan_array,
            R.array.neimenggu_array, R.array.yunnan_array, R.array.ningxia_array,
            R.array.gansu_array, R.array.qinghai_array, R.array.heilongjiang_array,
            R.array.xinjiang_array, R.array.xizang_array};

    /**
     * Inclusive bounds for getYearList: 1949 to 2015 gives 67 entries.
     */
    private static final int YEAR_START = 1949;
    private static final int YEAR_END = 2015;

    /**
     * theme is a style resource; every factory passes style_single_chose_dialog.
     */
    public WheelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static WheelDialog createWheelForYear(Context context, final OnClickOkListenter listenter) {
        // A one-element array, because the anonymous listeners below can only capture final locals
        // yet must update the selection.
        final String[] resultStr = new String[1];
        final WheelDialog dialog = new WheelDialog(context, R.style.style_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);
        View contentView = View.inflate(context, R.layout.dialog_wheel_year, null);
        final WheelView whv_year = (WheelView) contentView.findViewById(R.id.whv_wheel_year);
        List<String> years = new ArrayList<>();
        years.add("2015");
        years.add("2016");
        whv_year.setItems(years);
        whv_year.setSeletion(0);
        // Seeded with the first item, so OK without scrolling returns "2015".
        resultStr[0] = years.get(0);
        whv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                resultStr[0] = item;
            }
        });

        //外部点击事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the root view itself, not one consumed by a child, closes
                // the dialog. Returning false leaves the event unconsumed.
                if (dialog.isShowing()) dialog.dismiss();
                return false;
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener receives this dialog's array itself, before the dialog closes.
                if (listenter != null) listenter.onClickOkBtn(resultStr);
                if (dialog.isShowing()) dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        return dialog;
    }


    /**
     * value picks the starting score when it equals one of "0" to "100"; otherwise the wheel
     * starts at 100. dismissListenter runs on every dismissal, whether from OK, Cancel or an
     * outside touch.
     */
    public static WheelDialog createWheelForScore(Context context, String value, final OnClickOkListenter listenter, final OnClickDismissListenter dismissListenter) {
        final String[] resultStr = new String[1];
        final WheelDialog dialog = new WheelDialog(context, R.style.style_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);
        View contentView = View.inflate(context, R.layout.activity_luck_wheel_score, null);
        final WheelView whv_score = (WheelView) contentView.findViewById(R.id.whv_wheel_year);
        final TextView score = (TextView) contentView.findViewById(R.id.tv_score);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the width that UiUtil.getDisplayWidth reports.
        params.width = UiUtil.getDisplayWidth(context);
        dialog.getWindow().setAttributes(params);


        //显示数据
        List<String> scores = new ArrayList<>();
        int position = 0;

        // Scores run from 100 down to 0, so score i sits at index 100 - i. For example, value "85"
        // gives position 15.
        for (int i = 100; i > -1; i--) {
            scores.add(String.valueOf(i));
            if (String.valueOf(i).equals(value)) {
                position = 100 - i;
            }
        }

        whv_score.setOffset(3);
        whv_score.setItems(scores);
        whv_score.setSeletion(position);
        // An empty or null value shows "100", matching position 0. Any other value is shown as
        // given, even if it matched no wheel item.
        if (TextUtils.isEmpty(value)) {
            score.setText("100");
        } else {
            score.setText(value);
        }
        // Seeded from the wheel's starting item, so OK without scrolling returns that score.
        resultStr[0] = scores.get(position);
        whv_score.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Keeps the large score label in step with the wheel while it scrolls.
                resultStr[0] = item;
                score.setText(item);
            }
        });


        //外部点击事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing()) dialog.dismiss();
                return false;
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listenter != null) listenter.onClickOkBtn(resultStr);

                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        // Set on the dialog itself, so it fires after every dismiss call, including the one made
        // right after the OK callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListenter != null) {
                    dismissListenter.onDismiss();
                }
            }
        });
        dialog.setContentView(contentView);
        return dialog;
    }


    public static WheelDialog createWheelForAddress(final Context context,
                                                    final OnClickOkListenter listenter) {
        // Index 0 holds the province name; index 1 holds the city name.
        final String[] resultStr = new String[2];
        final WheelDialog dialog = new WheelDialog(context,
                R.style.style_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);
        View contentView = View.inflate(context,
                R.layout.dialog_wheel_address, null);
        final WheelView whv_province = (WheelView) contentView
                .findViewById(R.id.whv_wheel_province);
        final WheelView whv_city = (WheelView) contentView
                .findViewById(R.id.whv_wheel_city);

        // 一级列表
        List<String> province = Arrays.asList(context.getResources()
                .getStringArray(R.array.province));

        // 二级列表
        final SparseArray<List<String>> citySparseArray = new SparseArray<>();
        // Loads every city array up front, keyed by the same index as its province.
        for (int i = 0; i < CITYS.length; i++) {
            citySparseArray.put(i,
                    Arrays.asList(context.getResources().getStringArray(CITYS[i])));
        }

        whv_province.setOffset(3);
        whv_province.setItems(province);
        whv_province.setSeletion(0);
        whv_city.setOffset(3);
        // Both wheels start on entry 0: the first province and its matching city list.
        whv_city.setItems(citySparseArray.get(0));
        whv_city.setSeletion(0);

        resultStr[0] = province.get(0);
        resultStr[1] = citySparseArray.get(0).get(0);

        whv_province
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // selectedIndex minus 3, the same 3 given to setOffset, is used as the
                        // province index into citySparseArray. Changing the province resets the
                        // city wheel to its first entry and stores that city. The stored city
                        // therefore always comes from the newly chosen province's list.
                        whv_city.setItems(citySparseArray.get(selectedIndex - 3));
                        whv_city.setSeletion(0);
                        resultStr[0] = item;
                        resultStr[1] = citySparseArray.get(selectedIndex - 3).get(0);
                    }
                });
        whv_city.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Only the city is updated here; the province keeps the value the province
                // listener last stored.
                resultStr[1] = item;
            }
        });

        // 外部点击事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing())
                    dialog.dismiss();
                return false;
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listenter != null)
                            listenter.onClickOkBtn(resultStr);
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });

        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Each year has the 年 suffix, for example "1949年"; callers strip the last character to get the
     * number.
     */
    public static List<String> getYearList() {

        List<String> list = new ArrayList<>();

        for (int i = YEAR_START; i <= YEAR_END; i++) {
            list.add(i + "年");
        }
        return list;
    }

    /**
     * month is 1-based, so month - 1 converts it to Calendar's 0-based MONTH. Year 2000 and month
     * 2 give 1日 to 29日; year 2015 and month 2 end at 28日.
     */
    public static List<String> getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a late current day cannot roll over into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<String> list = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            list.add(i + "日");
        }
        return list;
    }

    /**
     * resultStr holds the year, month and day as numbers, without their 年, 月 or 日 suffixes.
     */
    public static WheelDialog createWheelForDate(final Context context, final OnClickOkListenter listenter) {
        final String[] resultStr = new String[3];

        final WheelDialog dialog = new WheelDialog(context, R.style.style_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);

        View contentView = View.inflate(context, R.layout.dialog_wheel_date, null);
        final WheelView whv_year = (WheelView) contentView.findViewById(R.id.whv_wheel_year);
        final WheelView whv_month = (WheelView) contentView.findViewById(R.id.whv_wheel_month);
        final WheelView whv_day = (WheelView) contentView.findViewById(R.id.whv_wheel_day);

        List<String> yearList = getYearList();

        final List<String> monthList = new ArrayList<>();
        final List<String> dayList = new ArrayList<>();
        monthList.add("1月");
        monthList.add("2月");
        monthList.add("3月");
        monthList.add("4月");
        monthList.add("5月");
        monthList.add("6月");
        monthList.add("7月");
        monthList.add("8月");
        monthList.add("9月");
        monthList.add("10月");
        monthList.add("11月");
        monthList.add("12月");

        whv_year.setOffset(3);
        whv_year.setItems(yearList);
        whv_year.setSeletion(0);

        whv_month.setOffset(3);
        whv_month.setItems(monthList);
        whv_month.setSeletion(0);

        dayList.clear();
        // Strips the one-character suffix from the selected year and month, so "1949年" and "1月"
        // become 1949 and 1. It then fills dayList with that month's days.
        dayList.addAll(getDayOfMonth(Integer.valueOf(whv_year.getSeletedItem()
                .substring(0, whv_year.getSeletedItem().length() - 1)), Integer
                .valueOf(whv_month.getSeletedItem().substring(0,
                        whv_month.getSeletedItem().length() - 1))));

        whv_day.setOffset(3);
        whv_day.setItems(dayList);
        whv_day.setSeletion(0);

        // These match the first entry of each wheel, so OK without scrolling returns 1949, 01, 01.
        resultStr[0] = "1949";
        resultStr[1] = "1";
        resultStr[2] = "1";
        whv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Rebuilds the day list from both wheels' current selections, because February's
                // length depends on the year. It then resets the day wheel and the stored day to
                // 1.
                resultStr[0] = item.substring(0, item.length() - 1);
                dayList.clear();
                dayList.addAll(getDayOfMonth(Integer.valueOf(whv_year
                                .getSeletedItem().substring(0,
                                whv_year.getSeletedItem().length() - 1)),
                        Integer.valueOf(whv_month.getSeletedItem().substring(0,
                                whv_month.getSeletedItem().length() - 1))));
                // dayList is the same list object given to whv_day before, refilled in place and
                // passed to setItems again.
                whv_day.setItems(dayList);
                whv_day.setSeletion(0);
                resultStr[2] = "1";
            }
        });
        whv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Rebuilds the days the same way as a year change. For example, picking 4月 gives
                // 30 days, and the day resets to 1 even if 31 was chosen.
                resultStr[1] = item.substring(0, item.length() - 1);

                dayList.clear();
                dayList.addAll(getDayOfMonth(Integer.valueOf(whv_year
                                .getSeletedItem().substring(0,
                                whv_year.getSeletedItem().length() - 1)),
                        Integer.valueOf(whv_month.getSeletedItem().substring(0,
                                whv_month.getSeletedItem().length() - 1))));
                whv_day.setItems(dayList);
                whv_day.setSeletion(0);
                resultStr[2] = "1";
            }
        });
        whv_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Strips the suffix, so "15日" becomes "15".
                resultStr[2] = item.substring(0, item.length() - 1);
            }
        });

        // 外部点击事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing())
                    dialog.dismiss();
                return false;
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listenter != null) {
                            // Month and day are padded to two digits, so "3" becomes "03". This
                            // writes into the result array and only happens when a listener is
                            // set. The year is passed unchanged.
                            if (resultStr[1].length() == 1)
                                resultStr[1] = "0" + resultStr[1];
                            if (resultStr[2].length() == 1)
                                resultStr[2] = "0" + resultStr[2];
                            listenter.onClickOkBtn(resultStr);
                        }
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
        dialog.setContentView(contentView);
        return dialog;
    }




    /**
     * values is the factory's live array: one element for the year and score pickers, two for
     * address, three for date.
     */
    public interface OnClickOkListenter {
        public void onClickOkBtn(String[] values);
    }

    /**
     * Used only by createWheelForScore, through the dialog's OnDismissListener.
     */
    public interface OnClickDismissListenter {
        public void onDismiss();
    }

}
