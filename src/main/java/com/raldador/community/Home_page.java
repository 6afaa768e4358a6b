package com.raldador.community;

import com.example.community.BaseActivity;

// 登录后的首页
public class Home_page extends BaseActivity {
}
