/*
 * Extends ChatAdapter with one more view type, an appraisal card, whose layout the constructor
 * registers. convert lets the parent bind every row first, then fills the card when the row is of
 * that type. The card either shows a finished result text, or shows two radio groups that post
 * SelectAppraiseEvent on the default EventBus at each change, with the submit tap passed on as an
 * item-child click.
 */
package com.dj.health.adapter;

import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.SubmitAppraiseResponseInfo;
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 快速咨询（客服）会话列表：类型 1 对方消息、2 自己的消息、3/4 提示消息，同 ChatAdapter；
 * 类型 5 为服务结束后的评价卡片。
 */
public class FastChatAdapter extends ChatAdapter {

    public FastChatAdapter(List<ChatBeanItem> data) {
        super(data);
        // Maps CUSTOM_APPRAISE_TYPE rows to the card layout, which convertAppraise expects to
        // contain both radio groups, btn_submit and tv_result.
        addItemType(ChatBeanItem.CUSTOM_APPRAISE_TYPE, R.layout.item_fast_chat_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatBeanItem item) {
        // The parent binding runs for every row, card rows included, before the card-specific
        // binding below.
        super.convert(holder, item);
        if (holder.getItemViewType() == ChatBeanItem.CUSTOM_APPRAISE_TYPE) {
            convertAppraise(holder, item);
        }
    }

    /**
     * 评价卡片：未评价时可选"是否解决"和"满意度"，每次选择发出 SelectAppraiseEvent，
     * 提交按钮交给 OnItemChildClickListener；已评价时只显示结果。
     * 选项的值：已解决 2、未解决 1；满意 10、一般 5、不满意 1（默认选中已解决、满意，与 presenter 的默认值一致）。
     */
    private void convertAppraise(BaseViewHolder holder, ChatBeanItem item) {
        SubmitAppraiseResponseInfo info = item.appraiseResponseInfo;
        RadioGroup rgQuestion = holder.getView(R.id.rg_question);
        RadioGroup rgAttitude = holder.getView(R.id.rg_attitude);
        View btnSubmit = holder.getView(R.id.btn_submit);
        // A null appraiseResponseInfo counts as not yet appraised, so the card shows the input
        // controls.
        if (info != null && info.isEvaluate) {
            rgQuestion.setVisibility(View.GONE);
            rgAttitude.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            holder.getView(R.id.tv_result).setVisibility(View.VISIBLE);
            // A solve value of 2 reads as solved and any other value as unsolved; for example,
            // solve 2 and score 10 give "已评价：已解决，满意度 10 分".
            String solve = info.solve == 2 ? "已解决" : "未解决";
            holder.setText(R.id.tv_result, "已评价：" + solve + "，满意度 " + info.score + " 分");
            return;
        }
        // Visibility is reset in this branch too, because a recycled view may come from a card
        // that was already appraised.
        rgQuestion.setVisibility(View.VISIBLE);
        rgAttitude.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_result).setVisibility(View.GONE);
        // Listeners are set on every bind and replace any left on the recycled view by an earlier
        // item.
        rgQuestion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_solved maps to 1, including -1 when the group's
                // check is cleared.
                String value = checkedId == R.id.rb_solved ? "2" : "1";
                EventBus.getDefault().post(new Event.SelectAppraiseEvent("question", value));
            }
        });
        rgAttitude.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String value;
                // rb_satisfied gives 10, rb_general gives 5, and any other id gives 1.
                if (checkedId == R.id.rb_satisfied) {
                    value = "10";
                } else if (checkedId == R.id.rb_general) {
                    value = "5";
                } else {
                    value = "1";
                }
                EventBus.getDefault().post(new Event.SelectAppraiseEvent("attitude", value));
            }
        });
        // Only the button is registered as a child click, so submission happens wherever the
        // OnItemChildClickListener handles btn_submit.
        holder.addOnClickListener(R.id.btn_submit);
    }
}
