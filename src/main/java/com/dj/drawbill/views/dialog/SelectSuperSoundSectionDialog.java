/*
 * Ultrasound variant of the body-part picker. It keeps the parent's list, selection and callback
 * behaviour and only swaps the examination methods. It keeps its own single open instance,
 * separate from the parent's.
 */
package com.dj.drawbill.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dj.drawbill.R;

/**
 * 超声检查的部位选择：与放射的部位选择相同，检查方式为常规、彩色多普勒
 */
public class SelectSuperSoundSectionDialog extends SelectSectionDialog {
    /**
     * This field hides the parent's, so showing this dialog does not close a radiology dialog. The
     * parent's dismiss never clears it, because it compares against its own field.
     */
    private static SelectSuperSoundSectionDialog dialog;

    public SelectSuperSoundSectionDialog(@NonNull Context context) {
        super(context);
    }

    public SelectSuperSoundSectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 显示Dialog
     */
    public static SelectSuperSoundSectionDialog showDialog(Context context) {
        // Dismissing the previous ultrasound dialog fires its callback through the parent's
        // dismiss before the new one appears.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = new SelectSuperSoundSectionDialog(context, R.style.style_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the tracked instance once the window goes away, which the parent's dismiss cannot
        // do for this field.
        if (dialog == this) {
            dialog = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected String[] getFunctionNames() {
        // bindData pairs each part with these two methods instead of the parent's.
        return new String[]{"常规", "彩色多普勒"};
    }
}
