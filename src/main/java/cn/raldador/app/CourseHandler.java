/*
 * Applies a page of course rows, delivered as a message, to the KeCheng screen. A what of 1
 * replaces the list and builds a new ProductAdapter for it. Any other value appends the rows and
 * refreshes the existing adapter. Both paths end by stopping the refresh.
 */
package cn.raldador.app;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import cn.raldador.app.adapter.ProductAdapter;

final class CourseHandler extends Handler {

	final KeCheng course;

	CourseHandler(KeCheng keCheng) {
		this.course = keCheng;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		//反映是否要清空内部数据
		Boolean needClear = msg.what == 1 ? true : false;
		if(needClear) {
			course.items.clear();
			course.items = (ArrayList<HashMap<String, String>>) msg.obj;
		} else {
			course.items.addAll((ArrayList<HashMap<String, String>>) msg.obj);
		}
		//创建分类列表
		if(needClear) {
			course.courseAdapter = new ProductAdapter(course, course.items, LayoutIds.productItem);
			course.listView.setAdapter(course.courseAdapter);
		} else {
			// Append mode needs an adapter built by an earlier message whose what was 1.
			course.courseAdapter.notifyDataSetChanged();
		}
		//停止刷新
		course.stopRefresh();
	}

}
