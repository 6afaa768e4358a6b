/*
 * Inflates one topic tag, labels it and appends it to the topic list's info bar. The label view is
 * also stored in tagViews, so that TopicClickListener can later recolor every tag whenever any one
 * of them is clicked.
 */
package com.example.community;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class AddTopicViewTask implements Runnable {
    /**
     * 话题列表实例
     */
    final Subject_list subjectList;
    /**
     * 标签文字
     */
    private final String text;

    /**
     * 构造方法
     *
     * @param subjectList 话题列表实例
     * @param text        标签文字
     */
    AddTopicViewTask(Subject_list subjectList, String text) {
        this.subjectList = subjectList;
        this.text = text;
    }

    /**
     * Touches views, so it has to run on the UI thread.
     */
    @Override
    public void run() {
        // 每个标签加载一个view，用来设置文字和点击事件
        View tagView = LayoutInflater.from(subjectList).inflate(R.layout.subject_tag, null);
        final TextView textView = (TextView) tagView.findViewById(R.id.tag_text);
        textView.setText(text);
        subjectList.tagViews.add(textView);
        tagView.setOnClickListener(new TopicClickListener(this, text, textView));
        subjectList.sectionInfoBar.addView(tagView);
    }
}
