/*
 * Handles the reply to a new-topic post for PostTopic. One callback shows the loading layout and
 * another shows a short failure toast. A third parses the JSON reply and closes the activity with
 * RESULT_OK when ret is 1. The last schedules the loading layout to be hidden.
 */
package com.example.community;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

final class PostResponseHandler extends com.b.a.a.f {
    final PostTopic postTopic;

    PostResponseHandler(PostTopic posttopic) {
        this.postTopic = posttopic;
    }

    @Override
    public final void a() {
        super.a();
        System.out.println("onStart");
        postTopic.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(int i, Header aheader[], byte abyte0[], Throwable throwable) {
        super.a(i, aheader, abyte0, throwable);
        Toast.makeText(postTopic.getApplicationContext(), "发帖失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void a(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            // getString throws when ret or msg is missing or the body is not JSON. The catch below
            // then shows the exception message and schedules the loading layout to hide.
            String s1 = jsonobject.getString("ret");
            String s2 = jsonobject.getString("msg");
            // equalsIgnoreCase matches only the text "1" here. Any other ret value shows msg as
            // the toast and keeps the activity open.
            if (s1.equalsIgnoreCase("1")) {
                Toast.makeText(postTopic, "发贴成功", Toast.LENGTH_SHORT).show();
                postTopic.setResult(Activity.RESULT_OK);
                // Success ends the activity, so the loading layout is not hidden on this path.
                postTopic.finish();
            } else {
                Toast.makeText(postTopic, s2, Toast.LENGTH_SHORT).show();
                postTopic.runOnUiThread(new ProgressHideTask(postTopic));
            }
        } catch (Exception exception) {
            Toast.makeText(postTopic, exception.getMessage(), Toast.LENGTH_SHORT).show();
            postTopic.runOnUiThread(new ProgressHideTask(postTopic));
        }
    }

    @Override
    public final void b() {
        super.b();
        System.out.println("onFinish");
        postTopic.runOnUiThread(new ProgressHideTask(postTopic));
    }
}
