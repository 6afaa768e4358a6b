/*
 * Lets the user type a query, pick one of three tabs (topics, sections or users) and open the
 * matching result page. onCreate registers this activity as the click listener for the tabs and
 * buttons, focuses the input and schedules ShowKeyboardTask2 to run once after 300 ms. onClick
 * keeps selectedTab and the tab backgrounds in step. The search button hides the keyboard, closes
 * this page and starts SearchTopic, SearchSection or SearchUser with the input text as
 * search_content.
 */
package com.example.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 进行查找的活动类
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 当前页面名称
     */
	private String tag = "SearchActivity";
    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 话题横标签
     */
    private LinearLayout topicTab;
    /**
     * 版块横标签
     */
    private LinearLayout sectionTab;
    /**
     * 用户横标签
     */
    private LinearLayout userTab;
    /**
     * 标题横标签
     */
    private RelativeLayout titleBar;
    /**
     *  动态数组
     */
    ArrayList dataList = new ArrayList();
    /**
     * 查找输入框
     */
    EditText searchInput;
    /**
     * 查找按钮
     */
    private Button searchButton;
    /**
     * 从什么地方查找的字符串
     */
    private String fromTab;
    /**
     * 选中的栏
     */
    private int selectedTab = 1;

	/**
	 * requestWindowFeature must run before setContentView, and the order of calls here keeps that.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.className = tag;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        /**
         * 返回按钮
         */
        backButton = (Button) findViewById(R.id.left_button);
        /**
         * 点击后退按钮，关闭当前页面
         */
        backButton.setOnClickListener(this);
        /**
         * 标题栏
         */
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
         /**
          * 话题横标签
          */
        topicTab = (LinearLayout) findViewById(R.id.topic_tab);
        /**
         * 版块横标签
         */
        sectionTab = (LinearLayout) findViewById(R.id.section_tab);
        /**
         * 用户横标签
         */
        userTab = (LinearLayout) findViewById(R.id.user_tab);
        /**
         * 查找从哪里开始跳转
         */
        fromTab = getIntent().getStringExtra("fromTab");
        /**
         * 查找按钮
         */
        searchButton = (Button) findViewById(R.id.search_button);
        /**
         * 点击查找按钮时，跳转到对应的搜索结果页面
         */
        searchButton.setOnClickListener(this);
        /**
         * 点击主题标签，切换选中栏
         */
        topicTab.setOnClickListener(this);
        /**
         * 点击版块标签，切换选中栏
         */
        sectionTab.setOnClickListener(this);
        /**
         * 点击用户标签，切换选中栏
         */
        userTab.setOnClickListener(this);
        /**
         * 查找内容输入框
         */
        searchInput = (EditText) findViewById(R.id.input_content);
        /**
         * 搜索框获取焦点  
         */
        searchInput.setFocusable(true);
        // Focusability in touch mode is needed for requestFocus to take effect while the device is
        // in touch mode.
        searchInput.setFocusableInTouchMode(true);
        /**
         * 输入框请求焦点
         */
        searchInput.requestFocus();
        /**
         * 延时300毫秒执行任务
         */
        Timer timer = new Timer();
        // The Timer runs the task once, 300 ms later, on the Timer's own background thread rather
        // than the UI thread.
        timer.schedule(new ShowKeyboardTask2(this), 300);
    }
    /**
     * 处理返回、标签切换和查找的点击
     */
	@Override
    public void onClick(View v) {
        // Back hides the soft keyboard first, using the clicked view's window token, and then
        // closes the page.
        if(v==backButton){ 
    	InputMethodManager imm = (InputMethodManager) v.getContext()  
            .getSystemService(INPUT_METHOD_SERVICE);  
    	if (imm.isActive()) {  
    	  imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
    	} 
    	finish();
        }else if(v==topicTab){   
           // Each tab click sets all three backgrounds so that only the tapped tab looks selected.
           // selectedTab records 1, 2 or 3 for the search switch below.
           topicTab.setBackgroundResource(R.drawable.tab_topic_selected); 
           sectionTab.setBackgroundResource(R.drawable.tab_section_normal); 
           userTab.setBackgroundResource(R.drawable.tab_user_normal); 
           selectedTab = 1;  
        }else if(v==sectionTab){   
            topicTab.setBackgroundResource(R.drawable.tab_topic_normal); 
            sectionTab.setBackgroundResource(R.drawable.tab_section_selected); 
            userTab.setBackgroundResource(R.drawable.tab_user_normal); 
            selectedTab = 2;  
        }else if(v==userTab){   
            topicTab.setBackgroundResource(R.drawable.tab_topic_normal); 
            sectionTab.setBackgroundResource(R.drawable.tab_section_normal); 
            userTab.setBackgroundResource(R.drawable.tab_user_selected); 
            selectedTab = 3;  
        }else if (v == searchButton){
        	InputMethodManager imm = (InputMethodManager) v.getContext()  
                    .getSystemService(INPUT_METHOD_SERVICE);  
            // 得到InputMethodManager的实例  
            if (imm.isActive()) {  
              // 关闭软键盘
              imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
            } 
        	// selectedTab starts at 1, so searching without touching a tab opens SearchTopic. This
        	// page is finished before the result activity starts, so pressing back on the results
        	// skips it. The input is passed as typed, even when it is empty. Only search_content
        	// is set, so the result page gets no search_type or search_title.
        	switch(selectedTab){
        	case 1: 
        		finish();
        		Intent intent = new Intent(this,SearchTopic.class);
                intent.putExtra("search_content", searchInput.getText().toString());
            	startActivity(intent);
        		break;
        	case 2:
        		finish();
        		Intent intent2 = new Intent(this,SearchSection.class);
        		intent2.putExtra("search_content", searchInput.getText().toString());
        		startActivity(intent2);
        		break;
        	case 3:
        		finish();
        		Intent intent3 = new Intent(this,SearchUser.class);
        		intent3.putExtra("search_content", searchInput.getText().toString());
        		startActivity(intent3);
        		break;
        	}
        }
        
    }
    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        // The MobclickAgent calls follow onResume and onPause so the time this page is visible
        // gets recorded.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
