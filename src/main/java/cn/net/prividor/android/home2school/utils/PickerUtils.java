/*
 * Two independent numeric steppers, each a text view between a decrement and an increment button.
 * setView must be called before findById, which looks up the six widgets inside that view and
 * attaches click handlers. Each click rewrites the paired text view with the result of leftBtnImp
 * or rightBtnImp.
 */
package cn.net.prividor.android.home2school.utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

public class PickerUtils {

    public View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Button btnPickerLeft = null;
    public Button btnPickerRight = null;
    public Button btnPickerLeft1 = null;
    public Button btnPickerRight1 = null;

    public TextView tvPicker = null;
    public TextView tvPicker1 = null;

    public void findById() {
        btnPickerLeft = (Button) view.findViewById(R.id.btn_picker_left);
        btnPickerRight = (Button) view.findViewById(R.id.btn_picker_right);
        btnPickerLeft1 = (Button) view.findViewById(R.id.btn_picker_left1);
        btnPickerRight1 = (Button) view.findViewById(R.id.btn_picker_right1);
        tvPicker = (TextView) view.findViewById(R.id.tv_picker);
        tvPicker1 = (TextView) view.findViewById(R.id.tv_picker1);

        // Each button gets its own listener instance; onClick tells them apart by comparing the
        // clicked view with the stored button fields.
        btnPickerLeft.setOnClickListener(new PickerListener());
        btnPickerRight.setOnClickListener(new PickerListener());
        btnPickerLeft1.setOnClickListener(new PickerListener());
        btnPickerRight1.setOnClickListener(new PickerListener());
    }

    /**
     * 监听器
     */
    public class PickerListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btnPickerLeft) {
                String data = leftBtnImp(tvPicker);
                tvPicker.setText(data);
            } else if (v == btnPickerRight) {
                String data = rightBtnImp(tvPicker);
                tvPicker.setText(data);
            } else if (v == btnPickerLeft1) {
                // 左减
                String data = leftBtnImp(tvPicker1);
                tvPicker1.setText(data);
            } else if (v == btnPickerRight1) {
                //右加 增
                String data = rightBtnImp(tvPicker1);
                tvPicker1.setText(data);
            }
        }
    }

    /**
     * 左按钮处理
     */
    public String leftBtnImp(TextView tv) {
        String data = "" + tv.getText();
        // Floors at 0: empty text or "0" gives "0", and anything else drops by one, so "5" becomes
        // "4". Non-numeric text throws NumberFormatException.
        if ("".equals(data) || "0".equals(data)) {
            data = "0";
        } else {
            data = String.valueOf(Integer.parseInt(data) - 1);
        }
        return data;
    }

    /**
     * 右按钮处理
     */
    public String rightBtnImp(TextView tv) {
        String data = "" + tv.getText();
        // Only the exact text "24" stays put. Empty text becomes "0" rather than "1", and other
        // values rise by one, so "23" becomes "24".
        if ("24".equals(data)) {
            data = "24";
        } else if ("".equals(data)) {
            data = "0";
        } else {
            data = String.valueOf(Integer.parseInt(data) + 1);
        }
        return data;
    }

    /**
     * 将文本中的数据返回
     */
    public Integer returnTvData(TextView tv) {
        // Empty or non-numeric text throws NumberFormatException.
        return Integer.parseInt("" + tv.getText());
    }

    /**
     * 根据传过来的值填充控件数据
     */
    public void fillDataForTv(TextView tv, int data) {
        // Zero leaves the text as it is, so a blank field is not filled with "0".
        if (data != 0) {
            tv.setText(data + "");
        }
    }

}
