/*
 * Toggles a post's favorite state from a list row and writes the outcome back into that row.
 * onClick builds a ForumFavoriteRequest for postId, registers this object as its listener and asks
 * for the value opposite to the one captured at bind time. onResult then updates the "isFavorite"
 * entry of the row at position and refreshes the adapter, or shows a toast on failure.
 */
package com.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.community.api.ForumFavoriteRequest;
import com.community.callback.StatusDetailCallback;

import java.util.HashMap;

final class FavoriteClickListener
    implements android.view.View.OnClickListener, StatusDetailCallback
{

    final SubjectListAdapter3 adapter;
    /**
     * favorite is never updated here, so repeated taps on the same listener ask for the same
     * value.
     */
    private String favorite;
    private String postId;
    private int position;

    public FavoriteClickListener(SubjectListAdapter3 adapter, String postId, String favorite, int position)
    {
        this.adapter = adapter;
        this.postId = postId;
        this.favorite = favorite;
        this.position = position;
    }

    @Override
    public final void onResult(Boolean success, String state, String message)
    {
        // A null success, or a null state on success, throws here.
        if(success.booleanValue())
        {
            // Only "0" clears the flag; any other state, e.g. "2", stores "1".
            if(state.equals("0"))
            {
                ((HashMap)adapter.items.get(position)).put("isFavorite", "0");
                adapter.notifyDataSetChanged();
            } else
            {
                ((HashMap)adapter.items.get(position)).put("isFavorite", "1");
                adapter.notifyDataSetChanged();
            }
        } else if(!TextUtils.isEmpty(message))
            Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(adapter.context, "\u8BF7\u6C42\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onClick(View view)
    {
        ForumFavoriteRequest forumfavoriterequest = new ForumFavoriteRequest(adapter.context, adapter.requestQueue, postId);
        forumfavoriterequest.setListener(this);
        if(favorite.equals("0"))
        {
            forumfavoriterequest.setFavorite("1");
        } else
        {
            forumfavoriterequest.setFavorite("0");
        }
    }
}
