/*
 * Filters the topic list by one tag when that tag is clicked. It switches the header into filter
 * mode, marks the clicked tag as selected and requests posts filtered by the tag text.
 * AddTopicViewTask creates each tag together with this listener, and the shared tagViews list is
 * what lets every tag be recolored.
 */
package com.example.community;

import android.view.View;
import android.widget.TextView;

import com.community.api.PostListRequest;

final class TopicClickListener implements View.OnClickListener {
    /**
     * 添加标签实例
     */
    final AddTopicViewTask task;
    /**
     * 标签文字
     */
    private final String text;
    /**
     * 标签文字控件
     */
    private final TextView textView;

    /**
     * 构造方法
     *
     * @param task     添加标签实例
     * @param text     标签文字
     * @param textView 标签文字控件
     */
    TopicClickListener(AddTopicViewTask task, String text, TextView textView) {
        this.task = task;
        this.text = text;
        this.textView = textView;
    }

    /**
     * filterOn and filterValue are set before the request reads them; sortType keeps whatever the
     * last sort choice set.
     */
    @Override
    public void onClick(View v) {
        // 点击标签过滤话题
        task.subjectList.filterOn = true;
        task.subjectList.arrowIcon.setVisibility(View.GONE);
        task.subjectList.tagScroll.setVisibility(View.GONE);
        task.subjectList.tabTextView.setText(text);
        task.subjectList.sortBar.setVisibility(View.GONE);
        task.subjectList.hintView.setVisibility(View.VISIBLE);
        task.subjectList.hintView.setText(text);
        task.subjectList.filterValue = text;
        // 更改每个按钮颜色
        for (int i = 0; i < task.subjectList.tagViews.size(); i++) {
            ((TextView) task.subjectList.tagViews.get(i))
                    .setTextColor(task.subjectList.getResources().getColor(R.color.sky_blue));
        }
        // Every tag in tagViews is first reset to sky blue, then only the clicked one turns light
        // brown; the all tab is also reset to sky blue.
        textView.setTextColor(task.subjectList.getResources().getColor(
                R.color.light_brown));
        task.subjectList.tabAllButton.setTextColor(task.subjectList.getResources().getColor(R.color.sky_blue));

        PostListRequest postListRequest = new PostListRequest(task.subjectList.getApplicationContext(), task.subjectList.requestQueue);
        postListRequest.setListCallback(task.subjectList);
        postListRequest.setInfoCallback(task.subjectList);
        // Same reset-then-request order as SubjectItemClickListener, but with filterOn true and
        // the tag text as filter value.
        Subject_list.resetTopicList(task.subjectList);
        // 请求帖子列表
        postListRequest.requestPosts(task.subjectList.filterOn,
                task.subjectList.filterValue, task.subjectList.sortType,
                task.subjectList.sectionId, task.subjectList.pageIndex + "", "20");
    }
}
