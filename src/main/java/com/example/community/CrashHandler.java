/*
 * Installs itself as the process-wide handler for uncaught exceptions. It formats each crash as
 * class name, message and stack trace, and posts it with user id, app version, IMEI and OS version
 * to a logging endpoint. init must run first: it stores the Context used for preferences and
 * network checks, and it keeps the earlier default handler so crashes can be passed on to it. The
 * report is sent synchronously on the crashing thread.
 */
package com.example.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.community.util.HttpClientFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 当前activity的类名
     */
    public static String className;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CrashHandler instance;
    private Context context;

    private Properties properties = new Properties();

    /**
     * The default handler that was installed before init; when it is null, uncaughtException ends
     * the process itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * 单例回调
     *
     * @return 现有或新建的实例
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 上报错误日志到服务器
     *
     * @param logContent 日志内容
     * @return 始终为false
     */
    private Boolean reportError(String logContent) {

        // 如果网络不可用，则不上报
        try {
            // If the check throws SocketException, the trace is printed and the report is still
            // attempted.
            if (!AppUtils.isNetworkAvailable(context)) {
                return false;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // 得到HttpClient连接实例
        DefaultHttpClient httpclient = HttpClientFactory.create();
        HttpPost httppost = new HttpPost("http://bbsapi.example/api/http/setAppErrLog.aspx");
        // 读取超时和连接超时均设置为60秒
        httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
        httpclient.getParams().setIntParameter("http.connection.timeout", 60000);
        // 连接超时处理
        try {
            // 读取已保存的用户id
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // An empty uid is sent when no user id was saved.
            String uid = sp.getString("id", "");
            // 异常信息请求参数
            List<BasicNameValuePair> sentParams = new ArrayList<>();
            sentParams.add(new BasicNameValuePair("uid", uid));
            sentParams.add(new BasicNameValuePair("client", "lmbang"));
            sentParams.add(new BasicNameValuePair("version", AppUtils.getVersionName(context)));
            sentParams.add(new BasicNameValuePair("imei", AppUtils.getImei(context)));
            sentParams.add(new BasicNameValuePair("os", "android"));//系统
            sentParams.add(new BasicNameValuePair("osver", Build.VERSION.RELEASE));//系统版本
            // logContent is the string built in uncaughtException, with <br> separators.
            sentParams.add(new BasicNameValuePair("exception", logContent));
            sentParams.add(new BasicNameValuePair("market", "example_market"));//渠道
            // 设置请求内容
            httppost.setEntity(new UrlEncodedFormEntity(sentParams, "UTF-8"));
            // 服务器返回的响应
            HttpResponse response = httpclient.execute(httppost);
            // 服务器返回的响应内容，是一个JSON串
            String responseXml = EntityUtils.toString(response.getEntity());

            JSONObject jsonObj;
            try {
                // A non-JSON reply ends the attempt. A JSON reply without a ret or msg key throws
                // JSONException, which the outer generic catch prints.
                jsonObj = new JSONObject(responseXml);
            } catch (JSONException localJSONException) {
                return false;
            }
            // 操作结果
            String retCode = jsonObj.getString("ret");
            jsonObj.getString("msg");// 返回的提示信息
            // 处理失败
            if (!retCode.equalsIgnoreCase("0")) {
                if (retCode.equals("100001")) {

                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;

    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Call once, early. The earlier default is captured before it is replaced so that crashes
        // can still reach it.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 捕获异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips the report but is still passed on.
        if (ex != null) {
            String msg = ex.getLocalizedMessage();
            // 输出异常信息
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String detailMsg = sw.toString();
            // 当前的类名
            detailMsg = "class name:" + className + "<br>" + msg + "<br>" + detailMsg;
            reportError(detailMsg);
        }

        // Chaining to the previous handler lets the platform's usual crash handling run after the
        // report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the thread waits five seconds, then calls killProcess
            // followed by System.exit(10).
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                android.util.Log.e("CrashHandler", "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
