/*
 * Builds and shows AlertDialogs and reports the user's choice through the callback interfaces
 * declared at the end. singleDialog and twoDialog share show, which adds the cancel hook, creates
 * and shows the dialog and returns it. SingleSelectDialog and cartNumberEditMsg show their dialog
 * directly and return nothing. The pick list reports an index, and the quantity box reports text
 * clamped to a maximum.
 */
package com.evnetix.cailgou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;

/**
 * 通用对话框
 */
public class DialogUtils {

    /**
     * 单按钮对话框，点击按钮回调 right()，返回键取消回调 min()
     */
    public static AlertDialog singleDialog(Context context, String title, String msg, String btnText,
                                           final ButtomCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // callBack may be null, so the dialog can be shown only to inform.
                if (callBack != null) {
                    callBack.right();
                }
            }
        });
        // Only the positive button is set, so this dialog never calls left().
        return show(builder, callBack);
    }

    /**
     * 双按钮对话框，左按钮回调 left()，右按钮回调 right()，返回键取消回调 min()
     */
    public static AlertDialog twoDialog(Context context, String title, String msg, String leftText, String rightText,
                                        final ButtomCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    callBack.left();
                }
            }
        });
        builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    callBack.right();
                }
            }
        });
        return show(builder, callBack);
    }

    private static AlertDialog show(AlertDialog.Builder builder, final ButtomCallBack callBack) {
        // Cancel fires on the back key or a touch outside, not on a button click, so one tap never
        // runs both min() and a button callback.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.min();
                }
            }
        });
        // create comes before show so the caller gets the dialog object and can dismiss it later.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 单选列表对话框
     */
    public static void SingleSelectDialog(Activity activity, String title, String[] items,
                                          final SingleDialogCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items; callBack is called with no null check, so
                        // it must be supplied.
                        callBack.selectCallBack(which);
                    }
                })
                .show();
    }

    /**
     * 修改购物车数量的输入框，输入大于 max 时按 max 处理
     */
    public static void cartNumberEditMsg(final Activity activity, String title, final String max, final String hint,
                                         String current, final EditMsgCallBack callBack) {
        final EditText editText = new EditText(activity);
        // The decimal flag lets a dot be typed, so fractional input such as "1.5" reaches the
        // check below.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint(hint);
        editText.setText(current);
        // Places the cursor after the existing text; a null current leaves the field empty and
        // skips this.
        if (current != null) {
            editText.setSelection(current.length());
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = editText.getText().toString().trim();
                        try {
                            // When max is empty the input is never parsed, so any text, even
                            // empty, reaches the callback. Otherwise empty or non-numeric input,
                            // or a non-numeric max, throws and is caught below. Example: max "5"
                            // and input "8" show a toast and pass "5"; input "5" is not greater,
                            // so it passes unchanged.
                            if (!TextUtils.isEmpty(max) && BigDecimalUtils.compareTo(new BigDecimal(number), new BigDecimal(max))) {
                                Toast.makeText(activity, "最多购买:" + max, Toast.LENGTH_SHORT).show();
                                number = max;
                            }
                        } catch (NumberFormatException e) {
                            // The hint doubles as the error message, and the return skips the
                            // callback while the button click still closes the dialog.
                            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // number is the trimmed input or max; callBack has no null check, so it
                        // must be supplied.
                        callBack.editMsgCallBack(number);
                    }
                })
                .show();
    }

    /**
     * min() is the cancel case; an implementation used with singleDialog still needs a left()
     * body, though that dialog never calls it.
     */
    public interface ButtomCallBack {
        void left();

        void right();

        void min();
    }

    public interface EditMsgCallBack {
        void editMsgCallBack(String s);
    }

    public interface SingleDialogCallBack {
        void selectCallBack(int position);
    }
}
