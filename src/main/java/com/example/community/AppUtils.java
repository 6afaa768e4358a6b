package com.example.community;

// 与 NetworkUtils 相同的工具类，旧名称
public class AppUtils extends NetworkUtils {
}
