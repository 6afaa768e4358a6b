/*
 * Puts the down arrow back on the topic list's menu icon whenever the popup it is attached to
 * closes, by whatever path.
 */
package com.example.community;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * 话题列表实例
     */
    final Subject_list subjectList;


    /**
     * 构造方法
     *
     * @param subjectList 话题列表实例
     */
    PopupDismissListener(Subject_list subjectList) {
        this.subjectList = subjectList;
    }
    @Override
    public void onDismiss() {
        subjectList.menuIcon.setImageResource(R.drawable.down_arrow);
    }
}
