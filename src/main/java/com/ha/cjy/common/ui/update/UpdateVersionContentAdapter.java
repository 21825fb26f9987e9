/*
 * Shows a list of strings as rows of text, one item layout per entry. The base adapter is given
 * three hooks: one inflates the row, one wraps it in a holder that caches the text view, and one
 * binds each string to its cached view.
 */
package com.ha.cjy.common.ui.update;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ha.cjy.common.R;
import com.ha.cjy.common.ui.widget.list.CommonRecyclerViewAdapter;

import java.util.List;

public class UpdateVersionContentAdapter extends CommonRecyclerViewAdapter {

    public UpdateVersionContentAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters in the item layout are
        // ignored.
        View cView = LayoutInflater.from(mContext).inflate(R.layout.update_version_content_item_layout, null);
        return cView;
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List dataList) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every element of the data list must be a String, or this cast throws a
        // ClassCastException.
        String content = (String) dataList.get(position);
        viewHolder.contentText.setText(content);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        ViewHolder viewHolder = new ViewHolder(view);
        // Looking up the text view once, when the holder is created, spares a view search on every
        // bind.
        viewHolder.contentText = (TextView) view.findViewById(R.id.contentItemText);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
