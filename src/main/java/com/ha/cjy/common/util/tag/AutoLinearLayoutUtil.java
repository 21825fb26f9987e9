/*
 * Builds clickable tag views, one inflated layout per item, and tracks how each looks when
 * selected. Each createTagView overload inflates the layout, styles its text through
 * initTagTextView, appends the view to layoutTagViews and wires a click listener that reports to
 * the SelectTagCallback. Only the first overload honours multi-choice mode, toggling entries in
 * selectedTags and reporting every selected value. The other two always report a single selection.
 * refreshTag and setTagViewUI find views by list index, so the position given to createTagView is
 * expected to match the order of creation. The colour, drawable and padding fields are read while
 * views are built, so set them first.
 */
package com.ha.cjy.common.util.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoLinearLayoutUtil<T> {
	/**
	 * Colour resource ids for three looks: none (isNormal false), normal, and selected.
	 */
	public int textColorNoneId;
	public int textColorNormalId;
	public int textColorSelectedId;

	/**
	 * Background drawable ids for the same three looks, applied to the text view.
	 */
	public int bgDrawableNoneId;
	public int bgDrawableNormalId;
	public int bgDrawableSelectedId;

	/**
	 * 默认padding,left,top,right,bottom
	 */
	public int[] nonePadding = { 0, 4, 16, 4 };
	/**
	 * Used when isNormal is true; values go straight to setPadding, so they are pixels.
	 */
	public int[] normalPadding = { 16, 4, 16, 4 };

	private SelectTagCallback<T> callback;
	private Context context;
	private int layoutId;
	private int layoutBgId;
	private int textId;
	/**
	 * Index last highlighted by refreshTag; -1 means none, and setTagViewUI ignores -1.
	 */
	private int tagIndex = -1;
	/** 是否多选 */
	private boolean isMultiChoice;
	/**
	 * Keyed by tag position; an entry stays after deselection, with isSelected set to false.
	 */
	private HashMap<Integer, SelectTagBean> selectedTags = new HashMap<Integer, SelectTagBean>();

	/** 盛放文本的 */
	private List<View> layoutTagViews;

	/**
	 * onSelected serves single choice; onMultiSelected gets the full current selection after every
	 * multi-choice click.
	 */
	public interface SelectTagCallback<T> {
		void onSelected(int position, T valueInfo);

		void onMultiSelected(List<T> selectedInfos);
	}

	@SuppressLint("UseSparseArrays")
	public AutoLinearLayoutUtil(Context context, int layoutId, int textId) {
		this.context = context;
		this.layoutId = layoutId;
		this.textId = textId;
		layoutTagViews = new ArrayList<View>();
	}
	
	@SuppressLint("UseSparseArrays")
	public AutoLinearLayoutUtil(Context context, int layoutId, int textId, int layoutBgId) {
		this.context = context;
		this.layoutId = layoutId;
		this.textId = textId;
		this.layoutBgId = layoutBgId;
	}

	public void setCallback(SelectTagCallback<T> callback) {
		this.callback = callback;
	}

	/**
	 * 生成view,设置属性
	 * 
	 * @param position
	 *            返回的下标
	 * @param vauleInfo
	 *            实体
	 * @param text
	 * @param isNormal
	 * @return
	 */
	public View createTagView(final int position, final T vauleInfo, String text, final boolean isNormal) {
		// Inflating with no parent drops the root's XML layout params, so wrap_content with weight
		// 1 is set to let tags share a row's spare width equally.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(mainLayoutParams);
		TextView txt_tag = (TextView) view.findViewById(textId);
		txt_tag.setText(text);
		initTagTextView(txt_tag, isNormal);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单选
				if (!isMultiChoice) {
					if (callback != null) {
						callback.onSelected(position, vauleInfo);
					}
				}
				// 多选
				else {
					// The first click on a position adds it as selected, and later clicks flip it.
					// Example: clicks on 2, 5, 2 report only the value of 5.
					if (selectedTags.get(position) == null) {
						SelectTagBean selectTag = new SelectTagBean(position, true, vauleInfo);
						selectedTags.put(position, selectTag);
						setTagViewUI(true, position, isNormal);
					} else {
						SelectTagBean selectTag = selectedTags.get(position);
						if (selectTag.isSelected) {
							selectTag.isSelected = false;
						} else {
							selectTag.isSelected = true;
						}
						setTagViewUI(selectTag.isSelected, position, isNormal);
					}
					if (callback != null) {
						List<T> selectedInfos = new ArrayList<T>();
						// HashMap order is not position order, so the reported list is unordered.
						for (SelectTagBean info : selectedTags.values()) {
							if (info.isSelected) {
								selectedInfos.add(info.info);
							}
						}
						callback.onMultiSelected(selectedInfos);
					}
				}
			}
		});
		if (layoutTagViews == null) {
			layoutTagViews = new ArrayList<View>();
		}
		layoutTagViews.add(view);
		return view;
	}
	
	/**
	 * 生成view,设置属性
	 * 
	 * @param position
	 *            返回的下标
	 * @param vauleInfo
	 *            实体
	 * @param text
	 * @param isNormal
	 * @return
	 */
	@SuppressLint("NewApi")
	public View createTagView(final int position, final T vauleInfo, String text,int bgDrawableId, final boolean isNormal) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(mainLayoutParams);
		TextView txt_tag = (TextView) view.findViewById(textId);
		LinearLayout layout = (LinearLayout) view.findViewById(layoutBgId);
		// 0 keeps the layout's own background; setBackground needs API 16, hence the NewApi
		// suppression.
		if(bgDrawableId!=0){
			layout.setBackground(context.getResources().getDrawable(bgDrawableId));
		}
		txt_tag.setText(text);
		initTagTextView(txt_tag, isNormal);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (callback != null) {
						callback.onSelected(position, vauleInfo);
					}
			}
		});
		if (layoutTagViews == null) {
			layoutTagViews = new ArrayList<View>();
		}
		layoutTagViews.add(view);
		return view;
	}
	
	/**
	 * 生成view,设置属性
	 * 
	 * @param position
	 *            返回的下标
	 * @param vauleInfo
	 *            实体
	 * @param text
	 * @param isNormal
	 * @return
	 */
	@SuppressLint("NewApi")
	public View createTagView(final int position, final T vauleInfo, String text,Drawable drawable, final boolean isNormal) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(mainLayoutParams);
		TextView txt_tag = (TextView) view.findViewById(textId);
		LinearLayout layout = (LinearLayout) view.findViewById(layoutBgId);
		// A null drawable leaves the layout's own background in place.
		if(drawable!=null){
			layout.setBackgroundDrawable(drawable);
		}
		txt_tag.setText(text);
		initTagTextView(txt_tag, isNormal);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (callback != null) {
						callback.onSelected(position, vauleInfo);
					}
			}
		});
		if (layoutTagViews == null) {
			layoutTagViews = new ArrayList<View>();
		}
		layoutTagViews.add(view);
		return view;
	}

	/**
	 * 刷新Tag的选择状态
	 * 
	 * @param tagIndex
	 */
	public void refreshTag(int tagIndex, boolean isNormal) {
		// 清空原来的tag
		setTagViewUI(false, this.tagIndex, isNormal);
		// 设置点击之后的tag
		setTagViewUI(true, tagIndex, isNormal);
		this.tagIndex = tagIndex;
	}

	/**
	 * 设置Tag的UI<br>
	 * 如果针对选择的UI做出改变，这里要修改
	 * 
	 * @param position
	 * @param isNormal
	 */
	@SuppressLint("NewApi")
	public void setTagViewUI(boolean isSelected, int position, boolean isNormal) {
		if (position == -1) {
			return;
		}
		try {
			// A bad index, or a list never created, throws here; the catch only prints the trace.
			TextView txt_tag = (TextView) layoutTagViews.get(position).findViewById(textId);
			// The base look is reset first, then overwritten. When isNormal is false, only the
			// none look applies, whatever isSelected is.
			initTagTextView(txt_tag, isNormal);
			if (isNormal) {
				if (isSelected) {
					txt_tag.setBackground(context.getResources().getDrawable(bgDrawableSelectedId));
					txt_tag.setTextColor(context.getResources().getColor(textColorSelectedId));
				} else {
					txt_tag.setBackground(context.getResources().getDrawable(bgDrawableNormalId));
					txt_tag.setTextColor(context.getResources().getColor(textColorNormalId));
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化Tag<br>
	 * 如果UI做出改变 这里也要修改
	 * 
	 * @param txt_tag
	 * @param isNormal
	 */
	@SuppressLint("NewApi")
	public void initTagTextView(TextView txt_tag, boolean isNormal) {
		// Picks padding, background and colour as a set, so the three fields of one look must be
		// changed together.
		if (!isNormal) {
			txt_tag.setPadding(nonePadding[0], nonePadding[1], nonePadding[2], nonePadding[3]);
			txt_tag.setBackground(context.getResources().getDrawable(bgDrawableNoneId));
			txt_tag.setTextColor(context.getResources().getColor(textColorNoneId));
		} else {
			txt_tag.setPadding(normalPadding[0], normalPadding[1], normalPadding[2], normalPadding[3]);
			txt_tag.setBackground(context.getResources().getDrawable(bgDrawableNormalId));
			txt_tag.setTextColor(context.getResources().getColor(textColorNormalId));
		}
	}

	/** 多选标签bean */
	public class SelectTagBean {
		public int position;
		public boolean isSelected;
		public T info;

		public SelectTagBean(int position, boolean isSelected, T info) {
			this.position = position;
			this.isSelected = isSelected;
			this.info = info;
		}
	}

	/**
	 * Read at click time, so switching it affects views that already exist.
	 */
	public void setMultiChoice(boolean isMultiChoice) {
		this.isMultiChoice = isMultiChoice;
	}
	
	/**释放*/
	public void clearView(){
		if(layoutTagViews!=null){
			// tagIndex is not reset, so its old position may no longer match any view.
			layoutTagViews.clear();
		}
		// After clearing, multi-choice clicks start again from nothing selected.
		selectedTags.clear();
	}
}
