/*
 * Lays out department entries as a grid of rows four cells wide. Each cell shows a department name
 * wrapped every four characters and opens a doctor or department list when tapped. bindData splits
 * the list into chunks of at most four, and createLineView turns each chunk into a horizontal row
 * of equally weighted cells built by creeateDeptView. The context saved in init is the one handed
 * to the navigation helpers on cell clicks.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DeptHeaderView extends RelativeLayout {

    private LinearLayout layoutContent;
    private Context context;
    public DeptHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DeptHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_dept_header,this,true);
        layoutContent=(LinearLayout)view.findViewById(R.id.layout_content_info);

    }

    private View createLineView(List<DepartmentInfo> lineList){
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        int size=lineList.size();
        // Pads every row to four cells so a short last row keeps the same cell widths as full
        // rows; a chunk of 2 yields 2 filled cells and 2 empty ones. bindData passes at most four
        // entries, so itemSize is 4 here.
        int itemSize=size<=4?4:size;
        for(int i=0;i<itemSize;i++){
            DepartmentInfo info=null;
            // Indices past the chunk leave info null, which creeateDeptView renders as a blank
            // cell with no click listener.
            if(i<=lineList.size()-1){
                info= lineList.get(i);
            }
            View itemView=creeateDeptView(info);
            // Width 0 with weight 1 splits the row width evenly between the four cells.
            LinearLayout.LayoutParams itemParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
            layout.addView(itemView,itemParams);
        }

        return layout;
    }

    private View creeateDeptView(final DepartmentInfo info){
        // Inflated without a parent; the cell's layout params are supplied by createLineView when
        // it is added to the row.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_index_dept_item,null);
        ImageView img=(ImageView)view.findViewById(R.id.iv_icon);
        TextView tvName=(TextView)view.findViewById(R.id.tv_name);

        if(info!=null){
            String deptName=info.name;
            if(!StringUtil.isEmpty(deptName)){
                int length=deptName.length();
                // The line count is the length divided by 4, rounded up. A 5-character name gives
                // 5/4 = 1, plus 1 for the remainder, so 2 lines holding 4 and 1 characters.
                int lineNum=length/4;
                if(length%4>0){
                    lineNum++;
                }

                StringBuffer buffer=new StringBuffer();
                for(int i=0;i<lineNum;i++){
                    int index=4*i;
                    int toIndex=(i+1)*4;
                    // Clamps the last chunk to the string end so substring does not run past the
                    // name.
                    toIndex=toIndex>=length?length:toIndex;
                    String txt=deptName.substring(index,toIndex);
                    buffer.append(txt);
                    // 最后一行之后不换行
                    if(i+1!=lineNum){
                        buffer.append("\n");
                    }
                }

                deptName=buffer.toString();
            }
            tvName.setText(deptName);

            // Only filled cells get a listener. A nextPage other than doctor or dept makes the tap
            // do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nextPage=info.nextPage;
                    if("doctor".equals(nextPage)){
                        IntentUtil.startDoctorList(context,info,"");
                    }else if("dept".equals(nextPage)){
                        IntentUtil.startDeptList(context,1,info,"");
                    }
                }
            });
        }

        return view;
    }

    /**
     * If the list counts as empty under Util.isCollectionEmpty, nothing changes and previously
     * bound rows stay on screen.
     */
    public void bindData(List<DepartmentInfo> infoList){
        if(!Util.isCollectionEmpty(infoList)){
            List<List<DepartmentInfo>> newInfoList=new ArrayList<List<DepartmentInfo>>();
            int size=infoList.size();
            if(size<=4){
                newInfoList.add(infoList);
            }else{
                // Rows are size/4 rounded up. Size 10 gives 2 rows plus 1 for the remainder 2, so
                // 3 rows covering indices 0-3, 4-7 and 8-9.
                int row=size/4;
                int yu=size%4;
                if(yu>=1){
                    row=row+1;
                }

                for(int i=0;i<row;i++){
                    int from=i*4;
                    int next=i+1;
                    int end=next*4;
                    if(end>=size){
                        end=size;
                    }
                    // subList returns views backed by infoList rather than copies, so every row
                    // reads from the caller's list.
                    List<DepartmentInfo> lineList=infoList.subList(from,end);
                    newInfoList.add(lineList);
                }
            }

            size=newInfoList.size();
            // Clears old rows before adding new ones, so a repeated call replaces the grid rather
            // than appending to it.
            layoutContent.removeAllViews();
            for(int i=0;i<size;i++){
                List<DepartmentInfo> lineList=newInfoList.get(i);
                View lineView=createLineView(lineList);
                layoutContent.addView(lineView);
            }
        }

    }
}
