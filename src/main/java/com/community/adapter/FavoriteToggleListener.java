/*
 * Toggles whether a circle is a favorite for one SectionAdapter row. A click sends a
 * ForumFavoriteRequest asking for the opposite of the state captured at bind time, and the request
 * reports back through onResult. On success the row's "isFavorite" entry in adapter.items is
 * rewritten and the list is redrawn. On failure a toast shows the server message, or a default one
 * when that message is empty.
 */
package com.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.community.callback.StatusDetailCallback;
import com.community.api.ForumFavoriteRequest;

import java.util.HashMap;

/**
 * 收藏圈子或取消收藏圈子点击监听类
 *
 */
final class FavoriteToggleListener implements OnClickListener, StatusDetailCallback {
    private String pid;
    private String favorite;
    private int position;
    final SectionAdapter adapter;

    /**
     * favoriteState is the row's state when it was bound. position indexes adapter.items and must
     * still point at the same row when onResult arrives.
     */
    public FavoriteToggleListener(SectionAdapter adapter, String pid, String favoriteState, int position) {
        super();
        this.adapter = adapter;
        this.pid = pid;
        this.favorite = favoriteState;
        this.position = position;
    }

    @Override
    public final void onResult(Boolean success, String favoriteState, String error_msg) {
        // success is unboxed, so a null Boolean throws NullPointerException. Any state other than "0"
        // is stored as "1".
        if (success) {
            if (favoriteState.equals("0")) {
                // 取消收藏
                ((HashMap) adapter.items.get(position)).put("isFavorite", "0");
                adapter.notifyDataSetChanged();
            } else {
                // 收藏圈子
                ((HashMap) adapter.items.get(position)).put("isFavorite", "1");
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(error_msg)) {
                Toast.makeText(adapter.context, error_msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(adapter.context, "请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        ForumFavoriteRequest forumFavoriteRequest = new ForumFavoriteRequest(adapter.context, adapter.api, pid);
        forumFavoriteRequest.setListener(this);

        // this.favorite must be non-null. A value of "0" requests "1", and every other value
        // requests "0".
        if (this.favorite.equals("0")) {
            // 收藏圈子
            forumFavoriteRequest.setFavorite("1");
        } else {
            // 取消收藏圈子
            forumFavoriteRequest.setFavorite("0");
        }
    }
}
