/*
 * Deletes one finished video row. It removes the row's database record for the current user, drops
 * the row from the finished map and from the adapter's list, then refreshes the list. The file on
 * disk is deleted only when no finished record remains for that file name.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.raldador.app.FileSizeUtils;
import cn.raldador.app.download.DownloadDao;

import java.io.File;

final class DeleteClickListener
  implements View.OnClickListener
{
  private final String fileName;
/**
 * This is the index captured when the row was bound, and the removal uses it, so it must still
 * match the list at click time.
 */
private final int position;
final VideoListAdapter adapter;
  
  DeleteClickListener(VideoListAdapter adapter, String fileName, int position)
  {
    this.adapter = adapter;
    this.fileName = fileName;
    this.position = position;
  }
  
  public final void onClick(View view)
  {
    String path = FileSizeUtils.getDownloadDir() + this.fileName;
    SharedPreferences sharedPreferences = adapter.context.getSharedPreferences("user", Context.MODE_PRIVATE);
    String id = sharedPreferences.getString("id", "");
   
    DownloadDao.getInstance(adapter.context).deleteFileRecord(this.fileName, id);
    DownloadDao.getInstance(adapter.context);
    DownloadDao.getFinishedMap().remove(this.fileName);
    // Removing by int index shifts later rows down. Those rows get new listeners carrying their
    // new positions when notifyDataSetChanged rebinds them.
    adapter.items.remove(this.position);
    adapter.notifyDataSetChanged();
    // 没有其他记录引用该文件时才删除文件
    if (DownloadDao.getInstance(adapter.context).loadFinishedFile(fileName) == null){
    	
    File file = new File(path);
    file.delete();
    Toast.makeText(adapter.context,"视频文件已被删除",Toast.LENGTH_SHORT ).show();
    }
 
  }

}
