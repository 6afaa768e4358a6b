/*
 * Starts the MyMediaPlayer activity from the adapter's context. The adapter sets this on the
 * thread row's image frame when an audio URL is set.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import cn.raldador.app.player.MyMediaPlayer;

final class PlayAudioClickListener implements View.OnClickListener {
	final PostListAdapter2 owner;

	PlayAudioClickListener(PostListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context,
				MyMediaPlayer.class);
		// The URL is read when the frame is clicked, so a later setAudioUrl call takes effect
		// without rebinding.
		intent.putExtra("file_path", owner.audioUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);

	}
}
