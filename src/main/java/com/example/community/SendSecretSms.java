/*
 * Shows a private message thread between two users and sends new text or image messages to it.
 * onCreate reads both user ids from the Intent and asks UserMessageLoader for page 0. Each page
 * arrives in onResult, which replaces the list for page 0 and prepends older pages fetched by a
 * later pull-down; pageIndex holds the next page to ask for. Sending runs off the main thread:
 * onClick and onActivityResult start worker threads, and sendMessage posts a signed multipart
 * request, reports back through runOnUiThread tasks, and on success reloads page 0.
 */
package com.example.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.config.AppConfig;
import com.community.adapter.ChatMessageAdapter;
import com.community.api.UserMessageLoader;
import com.community.callback.PostListCallback;
import com.community.util.HttpClientFactory;
import com.community.util.ImageConfig;
import com.raldador.community.MainTab;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 发送纸条
 *
 */
public class SendSecretSms extends BaseActivity implements View.OnClickListener, PostListCallback, XListView.IXListViewListener {
    /**
     * Request code for the gallery pick; onActivityResult compares against it to tell a gallery
     * result from a camera result.
     */
    static public int imageRequestCode = 991;
    /**
     * Request code for the camera capture, matched in onActivityResult alongside imageRequestCode.
     */
    static public int cameraRequestCode = 993;
    LinearLayout loadingLayout;
    EditText inputEdit;
    private Button sendButton;
    private Button pictureButton;
    private LinearLayout pickerLayout;
    private Button galleryButton;
    private Button cameraButton;
    private Button closePickerButton;
    /**
     * Backing list that messageAdapter was given in onCreate, so it is changed in place and never
     * replaced.
     */
    private ArrayList messages;
    /**
     * Next page to request from UserMessageLoader; 0 means the next result replaces the whole
     * list, and anything higher means an older page to prepend.
     */
    private int pageIndex;

    private TextView nicknameView;
    private Button backButton;
    private ChatMessageAdapter messageAdapter;

    private LinearLayout topLayout;
    private XListView listView;
    private RequestQueue requestQueue;
    private String activityName = "SendSecretSms";

    String fromUid = "";
    String toUid = "";
    private String nickname = "";
    private String sendType = "";

    public SendSecretSms() {
        messages = new ArrayList();
        pageIndex = 0;
        sendType = "";
    }

    /**
     * Blocking network call, so it must run off the main thread, with all UI feedback posted
     * through runOnUiThread. Every path returns false, so callers learn the outcome only from the
     * toasts and the page-0 reload. img is a local file path, or empty for a text-only message.
     */
    final Boolean sendMessage(String fromUid, String to_uid, String content, String img) {
        try {
            if (false) {
                throw (SocketException) null;
            }
            // With no network a toast is shown and no request is built.
            if (!CommonUtils.isNetworkAvailable(this)) {
                runOnUiThread(new ToastStringResourceTask(this));
                return Boolean.valueOf(false);
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        DefaultHttpClient httpClient = HttpClientFactory.createClient();
        HttpPost httpPost = new HttpPost("http://api.forum.example/api/http/sendUserMessage.aspx");
        // The socket read timeout and the connect timeout are both 60000 ms, i.e. 60 seconds; a
        // connect timeout surfaces as ConnectTimeoutException in the catch below.
        httpClient.getParams().setIntParameter("http.socket.timeout", 60000);
        httpClient.getParams().setIntParameter("http.connection.timeout", 60000);
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The session key is only mixed into the sign and is never sent itself; the timestamp
            // goes out as its own part alongside the sign.
            String sessionKey = settings.getString("key_from_server", "");
            String timeStamp = settings.getString("timeStamp", "");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("f_uid", new StringBody(fromUid));
            entity.addPart("t_uid", new StringBody(to_uid));
            entity.addPart("type", new StringBody(sendType));
            // Only content names UTF-8 explicitly, so non-ASCII text keeps its encoding; the id
            // and type parts use the constructor without a charset.
            entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));

            // The image part is added only for a non-empty path, so a text-only message omits it.
            if (!TextUtils.isEmpty(img)) {
                entity.addPart("image", new FileBody(new File(img)));
            }

            entity.addPart("timestamp", new StringBody(timeStamp));
            // The sign is the uppercased Md5Util.md5 of fromUid, to_uid, session key and timestamp
            // joined in that order; e.g. ids 12 and 34, key k and time 99 hash the string 1234k99.
            entity.addPart("sign", new StringBody(Md5Util.md5(fromUid + to_uid + sessionKey + timeStamp).toUpperCase()));
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost);
            String reString = EntityUtils.toString(response.getEntity());
            JSONObject result = null;

            try {
                // A body that is not JSON gets its own notice and ends the send.
                result = new JSONObject(reString);
            } catch (JSONException e) {
                runOnUiThread(new SmsParseErrorNotice(this));
                return Boolean.valueOf(false);
            }

            String ret = null;
            String msg = null;
            // getString throws JSONException when ret or msg is missing; that lands in the outer
            // catch and shows ErrorToastTask.
            ret = result.getString("ret");
            msg = result.getString("msg");

            // ret 1, compared without case, means the send succeeded; pageIndex goes back to 0 so
            // onResult replaces the list with the newest 20 messages.
            if (ret.equalsIgnoreCase("1")) {
                UserMessageLoader loader = new UserMessageLoader(getApplicationContext(), requestQueue);
                loader.setListener(this);
                pageIndex = 0;
                loader.loadUserMessages(fromUid, to_uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
            } else if (ret.equals("100001"))//未登录
            {
                runOnUiThread(new NotLoggedInToastTask(this));
                // finish comes before startActivity, so this screen leaves the back stack and Back
                // from Login does not return here.
                finish();
                startActivity(new Intent(this, Login.class));
            } else {
                final String reMsg = msg;
                // Any other ret shows the server's msg text unchanged.
                runOnUiThread(new ToastMessageTask(this, reMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts get their own toast; any other failure, including IO errors and missing
            // JSON keys, is passed whole to ErrorToastTask.
            if (e instanceof ConnectTimeoutException) {
                runOnUiThread(new TimeoutToastTask(this));
            } else {
                runOnUiThread(new ErrorToastTask(this, e));
            }

        }
        return Boolean.valueOf(false);
    }

    // Hides the loading layout on the UI thread, 500 ms later.
    static void hideLoading(SendSecretSms sms) {
        sms.runOnUiThread(new DelayedHideSendTask(sms));
    }

    @Override
    public final void onRefresh() {
        // Pull-down loads older history: pageIndex is not reset here, so it asks for the page
        // after the last one loaded and onResult prepends it.
        String sessionKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("key_from_server", "");
        SharedPreferences userInfo = getSharedPreferences("user", 0);
        String uid = userInfo.getString("id", "");
        // Without a session key no request is made, but both list animations are stopped so the
        // header does not stay in its loading state.
        if (!TextUtils.isEmpty(sessionKey)) {
            UserMessageLoader loader = new UserMessageLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            loader.loadUserMessages(fromUid, toUid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public final void onResult(List results, Boolean success) {
        // A failed load leaves the list and pageIndex untouched, so the next pull asks for the
        // same page again; the lines after this branch still clear the loading state.
        if (success.booleanValue()) {
            if (pageIndex == 0) {
                messages.clear();
                messages.addAll(results);
                messageAdapter.notifyDataSetChanged();
            } else {
                // An older page goes to the front, and setSelection(results.size()) keeps the
                // previous top message in view. E.g. with 20 rows shown and 20 older ones
                // arriving, the list holds 40 and row 20, the old top, is selected.
                messages.addAll(0, results);
                messageAdapter.notifyDataSetChanged();
                listView.setSelection(results.size());
            }

            // Advances only on success; after the first load of page 0 it is 1, so the next
            // pull-down requests page 1.
            pageIndex += 1;
            MainTab.refreshUnreadCount(false, getApplicationContext());
        }

        loadingLayout.setVisibility(View.GONE);

        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh time label is formatted from seconds, hence the division of milliseconds by
        // 1000.
        long time = System.currentTimeMillis() / 1000;
        getApplicationContext();
        listView.setRefreshTime(CommonUtils.formatTime(time));
    }

    @Override
    public final void onLoadMore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = prefs.getString("key_from_server", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            UserMessageLoader loader = new UserMessageLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            // Load-more resets to page 0, so it reloads the newest 20 and onResult replaces the
            // list; pull-up loading is switched off in onCreate.
            pageIndex = 0;
            loader.loadUserMessages(fromUid, toUid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the content Uri is resolved to a file path through
        // ImageConfig.tempPicPath, and if that gives null nothing is sent and the loading layout
        // stays hidden.
        if ((resultCode == RESULT_OK) && (requestCode == imageRequestCode)) {
            Uri imageUri = data.getData();
            try {
                String path = CommonUtils.getImagePath(this, ImageConfig.tempPicPath, imageUri);
                if (path != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The path goes to SendSmsTask on a new thread, because sending blocks on the
                    // network.
                    new Thread(new SendSmsTask(this, path)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Camera result: the photo was written to ImageConfig.tempPicPath by the EXTRA_OUTPUT
            // set in onClick, and getCameraImage reads it back from there.
            if ((resultCode == RESULT_OK) && (requestCode == cameraRequestCode)) {
                String imgPath = CommonUtils.getCameraImage(ImageConfig.tempPicPath);
                if (imgPath != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Thread(new SendSmsDefaultTask(this)).start();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String content = inputEdit.getText().toString();
            // Only an empty box is skipped; whitespace-only text still has a length above zero and
            // is sent.
            if ((content != null) && (content.length() > 0)) {
                // The loading layout is shown before the worker starts, so it covers the screen
                // during the send.
                loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new SendAndClearTask(this, content)).start();
            }
        } else if (v == backButton) {
            finish();
        } else if (v == pictureButton) {
            pickerLayout.setVisibility(View.VISIBLE);
        } else if (v == closePickerButton) {
            pickerLayout.setVisibility(View.GONE);
        } else if (v == galleryButton) {
            // Each picker button closes the picker right after launching its Intent; the result
            // comes back in onActivityResult under imageRequestCode or cameraRequestCode.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, imageRequestCode);
            pickerLayout.setVisibility(View.GONE);
        } else if (v == cameraButton) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes to the fixed ImageConfig.tempPicPath file, which
            // onActivityResult later reads.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageConfig.tempPicPath)));
            startActivityForResult(cameraIntent, cameraRequestCode);
            pickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.TAG = activityName;
        requestWindowFeature(1);
        setContentView(R.layout.activity_send_secret_sms_list);
        // The queue must exist before any UserMessageLoader is built, because each loader is given
        // it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        topLayout = ((LinearLayout) findViewById(R.id.top));

        backButton = ((Button) findViewById(R.id.button1));
        backButton.setOnClickListener(this);
        nicknameView = ((TextView) findViewById(R.id.textView1));
        inputEdit = ((EditText) findViewById(R.id.editText1));
        inputEdit.setOnClickListener(this);
        listView = ((XListView) findViewById(R.id.listView));
        // Pull-up loading is off, so older history arrives only through pull-down, which calls
        // onRefresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshHint("下拉加载历史消息");

        // The thread's two user ids, its send type and its title come from the starting Intent;
        // each is null if its extra is absent.
        fromUid = getIntent().getStringExtra("f_uid");
        toUid = getIntent().getStringExtra("t_uid");
        sendType = getIntent().getStringExtra("sendType");
        nickname = getIntent().getStringExtra("nickname");
        nicknameView.setText(nickname);
        sendButton = ((Button) findViewById(R.id.btnSend));
        sendButton.setOnClickListener(this);
        pictureButton = ((Button) findViewById(R.id.btnPicture));
        pictureButton.setOnClickListener(this);
        pickerLayout = ((LinearLayout) findViewById(R.id.picker_layout));
        galleryButton = ((Button) findViewById(R.id.from_gallery));
        galleryButton.setOnClickListener(this);
        cameraButton = ((Button) findViewById(R.id.from_camera));
        cameraButton.setOnClickListener(this);
        closePickerButton = ((Button) findViewById(R.id.close_picker));
        closePickerButton.setOnClickListener(this);
        loadingLayout = ((LinearLayout) findViewById(R.id.loadingLayout));
        loadingLayout.setOnTouchListener(new SendSecretSmsTouchListener(this));

        // messages is handed over by reference, so the in-place changes in onResult show up after
        // notifyDataSetChanged.
        messageAdapter = new ChatMessageAdapter(this, this, listView, messages, new String[]{"title"}, new int[]{R.id.textView1});

        listView.setAdapter(messageAdapter);
        UserMessageLoader loader = new UserMessageLoader(getApplicationContext(), requestQueue);
        loader.setListener(this);
        // Initial load of page 0 with 20 messages per page; onResult replaces the list with it.
        pageIndex = 0;
        loader.loadUserMessages(fromUid, toUid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; this call and the one in onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
