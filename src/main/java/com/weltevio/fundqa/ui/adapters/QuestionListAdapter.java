/*
 * Backs a list view of questions. It holds its own copy of the items, lets callers append pages or
 * clear everything, and fills each row's title and ask time, reusing recycled rows.
 */
package com.weltevio.fundqa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表适配器,每行显示问题标题和提问时间。getItemId返回行在getList()中的下标。
 */
public class QuestionListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List<QuestionItem> list = null;

	public QuestionListAdapter(Context context, List<QuestionItem> list) {
		this.inflater = LayoutInflater.from(context);
		// Because the list is copied, later changes to the caller's list do not show up here. A
		// null list throws here.
		this.list = new ArrayList<QuestionItem>(list);
	}

	public List<QuestionItem> getList() {
		// Returns the internal list itself, so changes made through it skip notifyDataSetChanged.
		return list;
	}

	/**
	 * 追加到列表末尾
	 */
	public void appendToBottomList(List<QuestionItem> items) {
		// A null page is ignored, and no refresh happens.
		if (items != null) {
			list.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false, so the parent's layout params apply while the list view adds
			// the row itself.
			convertView = inflater.inflate(R.layout.question_list_item_layout, parent, false);
		}
		QuestionItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_question_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_question_ask_time)).setText(item.getAskTime());
		return convertView;
	}
}
