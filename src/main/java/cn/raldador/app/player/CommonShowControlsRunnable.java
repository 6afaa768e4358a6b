/*
 * When run, makes the player's control layout visible; it holds no state besides that player.
 */
package cn.raldador.app.player;

import android.view.View;

// 播放结束后显示控制层
final class CommonShowControlsRunnable implements Runnable {

	final MyMediaPlayer player;

	CommonShowControlsRunnable(MyMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.controlLayout.setVisibility(View.VISIBLE);
	}

}
