/*
 * Maps appointment status strings to display text and to the state of one action Button. There are
 * separate variants for regular visits, image-text consultations and the doctor side. The text
 * methods return a label, and the set methods change the button's visibility, tag and text;
 * DoctorPatientUtil.clickAction later switches on that tag. Every method calls status.equals, so
 * status must not be null. Branches are tested in order and the first match wins.
 */
package com.dj.health.tools;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dj.health.R;
import com.dj.health.constants.Constants;

public class ConstantUtil {
    /**
     * 获取状态文字
     */
    public static String getStatus(Context context, String status) {
        // Starts from the resource string, so a status with no branch is returned with that
        // resource text rather than an empty string.
        String pdsCode = context.getString(R.string.txt_wait_to_pay);
        if (status.equals(Constants.WAIT_TO_PAY)) {
            pdsCode = "待支付";
        } else if (status.equals(Constants.PAYING)) {
            pdsCode = "支付中";
        } else if (status.equals(Constants.PAYED)) {
            pdsCode = "已支付";
        } else if (status.equals(Constants.SIGNINED)) {
            pdsCode = "已报到";
        } else if (status.equals(Constants.ALREADY_SEE)) {
            pdsCode = "已看诊";
        } else if (status.equals(Constants.CALLED)) {
            pdsCode = "已呼叫";
        } else if (status.equals(Constants.RUNNING_SEE)) {
            pdsCode = "看诊中";
        } else if (status.equals(Constants.ALREADY_PAST_NUMBER)) {
            pdsCode = "已过号";
        } else if (status.equals(Constants.CANCEL) || status.equals(Constants.APPEAL_SUCCESS_END)) {
            pdsCode = "已取消";
        } else if (status.equals(Constants.APPEALING)) {
            pdsCode = "申诉中";
        } else if (status.equals(Constants.APPEAL_FAIL_END) || status.equals(Constants.APPEAL_FAIL_RUNNING)) {
            pdsCode = "申诉失败";
        } else if (status.equals(Constants.REFUSE_SEE)) {
            pdsCode = "已拒绝";
        }
        return pdsCode;
    }
    /**
     * 获取状态文字--图文
     */
    public static String getImgTextStatus(Context context, String status) {
        // The resource default is always replaced, because every unmatched status reaches the
        // final else and yields "". So SIGNINED, CALLED and ALREADY_PAST_NUMBER give "" here,
        // while getStatus gives each of them its own label.
        String pdsCode = context.getString(R.string.txt_wait_to_pay);
        if (status.equals(Constants.WAIT_TO_PAY)) {
            pdsCode = "待支付";
        } else if (status.equals(Constants.PAYING)) {
            pdsCode = "支付中";
        } else if (status.equals(Constants.PAYED)) {
            pdsCode = "已支付";
        } else if (status.equals(Constants.CANCEL)||status.equals(Constants.APPEAL_SUCCESS_END)) {
            pdsCode = "已取消";
        } else  if (status.equals(Constants.ALREADY_SEE)) {
            pdsCode = "已看诊";
        } else  if (status.equals(Constants.RUNNING_SEE)) {
            pdsCode = "看诊中";
        }else  if (status.equals(Constants.APPEALING)) {
            pdsCode = "申诉中";
        }else  if (status.equals(Constants.APPEAL_FAIL_END)||status.equals(Constants.APPEAL_FAIL_RUNNING)) {
            pdsCode = "申诉失败";
        }else  if (status.equals(Constants.REFUSE_SEE)) {
            pdsCode = "已拒绝";
        }else {
            pdsCode = "";
        }
        return pdsCode;
    }
    /**
     * 设置状态按钮点击事件
     */
    public static void setStatus(String status, Context context, Button btnAction) {
        // The button is made visible first and hidden only for REFUSE_SEE. An unmatched status leaves
        // the button's previous tag and text in place.
        btnAction.setVisibility(View.VISIBLE);
        if (status.equals(Constants.WAIT_TO_PAY)) {
            btnAction.setTag(Constants.GOTO_PAY);
            btnAction.setText(context.getString(R.string.txt_go_to_pay));
        } else if (status.equals(Constants.PAYING)) {
            btnAction.setTag(Constants.IN_PAYING);
            btnAction.setText(context.getString(R.string.txt_paying));
        } else if (status.equals(Constants.PAYED)) {
            btnAction.setTag(Constants.SIGNIN);
            btnAction.setText(context.getString(R.string.txt_go_to_signin));
        } else if (status.equals(Constants.SIGNINED)) {
            // SIGNINED reuses the enter-room text but sets the tag to WAITING, so the button reads
            // the same as for CALLED while a click takes a different action.
            btnAction.setTag(Constants.WAITING);
            btnAction.setText(context.getString(R.string.txt_enter_room));
        } else if (status.equals(Constants.CALLED) || status.equals(Constants.RUNNING_SEE)||status.equals(Constants.APPEAL_FAIL_RUNNING)) {
            btnAction.setTag(Constants.ENTER_ROOM);
            btnAction.setText(context.getString(R.string.txt_enter_room));
        } else if (status.equals(Constants.ALREADY_SEE) || status.equals(Constants.ALREADY_PAST_NUMBER) ||status.equals(Constants.CANCEL)) {
            btnAction.setTag(Constants.FIND_RECORD);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.APPEALING) || status.equals(Constants.APPEAL_SUCCESS_END) ||status.equals(Constants.APPEAL_FAIL_END)) {
            btnAction.setTag(Constants.FIND_RECORD);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.REFUSE_SEE)) {
            btnAction.setVisibility(View.GONE);
        }
    }
    /**
     * 设置状态按钮点击事件--图文
     */
    public static void setImgTextStatus(String status, Context context, Button btnAction) {
        // The button is visible to start with. Any status without a branch, such as SIGNINED,
        // ALREADY_PAST_NUMBER or REFUSE_SEE, reaches the final else and hides it, so no earlier
        // tag stays on a visible button.
        btnAction.setVisibility(View.VISIBLE);
        if (status.equals(Constants.WAIT_TO_PAY)) {
            btnAction.setTag(Constants.GOTO_PAY);
            btnAction.setText(context.getString(R.string.txt_go_to_pay));
        } else if (status.equals(Constants.PAYING)) {
            btnAction.setTag(Constants.IN_PAYING);
            btnAction.setText(context.getString(R.string.txt_paying));
        }  else if (status.equals(Constants.CALLED) || status.equals(Constants.RUNNING_SEE)||status.equals(Constants.APPEAL_FAIL_RUNNING) ||status.equals(Constants.PAYED)) {
            btnAction.setTag(Constants.IMGTEXT_CONSULT_DOCTOR);
            btnAction.setText(context.getString(R.string.txt_consult_doctor));
        } else if (status.equals(Constants.ALREADY_SEE) ||status.equals(Constants.CANCEL)) {
            btnAction.setTag(Constants.IMGTEXT_FIND_HISTORY);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.APPEALING) || status.equals(Constants.APPEAL_SUCCESS_END) ||status.equals(Constants.APPEAL_FAIL_END)) {
            btnAction.setTag(Constants.IMGTEXT_FIND_HISTORY);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else{
            btnAction.setVisibility(View.GONE);
        }
    }
    /**
     * No default visibility is set first, so each visible branch sets VISIBLE itself and every
     * other status is hidden. Active statuses get the ENTER_ROOM tag with the reply text, while
     * finished and appeal statuses get IMGTEXT_FIND_HISTORY.
     */
    public static void setDoctorImgTextStatus(String status, Context context, Button btnAction){
        if (status.equals(Constants.CALLED) || status.equals(Constants.RUNNING_SEE)||status.equals(Constants.APPEAL_FAIL_RUNNING)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.ENTER_ROOM);
            btnAction.setText(context.getString(R.string.txt_reply));
        } else if (status.equals(Constants.ALREADY_SEE) ||status.equals(Constants.CANCEL)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.IMGTEXT_FIND_HISTORY);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.APPEALING) || status.equals(Constants.APPEAL_SUCCESS_END) ||status.equals(Constants.APPEAL_FAIL_END)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.IMGTEXT_FIND_HISTORY);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else{
            btnAction.setVisibility(View.GONE);
        }
    }
    /**
     * 设置状态按钮点击事件
     */
    public static void setDoctorStatus(String status, Context context, Button btnAction) {
        // The tags here mix the plain ints 1 and 2 with Constants values.
        // DoctorPatientUtil.clickAction sends tag 2 to callPatient as action 2. A status with no
        // branch changes nothing, so the button keeps its earlier visibility, tag and text.
        if (status.equals(Constants.WAIT_TO_PAY) || status.equals(Constants.PAYING)||status.equals(Constants.PAYED)) {
            btnAction.setTag(1);
            btnAction.setVisibility(View.GONE);
        } else if (status.equals(Constants.SIGNINED)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(2);
            btnAction.setText(context.getString(R.string.txt_call_patient));
        }  else if (status.equals(Constants.CALLED) || status.equals(Constants.RUNNING_SEE)||status.equals(Constants.APPEAL_FAIL_RUNNING)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.ENTER_ROOM);
            btnAction.setText(context.getString(R.string.txt_enter_room));
        }else if (status.equals(Constants.ALREADY_SEE) ||status.equals(Constants.ALREADY_PAST_NUMBER) ||status.equals(Constants.CANCEL)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.FIND_RECORD);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.APPEALING) || status.equals(Constants.APPEAL_SUCCESS_END) ||status.equals(Constants.APPEAL_FAIL_END)) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setTag(Constants.FIND_RECORD);
            btnAction.setText(context.getString(R.string.txt_find_record));
        }else if (status.equals(Constants.REFUSE_SEE)) {
            btnAction.setTag(1);
            btnAction.setVisibility(View.GONE);
        }
    }
}
