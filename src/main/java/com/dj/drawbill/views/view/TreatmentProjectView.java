/*
 * Entry form for one examination or treatment line, such as a lab test. It holds five picked
 * beans: the project plus four filter conditions (category, body part, sample and executing
 * department). Only the project and its quantity end up in the entry. Taps go to an
 * ITreatmentContract presenter, which stores choices through addSelectedData and shows them with
 * refreshUI. getProjectInfo writes the quantity into the held project and returns it, and
 * addProject hands it to the callback and clears the form. setValue loads an existing entry for
 * editing.
 */
package com.dj.drawbill.views.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.ITreatmentContract;
import com.ha.cjy.common.ui.base.BaseView;
import com.ha.cjy.common.util.StringUtil;

/**
 * 项目录入（检验、治疗等）：选项目、项目分类、部位、标本、执行科室，填数量，添加或保存到项目列表。
 * 分类、部位、标本、执行科室只是选择项目时的条件，只显示在表单里。
 * 表单持有一个项目对象（选中项目的副本，或正在编辑的那条医嘱本身），getProjectInfo把数量写进它并返回它。
 * 注意：BaseView在父类构造里就调用initView，所以这里的字段都不写初始值
 */
public class TreatmentProjectView extends BaseView implements View.OnClickListener {
    public ImageView ivProjectArrow;//项目箭头
    public ImageView ivPSArrow;//项目分类箭头
    public ImageView ivSampleArrow;//标本箭头
    public ImageView ivRDArrow;//执行科室箭头

    private View layoutProject, layoutProjectSize, layoutSection, layoutSample, layoutRunDept;
    private TextView tvProject, tvProjectSize, tvSection, tvSample, tvRunDept, btnAdd;
    private EditText etNumber;

    private int type;
    private ITreatmentContract.IPresenter presenter;
    private AddProjectCallback callback;

    /**
     * When editing, this is the entry passed to setValue itself, so getProjectInfo changes it
     * directly.
     */
    private DrugBean project;//项目
    /**
     * The four conditions below are only shown in the form; getProjectInfo never copies them into
     * the project.
     */
    private DrugBean projectSize;//项目分类
    private DrugBean section;//部位
    private DrugBean sample;//标本
    private DrugBean runDept;//执行科室

    public TreatmentProjectView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_treatment_project, this, true);
        layoutProject = findViewById(R.id.layout_project);
        tvProject = findViewById(R.id.tv_project);
        ivProjectArrow = findViewById(R.id.iv_project_arrow);
        layoutProjectSize = findViewById(R.id.layout_project_size);
        tvProjectSize = findViewById(R.id.tv_project_size);
        ivPSArrow = findViewById(R.id.iv_project_size_arrow);
        layoutSection = findViewById(R.id.layout_section);
        tvSection = findViewById(R.id.tv_section);
        layoutSample = findViewById(R.id.layout_sample);
        tvSample = findViewById(R.id.tv_sample);
        ivSampleArrow = findViewById(R.id.iv_sample_arrow);
        layoutRunDept = findViewById(R.id.layout_run_dept);
        tvRunDept = findViewById(R.id.tv_run_dept);
        ivRDArrow = findViewById(R.id.iv_run_dept_arrow);
        etNumber = findViewById(R.id.et_number);
        btnAdd = findViewById(R.id.btn_add);
    }

    @Override
    public void initData() {
        setButtonState(false);
        setAddButtonEnable();
    }

    @Override
    public void initListener() {
        layoutProject.setOnClickListener(this);
        layoutProjectSize.setOnClickListener(this);
        layoutSection.setOnClickListener(this);
        layoutSample.setOnClickListener(this);
        layoutRunDept.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unlike the drug forms, this binds the presenter to this instance.
     */
    public void bindPresenter(ITreatmentContract.IPresenter presenter) {
        this.presenter = presenter;
        presenter.bindView(this);
    }

    public void setCallback(AddProjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // TreatmentActivity用这个View时没有绑定Presenter，点击不做处理
        if (presenter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_project) {
            presenter.clickProject();
        } else if (id == R.id.layout_project_size) {
            presenter.clickProjectSize();
        } else if (id == R.id.layout_section) {
            presenter.clickSection();
        } else if (id == R.id.layout_sample) {
            presenter.clickSample();
        } else if (id == R.id.layout_run_dept) {
            presenter.clickRunDept();
        } else if (id == R.id.btn_add) {
            presenter.clickAdd();
        }
    }

    /**
     * 某个选择框当前选中的数据（弹框里用来定位）
     */
    public DrugBean getSelectedData(int from) {
        // Each source constant maps to one field; anything else gives null.
        if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
            return project;
        } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
            return projectSize;
        } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
            return section;
        } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
            return sample;
        } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
            return runDept;
        }
        return null;
    }

    /**
     * 弹框打开时箭头朝上，关闭后朝下
     */
    public void setArrow(ImageView ivArrow, boolean isOpen) {
        ivArrow.setRotation(isOpen ? 180 : 0);
    }

    /**
     * Other source constants are ignored.
     */
    public void addSelectedData(int from, DrugBean info) {
        if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
            project = info;
        } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
            projectSize = info;
        } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
            section = info;
        } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
            sample = info;
        } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
            runDept = info;
        }
    }

    /**
     * 显示刚选中的数据。选了项目且数量为空时填1
     */
    public void refreshUI(int from) {
        // Going through getSelectedData means an unknown source or an empty selection leaves the
        // form unchanged.
        DrugBean info = getSelectedData(from);
        if (info == null) {
            return;
        }
        if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
            tvProject.setText(info.getName());
            // The quantity is filled only when blank, so a number the user typed survives picking
            // a different project.
            if (StringUtil.isEmpty(etNumber.getText())) {
                etNumber.setText("1");
            }
        } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
            tvProjectSize.setText(info.getName());
        } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
            tvSection.setText(info.getName());
        } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
            tvSample.setText(info.getName());
        } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
            tvRunDept.setText(info.getName());
        }
    }

    /**
     * 选了项目才能添加
     */
    public void setAddButtonEnable() {
        // Must be called again after each change to project; addSelectedData does not do it.
        btnAdd.setEnabled(project != null);
    }

    public String getButtonText() {
        return btnAdd.getText().toString();
    }

    /**
     * true：编辑一条医嘱，按钮为“保存模板”（Presenter据此判断是编辑）；false：新增
     */
    public void setButtonState(boolean isEdit) {
        btnAdd.setText(isEdit ? mContext.getString(R.string.txt_save_template) : "添加");
    }

    /**
     * 表单里的项目，已写入当前数量；没选项目时为null
     */
    public DrugBean getProjectInfo() {
        if (project != null) {
            String number = etNumber.getText().toString();
            // Example: "3" gives 3 and an empty field gives 0.
            project.setQuantity(StringUtil.isEmpty(number) ? 0 : Integer.parseInt(number));
        }
        return project;
    }

    /**
     * 交给回调（添加到列表或替换oldData），然后清空表单
     */
    public void addProject(DrugBean data, DrugBean oldData, boolean isEdit) {
        // The callback runs before resetUI clears the form.
        if (callback != null) {
            callback.callback(data, oldData, isEdit);
        }
        resetUI();
    }

    /**
     * 编辑一条医嘱：表单持有它本身并显示它的值
     */
    public void setValue(DrugBean info) {
        // Resetting first clears the four conditions, which an existing entry does not carry.
        resetUI();
        project = info;
        tvProject.setText(info.getName());
        // A stored quantity of 0 is shown as "0" rather than left blank.
        etNumber.setText(String.valueOf(info.getQuantity()));
        setAddButtonEnable();
    }

    /**
     * 清空表单
     */
    public void resetUI() {
        // Clearing project disables the add button through setAddButtonEnable below.
        project = null;
        projectSize = null;
        section = null;
        sample = null;
        runDept = null;
        tvProject.setText("");
        tvProjectSize.setText("");
        tvSection.setText("");
        tvSample.setText("");
        tvRunDept.setText("");
        etNumber.setText("");
        setAddButtonEnable();
    }

    /**
     * 添加或编辑了一个项目；isEdit为true时oldData是被替换的那条
     */
    public interface AddProjectCallback {
        void callback(DrugBean data, DrugBean oldData, boolean isEdit);
    }
}
