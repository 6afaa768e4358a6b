/*
 * Starts the player activity for one video row, passing the file name as the "file_path" extra.
 * When the row has no file name, it shows a toast instead.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.raldador.app.player.MyMediaPlayer;

final class PlayClickListener implements View.OnClickListener {

	private final String fileName;
	private final String title;
	private final String subjectId;
	final VideoListAdapter adapter;
	PlayClickListener(VideoListAdapter adapter,
			String fileName, String title, String subjectId

	) {
		this.adapter = adapter;
		this.fileName = fileName;
		this.title = title;
		this.subjectId = subjectId;

	}

	@Override
	public final void onClick(View view) {
		String playPath = fileName;
		String playTitle = title;
		String playId = subjectId;
		
		// Null and empty names both count as missing, so the player is never started without a
		// path.
		if(playPath==null||playPath.equals("")){
			
			Context context = adapter.context;
			Toast.makeText(context,"视频不存在",Toast.LENGTH_SHORT ).show();

		}else{

		Intent intent = new Intent(adapter.context, MyMediaPlayer.class);
		// The extra holds the bare value from the row's "name" key, without the download directory
		// that DeleteClickListener prefixes.
		intent.putExtra("file_path", playPath);
		
		adapter.context.startActivity(intent);
		}

	}

}
