/*
 * Created in Subcategory.onCreate, so it handles messages on the UI thread and applies a loaded
 * page to the screen. A what of 1 replaces the list and builds a new CourseAdapter. A what of 0,
 * or any other value, appends to the list and notifies the existing adapter.
 */
package cn.raldador.app;

import android.os.Handler;
import android.os.Message;

import cn.raldador.app.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

final class SubcategoryHandler extends Handler {

	final Subcategory subcategory;

	SubcategoryHandler(Subcategory subcategory) {
		super();
		this.subcategory = subcategory;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Boolean refresh = false;
		switch (msg.what) {
		case 0:
			// 加载更多
			refresh = false;
			break;
		case 1:
			// 刷新
			refresh = true;
			break;
		default:
			break;
		}
		this.update(refresh, msg);

	}

	/**
	 * 更新列表数据
	 */
	// 是否刷新列表
	@SuppressWarnings("unchecked")
	void update(Boolean refresh, Message msg) {

		// 重置...
		if (refresh) {
			// The old list is emptied before the reference moves to msg.obj, which must be an
			// ArrayList of row maps.
			this.subcategory.items.clear();
			this.subcategory.items = (ArrayList<HashMap<String, Object>>) msg.obj;
		} else {
			this.subcategory.items.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
		}

		if (refresh) {
			// 初始化adapter
			this.subcategory.adapter = new CourseAdapter(this.subcategory,
					this.subcategory.items, LayoutIds.subcategory_item);
			this.subcategory.listView.setAdapter(this.subcategory.adapter);
		} else {
			// Appending needs the adapter built by an earlier refresh; before one exists, adapter
			// is null.
			this.subcategory.adapter.notifyDataSetChanged();
		}
	}
	
}
