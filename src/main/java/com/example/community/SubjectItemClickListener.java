/*
 * Applies a sort chosen from the topic list popup. The row position becomes both the index of the
 * title text and the sort type, any tag filter is dropped, and posts are requested again with the
 * new settings.
 */
package com.example.community;

import android.view.View;
import android.widget.AdapterView;

import com.community.api.PostListRequest;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 话题列表实例
     */
    final Subject_list subjectList;

    /**
     * 构造方法
     *
     * @param subjectList 话题列表实例
     */
    SubjectItemClickListener(Subject_list subjectList) {
        this.subjectList = subjectList;
    }
    /**
     * Example: tapping row 2 shows tagNames[2] and sends sortType 2 with filterOn false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        subjectList.sortTitleView.setText(subjectList.tagNames[position]);
        subjectList.sortType = position;
        subjectList.filterOn = false;
        subjectList.loadingView.setVisibility(View.VISIBLE);
        subjectList.tagPopup.dismiss();
        subjectList.menuIcon.setImageResource(R.drawable.down_arrow);
        PostListRequest postListRequest = new PostListRequest(subjectList.getApplicationContext(), subjectList.requestQueue);
        postListRequest.setListCallback(subjectList);
        postListRequest.setInfoCallback(subjectList);
        // pageIndex is read only after resetTopicList runs, so the request uses its value after
        // the reset.
        Subject_list.resetTopicList(subjectList);
        // 请求帖子列表
        postListRequest.requestPosts(subjectList.filterOn,
                subjectList.filterValue, subjectList.sortType,
                subjectList.sectionId, subjectList.pageIndex + "", "20");
    }
}
