/*
 * Builds a single-column option picker of merchant categories and reports the chosen category to
 * the caller by list index. Each category's display name is taken in list order, so the index from
 * the picker lines up with the caller's boomList.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.bean.MchCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class RegisterBoom {

    public interface CheckClickListener {
        void onCheckListener (int data);
    }

    /**
     * Returns the built picker without showing it. An empty list gives an empty picker, and a null
     * list throws in getBoomStrList.
     */
    public static OptionsPickerView init (Context context, List<MchCategoryBean.DataBean.ListBean> boomList, final CheckClickListener onCheckListener) {
        List<String> boomStrList    = getBoomStrList(boomList);
        OptionsPickerView boomPic   = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first-column index is forwarded. The caller must look up
                // boomList.get(index) itself, for example index 2 for the third category.
                onCheckListener.onCheckListener(options1);
            }
        }).setCancelText("关闭").setTitleText("请选择分类").setSubCalSize(15).setTitleSize(16)
        .setSubmitColor(context.getResources().getColor(R.color.color_333)).setCancelColor(context.getResources().getColor(R.color.color_333))
        .setTextColorCenter(context.getResources().getColor(R.color.color_333)).setOutSideCancelable(true).build();
        boomPic.setPicker(boomStrList);
        return boomPic;
    }

    /**
     * Keeps list order and duplicates, so position i in the result is always the name of
     * boomList.get(i).
     */
    private static List<String> getBoomStrList (List<MchCategoryBean.DataBean.ListBean> boomList) {
        List<String>  boomStrList = new ArrayList<>();
        for (int i = 0; i < boomList.size(); i++) {
            boomStrList.add(boomList.get(i).getCatName());
        }
        return boomStrList;
    }
}
