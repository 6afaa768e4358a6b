/*
 * Checks the forum-label response. When it holds a non-empty "label", the raw response text, not a
 * parsed object, goes to the callback. Bad JSON, an empty label, or a "ret" other than "1" each
 * show a toast and give a null, false result.
 */
package com.community.api;

import android.util.Log;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class ForumLabelSuccessListener implements Response.Listener {
	ForumLabelSuccessListener(ForumLabelLoader loader) {
		this.loader = loader;
	}

	final ForumLabelLoader loader;

	@Override
	public void onResponse(Object object) {
		String content = (String) object;
		Log.d("TAG", content);
		JSONObject obj=null;
		try {
			try {
				obj = new JSONObject(content);
			} catch (JSONException e) {

				Toast.makeText(
						loader.context,
						loader.context.getString(R.string.error_add_posts_result),
						Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null, false);
				return;

			}

			// "msg" is read only on the failure branch, so a success reply does not need it.
			String ret = obj.getString("ret");

			if (ret.equalsIgnoreCase("1")) {

				try
				{
					String label=obj.getString("label");
					if(TextUtils.isEmpty(label))
					{

						Toast.makeText(
								loader.context,
								"没有标签",
								Toast.LENGTH_SHORT).show();
						if(loader.listener!=null)
							loader.listener.onResult(null, false);
						return;
					}
					else
					{
						if(loader.listener!=null)
							loader.listener.onResult(content, true);
						return;
					}
				}catch(Exception e1)
				{
					// 没有label字段时不回调
				}
				

			} else {
				String msg = obj.getString("msg");
				Toast.makeText(loader.context, msg, Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null, false);
				return;
			}
		}

		catch (Exception e) {e.printStackTrace();
			// Any other exception, such as a missing "ret", reports failure without a toast.
			if(loader.listener!=null)
			loader.listener.onResult(null, false);
			return;

		}
	}
}
